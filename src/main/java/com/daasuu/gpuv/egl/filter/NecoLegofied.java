/*
 * Turns each frame into a grid of toy-brick blocks. The fragment shader snaps every pixel to its
 * nearest block centre and takes the source colour from there. It then shades a thin ring around
 * that centre by its direction, to suggest a stud, and darkens each block's border. The vertex
 * shader only forwards the position and texture coordinate, and the fragment stage scales that
 * coordinate to pixels with iResolution.
 */
package com.daasuu.gpuv.egl.filter;

import android.content.Context;

import com.daasuu.gpuv.R;
import com.daasuu.gpuv.egl.MyGLUtils;

public class NecoLegofied extends GlFilter {
protected static final String DEFAULT_VERTEX_SHADER = "" +
        "attribute highp vec4 aPosition;\n" +
        "attribute highp vec4 aTextureCoord;\n" +
        "varying highp vec2 vTextureCoord;\n" +
        "void main() {\n" +
        "gl_Position = aPosition;\n" +
        "vTextureCoord = aTextureCoord.xy;\n" +
        "}\n";

/**
 * With c = 0.02 a block is 50 pixels wide: pixel (73, 10) gives floor(1.96)/0.02 = 50 and
 * floor(0.7)/0.02 = 0, so it shows the source at (50, 0). dis is the distance to that centre in
 * half-block units, so the 0.55 to 0.65 band is a ring scaled between 0.5 and 1.5 by its dot with
 * (0.707, 0.707). sdis above 0.9 is the outer tenth of a block, dimmed to 80%.
 */
private static final String FRAGMENT_SHADER = "" +
        "#extension GL_OES_EGL_image_external : require\n"+
        "precision highp float;\n" +
        "uniform vec3                iResolution;\n" +
        "uniform lowp sampler2D  sTexture;\n" +
        "varying vec2                vTextureCoord;\n" +
        "float c = 0.02; //amout of blocks = c*iResolution.x\n"+
        "void mainImage( out vec4 fragColor, in vec2 fragCoord ){\n"+
        "vec2 middle = floor(fragCoord*c+.5)/c;\n"+
        "vec3 color = texture2D(sTexture, middle/iResolution.xy).rgb;\n"+
        "float dis = distance(fragCoord,middle)*c*2.;\n"+
        "if(dis<.65&&dis>.55){\n"+
        "color *= dot(vec2(0.707),normalize(fragCoord-middle))*.5+1.;\n"+
        "}\n"+
        "vec2 delta = abs(fragCoord-middle)*c*2.;\n"+
        "float sdis = max(delta.x,delta.y);\n"+
        "if(sdis>.9){\n"+
        "color *= .8;\n"+
        "}\n"+
        "fragColor = vec4(color,1.0);\n"+
        "}\n"+
        "void main() {\n"+
        "mainImage(gl_FragColor, vTextureCoord*iResolution.xy);\n"+
        "}\n";

    private float texelWidthOffset = 4.0f / 1000;
    private float texelHeightOffset = 4.0f / 1000;

    private float blurSize = 1f;
    private int program;

    public NecoLegofied() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public  NecoLegofied(Context context){
        // Builds a program from two raw resources with MyGLUtils and keeps its handle in program,
        // rather than passing the shader strings above to GlFilter.
        program = MyGLUtils.buildProgram(context, R.raw.vertext, R.raw.ascii_art);
    }

    public NecoLegofied(Context context, int resourceId) {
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
