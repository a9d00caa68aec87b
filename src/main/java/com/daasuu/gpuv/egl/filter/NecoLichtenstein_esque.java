/*
 * Renders each frame as round dots on a flat grey ground. The fragment shader divides the image
 * into 15-pixel squares and takes one colour per square from its corner with the smallest
 * coordinates. It fills only pixels inside the circle inscribed in the square with that colour.
 * The vertex shader forwards the position and texture coordinate, which the fragment stage scales
 * to pixels with iResolution.
 */
package com.daasuu.gpuv.egl.filter;

import android.content.Context;

import com.daasuu.gpuv.R;
import com.daasuu.gpuv.egl.MyGLUtils;

public class NecoLichtenstein_esque extends GlFilter {
    protected static final String DEFAULT_VERTEX_SHADER = "" +
            "attribute highp vec4 aPosition;\n" +
            "attribute highp vec4 aTextureCoord;\n" +
            "varying highp vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "gl_Position = aPosition;\n" +
            "vTextureCoord = aTextureCoord.xy;\n" +
            "}\n";


    /**
     * Pixel (37, 20) has quadPos (30, 15), centre (37.5, 22.5) and dist about 2.55, within radius
     * 7.5, so it takes the texel at (30, 15)/iResolution. Pixels farther than 7.5 from the centre,
     * in the square's corners, get vec4(0.25), which is grey with alpha 0.25.
     */
    private static final String FRAGMENT_SHADER = "" +
            "#extension GL_OES_EGL_image_external : require\n"+
            "precision highp float;\n" +
            "uniform vec3                iResolution;\n" +
            "uniform float               iGlobalTime;\n" +
            "uniform lowp sampler2D  sTexture;\n" +
            "varying vec2                vTextureCoord;\n" +
            "const float size = 15.0;\n" +
            "const float radius = size * 0.5;\n" +
            "void mainImage( out vec4 fragColor, in vec2 fragCoord )\n" +
            "{\n" +
            "vec2 quadPos = floor(fragCoord.xy / size) * size;\n" +
            "vec2 quad = quadPos/iResolution.xy;\n" +
            "vec2 quadCenter = (quadPos + size/2.0);\n" +
            "float dist = length(quadCenter - fragCoord.xy);\n" +
            "vec4 texel = texture2D(sTexture, quad);\n" +
            "if (dist > radius)\n" +
            "{\n" +
            "fragColor = vec4(0.25);\n" +
            "}\n" +
            "else\n" +
            "{\n" +
            "fragColor = texel;\n" +
            "}\n" +
            "}\n" +
            "void main() {\n"+
            "mainImage(gl_FragColor, vTextureCoord*iResolution.xy);\n"+
            "}\n";

    private float texelWidthOffset = 4.0f / 1000;
    private float texelHeightOffset = 4.0f / 1000;

    private float blurSize = 1f;
    /**
     * Holds the handle returned by MyGLUtils.buildProgram; only the Context constructor sets it,
     * otherwise it keeps Java's default of 0.
     */
    private int program;

    public NecoLichtenstein_esque() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public  NecoLichtenstein_esque(Context context){
        // Builds a program from two raw resources and stores its handle, instead of handing the
        // shader strings to GlFilter.
        program = MyGLUtils.buildProgram(context, R.raw.vertext, R.raw.ascii_art);
    }

    public NecoLichtenstein_esque(Context context, int resourceId) {
        super(context, resourceId, DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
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
