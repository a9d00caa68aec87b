/*
 * Stand-in for the GPU video library's bilateral blur filter, which no registry serves: a small
 * working one with only the member this project calls (setBlurSize). It smooths each pixel with
 * its neighbours, weighting down those whose colour is far from the pixel's own, so edges stay.
 */
package com.daasuu.gpuv.egl.filter;

import android.opengl.GLES20;

public class GlBilateralFilter extends GlFilter {

    private static final String BILATERAL_FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 vTextureCoord;\n" +
            "uniform lowp sampler2D sTexture;\n" +
            "uniform vec3 iResolution;\n" +
            "uniform float blurSize;\n" +
            "void main() {\n" +
            "vec4 center = texture2D(sTexture, vTextureCoord);\n" +
            "vec2 offset = blurSize * 4.0 / iResolution.xy;\n" +
            "vec4 sum = vec4(0.0);\n" +
            "float total = 0.0;\n" +
            "for (float x = -2.0; x <= 2.0; x += 1.0) {\n" +
            "for (float y = -2.0; y <= 2.0; y += 1.0) {\n" +
            "vec4 neighbour = texture2D(sTexture, vTextureCoord + vec2(x, y) * offset);\n" +
            "float weight = exp(-(x * x + y * y) / 8.0) * max(0.0, 1.0 - 4.0 * distance(neighbour, center));\n" +
            "sum += neighbour * weight;\n" +
            "total += weight;\n" +
            "}\n" +
            "}\n" +
            "gl_FragColor = sum / total;\n" +
            "}\n";

    private float blurSize = 1.0f;

    public GlBilateralFilter() {
        super(DEFAULT_VERTEX_SHADER, BILATERAL_FRAGMENT_SHADER);
    }

    /**
     * 0 leaves the frame as it is; 1 reaches 8 pixels around each pixel.
     */
    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    public void onDraw() {
        GLES20.glUniform1f(getHandle("blurSize"), blurSize);
    }
}
