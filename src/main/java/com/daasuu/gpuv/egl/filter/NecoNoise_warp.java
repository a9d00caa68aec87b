/*
 * Distorts an input texture with smooth value noise: each fragment reads the texture at its own
 * coordinate, pushed by two noise values, which gives a static wavy warp. The no-argument and
 * two-argument constructors hand both GLSL sources to GlFilter, while the one-argument constructor
 * builds a program from two raw resources through MyGLUtils. The float fields and their accessors
 * only hold values on the Java side, and onDraw adds nothing per draw.
 */
package com.daasuu.gpuv.egl.filter;

import android.content.Context;

import com.daasuu.gpuv.R;
import com.daasuu.gpuv.egl.MyGLUtils;

public class NecoNoise_warp extends GlFilter {

    /**
     * Passes each vertex position through unchanged and forwards the xy of the texture coordinate
     * as vTextureCoord, so fragments receive coordinates in texture space.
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
     * noise3d hashes the eight lattice corners around p with perm, whose mod289 keeps values below
     * 289 (mod289(300) is 11), then maps each hash to [0,1) by fract(k/41) and blends them
     * trilinearly with the weight d*d*(3-2d); d=0.5 gives 0.5, and whole-number inputs return a
     * corner value exactly. mainImage samples that noise at uv*10 in the slices z=0 and z=1 to get
     * separate x and y offsets, each scaled by 0.1, so a pixel reads up to a tenth of the texture
     * toward larger x and y. Only sTexture is read, so the result does not change over time.
     */
    private static final String FRAGMENT_SHADER = "" +
            "#extension GL_OES_EGL_image_external : require\n"+
            "precision highp float;\n"+
            "uniform vec3                iResolution;\n"+
            "uniform float               iGlobalTime;\n"+
            "uniform lowp sampler2D      sTexture;\n"+
            "varying vec2                vTextureCoord;\n"+
            "float mod289(float x)\n"+
            "{\n"+
                "return x - floor(x * (1.0 / 289.0)) * 289.0;\n"+
            "}\n"+
            "vec4 mod289(vec4 x)\n"+
            "{\n"+
                "return x - floor(x * (1.0 / 289.0)) * 289.0;\n"+
            "}\n"+
            "vec4 perm(vec4 x)\n"+
            "{\n"+
                 "return mod289(((x * 34.0) + 1.0) * x);\n"+
            "}\n"+
            "float noise3d(vec3 p)\n"+
            "{\n"+
                "vec3 a = floor(p);\n"+
                "vec3 d = p - a;\n"+
                "d = d * d * (3.0 - 2.0 * d);\n"+
                "vec4 b = a.xxyy + vec4(0.0, 1.0, 0.0, 1.0);\n"+
                "vec4 k1 = perm(b.xyxy);\n"+
                "vec4 k2 = perm(k1.xyxy + b.zzww);\n"+
                "vec4 c = k2 + a.zzzz;\n"+
                "vec4 k3 = perm(c);\n"+
                "vec4 k4 = perm(c + 1.0);\n"+
                "vec4 o1 = fract(k3 * (1.0 / 41.0));\n"+
                "vec4 o2 = fract(k4 * (1.0 / 41.0));\n"+
                "vec4 o3 = o2 * d.z + o1 * (1.0 - d.z);\n"+
                "vec2 o4 = o3.yw * d.x + o3.xz * (1.0 - d.x);\n"+
                "return o4.y * d.y + o4.x * (1.0 - d.y);\n"+
            "}\n"+
            "void mainImage( out vec4 fragColor, in vec2 fragCoord )\n"+
            "{\n"+
                "vec2 uv = fragCoord.xy;\n"+
                "float v1 = noise3d(vec3(uv * 10.0, 0.0));\n"+
                "float v2 = noise3d(vec3(uv * 10.0, 1.0));\n"+
                "vec4 color  = texture2D(sTexture, uv + vec2(v1, v2) * 0.1);\n"+
                "fragColor = color;\n"+
            "}\n"+
            "void main() {\n"+
                "mainImage(gl_FragColor, vTextureCoord);\n"+
            "}\n";

    /**
     * Holds the handle from MyGLUtils.buildProgram in the one-argument constructor; with the other
     * constructors it stays 0.
     */
    private int program;

    private float texelWidthOffset = 0.004f;
    private float texelHeightOffset = 0.004f;
    private float blurSize = 1.0f;

    public NecoNoise_warp() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }
    /**
     * No superclass constructor is named, so the implicit no-argument GlFilter constructor runs
     * first; then a program is built from the raw resources vertext and ascii_art rather than from
     * the shader strings above.
     */
    public NecoNoise_warp(final Context context) {
        program = MyGLUtils.buildProgram(context, R.raw.vertext,R.raw.ascii_art);
    }
    
    public NecoNoise_warp(final Context context, final int raw_id) {
        super(context,raw_id, DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * Overrides the hook with an empty body, so this class sets no uniforms before drawing.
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
