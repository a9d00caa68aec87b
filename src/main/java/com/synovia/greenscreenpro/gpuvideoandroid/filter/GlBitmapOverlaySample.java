package com.synovia.greenscreenpro.gpuvideoandroid.filter;

import android.graphics.Bitmap;

import com.daasuu.gpuv.egl.filter.GlFilter;

/**
 * The input frame with a text drawn over it. The text is drawn once a frame size is known, on a
 * transparent overlay of that size; an empty text leaves the frame as it is.
 */
public class GlBitmapOverlaySample extends GlFilter {

    private static final String OVERLAY_FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 vTextureCoord;\n" +
            "uniform lowp sampler2D sTexture;\n" +
            "uniform lowp sampler2D sTexture2;\n" +
            "void main() {\n" +
            "vec4 frame = texture2D(sTexture, vTextureCoord);\n" +
            // Bitmaps are stored top row first, the frame bottom row first.
            "vec4 overlay = texture2D(sTexture2, vec2(vTextureCoord.x, 1.0 - vTextureCoord.y));\n" +
            "gl_FragColor = vec4(mix(frame.rgb, overlay.rgb, overlay.a), frame.a);\n" +
            "}\n";

    private final String text;
    private Bitmap overlay;

    public GlBitmapOverlaySample(String text) {
        super(DEFAULT_VERTEX_SHADER, OVERLAY_FRAGMENT_SHADER);
        this.text = text;
    }

    @Override
    public void setFrameSize(int width, int height) {
        super.setFrameSize(width, height);
        overlay = drawText(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), text);
    }

    @Override
    protected Bitmap nextImage() {
        return overlay;
    }
}
