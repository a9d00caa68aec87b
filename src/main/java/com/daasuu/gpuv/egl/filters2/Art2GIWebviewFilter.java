/*
 * Pixelates the input texture into square tiles in a GLSL fragment shader. Each tile averages a
 * small grid of samples, and a thin darker line runs along the tile edges. The default-shader
 * constructors hand that shader and a pass-through vertex shader to GlFilter. The Context-only
 * constructor instead builds a program from two raw resources into a private field. The texel and
 * blur values are plain state read and written through accessors.
 */
package com.daasuu.gpuv.egl.filters2;

import android.content.Context;

import com.daasuu.gpuv.R;
import com.daasuu.gpuv.egl.MyGLUtils;
import com.daasuu.gpuv.egl.filter.GlFilter;

public class Art2GIWebviewFilter extends GlFilter {

    /**
     * Passes the vertex position through unchanged and forwards the xy of the texture coordinate
     * to the fragment stage.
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
     * Tile size works out to 1 + floor(0.5 * 31) = 16, which is already even, so the mod step adds
     * nothing. Each 16-pixel tile samples sTexture at 3x3 points placed at (x + 0.5) / 3 of its
     * width, flips y, clamps to 0.005..0.995 and averages the nine colors. Pixels at offset 15 or
     * 0 within a tile get min(pixelNumber) <= 1 after the +1 wrap, so their color is multiplied by
     * itself and darkens. Elsewhere pow(c, 0) = 1 leaves the color unchanged.
     */
    private static final String FRAGMENT_SHADER = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision highp float;\n" +
            "uniform vec3                iResolution;\n" +
            "uniform lowp sampler2D  sTexture;\n" +
            "varying vec2                vTextureCoord;\n" +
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
            "textureCoordinates.y = 1.0 - textureCoordinates.y;\n" +
            "textureCoordinates = clamp(textureCoordinates, 0.0 + textureEdgeOffset, 1.0 - textureEdgeOffset);\n" +
            "accumulator += texture2D(sTexture, textureCoordinates);\n" +
            "}\n" +
            "}\n" +
            "fragColor = accumulator / vec4(textureSamplesCount * textureSamplesCount);\n" +

            "vec2 pixelNumber = floor(fragCoord - (tileNumber * tileSize));\n" +
            "pixelNumber = mod(pixelNumber + borderSize, tileSize);\n" +
            "float pixelBorder = step(min(pixelNumber.x, pixelNumber.y), borderSize) * step(borderSize * 2.0 + 1.0, tileSize);\n" +
            "fragColor *= pow(fragColor, vec4(pixelBorder));\n" +
            "}\n" +
            "void main() {\n" +
            "mainImage(gl_FragColor, vTextureCoord*iResolution.xy);\n" +
            "}\n";
    private float texelWidthOffset = 0.004f;
    private float texelHeightOffset = 0.004f;
    private float blurSize = 1f;

    private int program;

    public Art2GIWebviewFilter() {
        // Supplies both inline shaders to the base constructor.
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public Art2GIWebviewFilter(Context context) {

        // With no explicit super call, GlFilter's no-argument constructor runs first. The program
        // built from the two raw resources is kept only in this class's own program field.
        program = MyGLUtils.buildProgram(context, R.raw.vertext, R.raw.ascii_art);

    }
    public Art2GIWebviewFilter(Context context, int resourceId) {
        // Uses the same inline shaders, with the extra resource id handed to GlFilter.
        super(context, resourceId, DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public Art2GIWebviewFilter(Context context, int resourceId, String vertexShader, String fragmentShader) {
        super(context, resourceId, vertexShader, fragmentShader);
    }

    /**
     * Empty override, so this filter adds no per-draw uniform or texture setup of its own.
     */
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
