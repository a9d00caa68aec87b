/*
 * Warps and masks a second texture by the colour of the current frame. Each pixel reads sTexture
 * at its own position and uses the red and blue channels to shift its lookup into sTexture2 by up
 * to 150 pixels. It then scales the result by red. iGlobalTime adds a slowly drifting term to
 * alpha. Only the two Context constructors pass these shader strings to GlFilter.
 */
package com.daasuu.gpuv.egl.filter;

import android.content.Context;

public class NecoMapping extends GlFilter {
    protected static final String DEFAULT_VERTEX_SHADER = "" +
            "attribute highp vec4 aPosition;\n" +
            "attribute highp vec4 aTextureCoord;\n" +
            "varying highp vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "gl_Position = aPosition;\n" +
            "vTextureCoord = aTextureCoord.xy;\n" +
            "}\n";

/**
 * At pixel (100, 40) with sound.r = 0.5 and sound.b = 0.2, pos becomes (175, 70), so sTexture2 is
 * read at (175, 70)/iResolution. The sine term adds between 0 and 2 to alpha. The whole colour,
 * alpha included, is then multiplied by sound.r, so where the frame has no red the output is
 * transparent black.
 */
private static final String FRAGMENT_SHADER = "" +
                "#extension GL_OES_EGL_image_external : require\n" +
        "precision highp float;\n" +
            "uniform vec3                iResolution;\n" +
            "uniform float               iGlobalTime;\n" +
            "uniform lowp sampler2D      sTexture;\n" +
        "uniform sampler2D           sTexture2;\n" +
            "varying vec2                vTextureCoord;\n" +
            "void mainImage( out vec4 fragColor, in vec2 fragCoord )\n" +
            "{\n" +
                "vec2 pos = fragCoord.xy;\n" +
                "vec2 uv2 = vec2( fragCoord.xy / iResolution.xy );\n" +
                "vec4 sound = texture2D( sTexture, uv2 );\n" +
                "pos.x = pos.x + 150.0 * sound.r;\n" +
                "pos.y = pos.y + 150.0 * sound.b;\n" +
                "vec2 uv = pos / iResolution.xy;\n" +
 "vec4 col = texture2D( sTexture2, uv );\n" +
"col.a += 1.0 - sin( col.x - col.y + iGlobalTime * 0.1 );\n" +
            "fragColor =  col * sound.r;\n" +
            "}\n" +
            "void main() {\n" +
                "mainImage(gl_FragColor, vTextureCoord * iResolution.xy);\n" +
            "}\n";
    private int program;
    private float texelWidthOffset = 4.0f / 1000;
    private float texelHeightOffset = 4.0f / 1000;

    private float blurSize = 1f;

    /**
     * Calls GlFilter's no-argument constructor implicitly, so the shader strings above are not
     * given to the superclass on this path.
     */
    public NecoMapping() {
    }

    public  NecoMapping(Context context){
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public NecoMapping(Context context, int resourceId) {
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
    /**
     * Each call creates and starts a fresh thread running r and returns at once without waiting
     * for it.
     */
    public void startTexture(Context con){

        Runnable r = new Runnable() {
            public void run() {
            }
        };
        (new Thread(r)).start();
    }

}
