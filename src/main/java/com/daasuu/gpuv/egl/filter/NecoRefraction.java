/*
 * Bends an input texture as if it were seen through a moving refractive layer: a second texture
 * serves as a bump map that scrolls over time, and its red and green channels offset where the
 * main texture is read. The no-argument and two-argument constructors pass the shader sources to
 * GlFilter, while the one-argument constructor builds a program from raw resources via MyGLUtils.
 * The float fields only hold values for their accessors, and onDraw is empty.
 */
package com.daasuu.gpuv.egl.filter;

import android.content.Context;

import com.daasuu.gpuv.R;
import com.daasuu.gpuv.egl.MyGLUtils;

public class NecoRefraction extends GlFilter {

    protected static final String DEFAULT_VERTEX_SHADER = "" +
            "attribute highp vec4 aPosition;\n" +
            "attribute highp vec4 aTextureCoord;\n" +
            "varying highp vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "gl_Position = aPosition;\n" +
            "vTextureCoord = aTextureCoord.xy;\n" +
            "}\n";
    /**
     * The bump lookup shifts uv by iGlobalTime*0.05 on both axes, so at time 10 it reads 0.5
     * further along the diagonal. Its xy, in [0,1] for a normalized texture, is scaled by 0.01,
     * which moves each pixel's read point by at most a hundredth of the texture. Alpha is forced
     * to 1 so the output is opaque.
     */
    private static final String FRAGMENT_SHADER = "" +
            "#extension GL_OES_EGL_image_external : require\n"+
            "precision highp float;\n"+
            "uniform vec3                iResolution;\n"+
            "uniform float               iGlobalTime;\n"+
            "uniform lowp sampler2D  sTexture;\n"+
            "uniform sampler2D           sTexture2;\n"+
            "varying vec2                vTextureCoord;\n"+
            "void mainImage( out vec4 fragColor, in vec2 fragCoord )\n"+
            "{\n"+
                "vec2 uv = fragCoord.xy;\n"+
                "vec4 bump = texture2D(sTexture2, uv + iGlobalTime * 0.05);\n"+
                "vec2 vScale = vec2 (0.01, 0.01);\n"+
                "vec2 newUV = uv + bump.xy * vScale.xy;\n"+
                "vec4 col = texture2D(sTexture, newUV);\n"+
                "fragColor = vec4(col.xyz, 1.0);\n"+
            "}\n"+
            "void main() {\n"+
                "mainImage(gl_FragColor, vTextureCoord);\n"+
            "}\n";
    /**
     * Set only by the one-argument constructor; otherwise it stays 0.
     */
    private int program;

    private float texelWidthOffset = 0.004f;
    private float texelHeightOffset = 0.004f;
    private float blurSize = 1.0f;

    public NecoRefraction() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }
    public NecoRefraction(final Context context) {
        program = MyGLUtils.buildProgram(context, R.raw.vertext,R.raw.ascii_art);
    }
    
    public NecoRefraction(final Context context, final int raw_id) {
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
