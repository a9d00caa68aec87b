/*
 * Blends the camera texture sTexture with a second texture sTexture2 on the GPU, picking a GLSL
 * fragment shader by constructor. The choices are an additive sum or a chroma key that swaps in
 * sTexture2 where the pixel's color is near colorToReplace. Every constructor uses the same
 * pass-through vertex shader and forwards mode and frame ids to GlFilter. Some also forward
 * overlay text, orientation, a file list and image size. The texel, blur and gamma fields are
 * plain state set through accessors.
 */
package com.daasuu.gpuv.egl.filters2;

import android.content.Context;

import com.daasuu.gpuv.egl.filter.GlFilter;

import java.util.ArrayList;

public class GlGreenScreen extends GlFilter {

    /**
     * Keeps the vertex position unchanged and forwards the xy of the texture coordinate to the
     * fragment stage.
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
     * mainImage divides fragCoord by iResolution, undoing the multiply in main, so uv2 equals
     * vTextureCoord. Both textures are read at that point and summed per channel. For example, 0.6
     * + 0.7 in red gives 1.3, which a normalized color buffer stores as 1.0.
     */
    private static final String ADDITIVE_FRAGMENT_SHADER = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision highp float;\n" +

            "uniform vec3                iResolution;\n" +
            "uniform float               iGlobalTime;\n" +
            "uniform lowp sampler2D      sTexture;\n" +
            "uniform sampler2D           sTexture2;\n" +
            "varying vec2                vTextureCoord;\n" +

            "void mainImage( out vec4 fragColor, in vec2 fragCoord )\n" +
            "{\n" +

            "vec2 uv2 = vec2( fragCoord.xy / iResolution.xy );\n" +
            "vec4 sound = texture2D( sTexture, uv2 );\n" +
            "vec4 col = texture2D( sTexture2, uv2 );\n" +
            "fragColor =  col + sound;\n" +
            "}\n" +
            "void main() {\n" +
            "mainImage(gl_FragColor, vTextureCoord * iResolution.xy);\n" +
            "}\n";

    // Chroma key: shows sTexture2 where the camera pixel's chroma is close to colorToReplace.
    private static final String CHROMA_KEY_FRAGMENT_SHADER = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision highp float;\n" +
            "uniform vec3                iResolution;\n" +
            "uniform float               iGlobalTime;\n" +
            "uniform lowp sampler2D      sTexture;\n" +
            "uniform sampler2D           sTexture2;\n" +
            "varying vec2                vTextureCoord;\n" +
            "uniform float thresholdSensitivity;\n" +
            "uniform float smoothing;\n" +
            "uniform vec3 colorToReplace;\n" +

            "void mainImage( out vec4 fragColor, in vec2 fragCoord )\n" +
            "{\n" +

            "vec2 uv2 = vec2( fragCoord.xy / iResolution.xy );\n" +

            "vec4 camera = texture2D( sTexture, uv2 );\n" +
            "vec4 col = texture2D( sTexture2, uv2 );\n" +
            "float maskY = (0.2989 * colorToReplace.r) + (0.5866 * colorToReplace.g) + (0.1145 * colorToReplace.b);\n" +
            "float maskCr = 0.7132 * (colorToReplace.r - maskY);\n" +
            "float maskCb = 0.5647 * (colorToReplace.b - maskY);\n" +

            "float Y = 0.2989 * camera.r + 0.5866 * camera.g + 0.1145 * camera.b;\n" +
            "float Cr = 0.7132 * (camera.r - Y);\n" +
            "float Cb = 0.5647 * (camera.b - Y);\n" +

            "float blendValue = 1.0 - smoothstep(thresholdSensitivity, thresholdSensitivity + smoothing, distance(vec2(Cr, Cb), vec2(maskCr, maskCb)));\n" +
            "fragColor = mix(camera, col, blendValue);\n" +
            "}\n" +
            "void main() {\n" +
            "mainImage(gl_FragColor, vTextureCoord * iResolution.xy);\n" +
            "}\n";
    /**
     * Alpha-composites sTexture2 over sTexture using sTexture2's own alpha. A col.a of 1 shows
     * only sTexture2 and 0 shows only sTexture, while 0.25 gives 75% sTexture plus 25% sTexture2.
     */
    private static final String ALPHA_FRAGMENT_SHADER = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision highp float;\n" +
            "uniform vec3                iResolution;\n" +
            "uniform float               iGlobalTime;\n" +
            "uniform lowp sampler2D      sTexture;\n" +
            "uniform sampler2D           sTexture2;\n" +
            "varying vec2                vTextureCoord;\n" +

            "void mainImage( out vec4 fragColor, in vec2 fragCoord )\n" +
            "{\n" +

            "vec2 uv2 = vec2( fragCoord.xy / iResolution.xy );\n" +

            "vec4 sound = texture2D( sTexture, uv2 );\n" +
            "vec4 col = texture2D( sTexture2, uv2 );\n" +
            "fragColor = mix(sound, col, col.a);\n" +
            "}\n" +
            "void main() {\n" +
            "mainImage(gl_FragColor, vTextureCoord * iResolution.xy);\n" +
            "}\n";
    /**
     * These defaults are plain state, and the setters below accept any float without range checks.
     */
    private float texelWidthOffset = 0.004f;
    private float texelHeightOffset = 0.004f;
    private float blurSize = 1f;
    /**
     * Starts at 1.2 and can be changed only through setGamma, since no getter is provided.
     */
    private float gamma = 1.2f;

    public GlGreenScreen(Context context, int mode, int[] frameIds) {
        // Uses the additive blend, forwarding only mode and frame ids.
        super(context, mode, DEFAULT_VERTEX_SHADER, ADDITIVE_FRAGMENT_SHADER, frameIds);
    }

    /**
     * Uses the additive shader and passes overlayText and showOverlayText to the base.
     */
    public GlGreenScreen(Context context, int mode, int[] frameIds, String overlayText, boolean showOverlayText, int orientation, int position) {
        super(context, mode, DEFAULT_VERTEX_SHADER, ADDITIVE_FRAGMENT_SHADER, frameIds, overlayText, showOverlayText);
    }

    public GlGreenScreen(Context context, int mode, int[] frameIds, String overlayText, boolean showOverlayText, int orientation, ArrayList<String> fileList, int fileCount, int imageWidth, int imageHeight, boolean customFrame) {
        // Uses the chroma key with every argument forwarded. The shader turns colorToReplace and
        // the camera pixel into luma plus two scaled color differences, then takes the distance d
        // between their (Cr, Cb) pairs. blendValue = 1 - smoothstep(thresholdSensitivity,
        // thresholdSensitivity + smoothing, d). With threshold 0.4 and smoothing 0.1, d = 0.3
        // gives 1 (only sTexture2), d = 0.45 gives 0.5 (an even mix) and d = 0.6 gives 0 (camera
        // only).
        super(context, mode, DEFAULT_VERTEX_SHADER, CHROMA_KEY_FRAGMENT_SHADER, frameIds, overlayText, showOverlayText, orientation, fileList, fileCount, imageWidth, imageHeight, customFrame);
    }

    public GlGreenScreen(Context context, int mode, int[] frameIds, boolean customFrame) {
        // Uses the chroma-key shader, forwarding only mode and frame ids, the same arguments as
        // the first constructor.
        super(context, mode, DEFAULT_VERTEX_SHADER, CHROMA_KEY_FRAGMENT_SHADER, frameIds);
    }

    /**
     * Uses the chroma-key shader and passes overlayText and showOverlayText to the base.
     */
    public GlGreenScreen(Context context, int mode, int[] frameIds, boolean customFrame, String overlayText, boolean showOverlayText) {
        super(context, mode, DEFAULT_VERTEX_SHADER, CHROMA_KEY_FRAGMENT_SHADER, frameIds, overlayText, showOverlayText);
    }

    /**
     * Uses the chroma-key shader and forwards the orientation and image size to the base.
     */
    public GlGreenScreen(Context context, int mode, int[] frameIds, String overlayText, boolean showOverlayText, int orientation, int imageWidth, int imageHeight) {
        // Forwards orientation and image size to the base but no file list or file count.
        super(context, mode, DEFAULT_VERTEX_SHADER, CHROMA_KEY_FRAGMENT_SHADER, frameIds, overlayText, showOverlayText, orientation, imageWidth, imageHeight);
    }

    /**
     * Empty override, so this class adds no per-draw setup of its own.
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

    /**
     * Accepts any float without validation.
     */
    public void setGamma(float gamma) {
        this.gamma = gamma;
    }
}
