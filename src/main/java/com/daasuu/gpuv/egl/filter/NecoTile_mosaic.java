/*
 * Turns an input texture into a mosaic of square tiles with darkened edges. main converts
 * vTextureCoord to pixel units with iResolution. mainImage then averages a 3x3 grid of texture
 * samples across each tile and squares the color on the tile's border pixels. The no-argument and
 * two-argument constructors pass the shader strings to GlFilter, the one-argument constructor
 * builds a program from raw resources, and the float fields only back their accessors.
 */
package com.daasuu.gpuv.egl.filter;

import android.content.Context;

import com.daasuu.gpuv.R;
import com.daasuu.gpuv.egl.MyGLUtils;

public class NecoTile_mosaic extends GlFilter {

    /**
     * Passes positions through unchanged and forwards the xy of the texture coordinate, which main
     * in the fragment shader multiplies by iResolution to get pixel units.
     */
    protected static final String DEFAULT_VERTEX_SHADER = "" +
            "attribute highp vec4 aPosition;\n" +
            "attribute highp vec4 aTextureCoord;\n" +
            "varying highp vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "gl_Position = aPosition;\n" +
            "vTextureCoord = aTextureCoord.xy;\n" +
            "}\n";
    /**
     * Tile size is 1 + floor(0.5*31) = 16, which is already even, so mod adds nothing; an odd size
     * would grow by one. Each tile averages nine samples at offsets 1/6, 1/2 and 5/6 of its width
     * and height, scaled back to [0,1] by tileSize/iResolution, flipped vertically and clamped to
     * [0.005, 0.995]. For borders, a pixel's place in its tile is shifted one step mod 16, so
     * places 15 and 0 count as border and place 1 does not; tiles under 3 pixels get no border. A
     * border channel c becomes c*c, so 0.5 drops to 0.25, while pow(c,0) leaves the rest
     * unchanged.
     */
    private static final String FRAGMENT_SHADER = "" +
            "#extension GL_OES_EGL_image_external : require\n"+
            "precision highp float;\n"+
            "uniform vec3                iResolution;\n"+
            "uniform lowp sampler2D  sTexture;\n"+
            "varying vec2                vTextureCoord;\n"+

            "vec2 tile_num = vec2(40.0, 20.0);\n" +

            "void mainImage( out vec4 fragColor, in vec2 fragCoord )\n" +
            "{\n" +
                "const float minTileSize = 1.0;\n" +
                "const float maxTileSize = 32.0;\n" +
                "const float textureSamplesCount = 3.0;\n" +
                "const float textureEdgeOffset = 0.005;\n" +
                "const float borderSize = 1.0;\n" +
                "const float size = 0.5;\n" +
                "float tileSize = minTileSize + floor(size * (maxTileSize - minTileSize));\n" +
                "tileSize += mod(tileSize, 2.0);\n" +

                "vec2 tileNumber = floor(fragCoord / tileSize);\n" +
                "vec4 accumulator = vec4(0.0);\n" +
                "for (float y = 0.0; y < textureSamplesCount; ++y)\n" +
                "{\n" +
                    "for (float x = 0.0; x < textureSamplesCount; ++x)\n" +
                    "{\n" +
                        "vec2 textureCoordinates = (tileNumber + vec2((x + 0.5)/textureSamplesCount, (y + 0.5)/textureSamplesCount)) * tileSize / iResolution.xy;\n" +
                        // Flips the sample coordinates vertically.
                        "textureCoordinates.y = 1.0 - textureCoordinates.y;\n" +
                        "textureCoordinates = clamp(textureCoordinates, 0.0 + textureEdgeOffset, 1.0 - textureEdgeOffset);\n" +
                        "accumulator += texture2D(sTexture, textureCoordinates);\n" +
                    "}\n" +
                "}\n" +
                "fragColor = accumulator / vec4(textureSamplesCount * textureSamplesCount);\n" +

                // Adds pixel borders.
                "vec2 pixelNumber = floor(fragCoord - (tileNumber * tileSize));\n" +
                "pixelNumber = mod(pixelNumber + borderSize, tileSize);\n" +
                // 1 if lies on border, 0 otherwise.
                "float pixelBorder = step(min(pixelNumber.x, pixelNumber.y), borderSize) * step(borderSize * 2.0 + 1.0, tileSize);\n" +
                "fragColor *= pow(fragColor, vec4(pixelBorder));\n" +
            "}\n" +
            "void main() {\n"+
                "mainImage(gl_FragColor, vTextureCoord*iResolution.xy);\n"+
            "}\n";
    private int program;

    private float texelWidthOffset = 0.004f;
    private float texelHeightOffset = 0.004f;
    private float blurSize = 1.0f;

    public NecoTile_mosaic() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * No superclass constructor is named, so GlFilter's no-argument constructor runs implicitly
     * before a program is built from the vertext and ascii_art raw resources; the handle lands in
     * program, which stays 0 otherwise.
     */
    public NecoTile_mosaic(final Context context) {
        program = MyGLUtils.buildProgram(context, R.raw.vertext,R.raw.ascii_art);
    }
    
    public NecoTile_mosaic(final Context context, final int raw_id) {
        super(context,raw_id, DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onDraw() {
    }

    public float getTexelWidthOffset() {
        return texelWidthOffset;
    }

    public void setTexelWidthOffset(float texelWidthOffset) {
        this.texelWidthOffset = texelWidthOffset;
    }

    public float getTexelHeightOffset() {
        return texelHeightOffset;
    }

    public void setTexelHeightOffset(float texelHeightOffset) {
        this.texelHeightOffset = texelHeightOffset;
    }

    public float getBlurSize() {
        return blurSize;
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }
}
