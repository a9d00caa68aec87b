package com.daasuu.gpuv.egl.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.SystemClock;

import com.daasuu.gpuv.egl.MyGLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * Base of every filter: one shader program drawn over the whole frame. A renderer calls setup(),
 * setFrameSize(), then draw() for each frame, and release() at the end, all on its GL thread.
 *
 * Each draw binds the input texture as sTexture and sets iResolution (the frame size in pixels) and
 * iGlobalTime (seconds since setup). Where the fragment shader has sTexture2, it also gets a second
 * image: the image of the resource id, or the given frames in turn, one per drawn frame.
 */
public class GlFilter {

    protected static final String DEFAULT_VERTEX_SHADER = "" +
            "attribute highp vec4 aPosition;\n" +
            "attribute highp vec4 aTextureCoord;\n" +
            "varying highp vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "gl_Position = aPosition;\n" +
            "vTextureCoord = aTextureCoord.xy;\n" +
            "}\n";

    protected static final String DEFAULT_FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 vTextureCoord;\n" +
            "uniform lowp sampler2D sTexture;\n" +
            "void main() {\n" +
            "gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    /**
     * The mode in which the frames come from the file list while the custom-frame flag is on
     * (FilterTypeGreenScreen's GREENSCREEN_CUS_FRAME).
     */
    private static final int CUSTOM_FRAME_MODE = 300;

    // The key colour is green; smoothing must stay above 0 (see GlGreenScreen).
    private static final float KEY_THRESHOLD = 0.4f;
    private static final float KEY_SMOOTHING = 0.1f;

    // x, y, z, s, t of a triangle strip over the whole viewport.
    private static final float[] VERTICES = {
            -1.0f, 1.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 1.0f, 0.0f, 1.0f, 1.0f,
            -1.0f, -1.0f, 0.0f, 0.0f, 0.0f,
            1.0f, -1.0f, 0.0f, 1.0f, 0.0f
    };
    private static final int FLOAT_SIZE = 4;
    private static final int VERTEX_STRIDE = 5 * FLOAT_SIZE;

    private final String vertexShaderSource;
    private final String fragmentShaderSource;
    private final Context context;
    private final int mode;
    private final int[] frameIds;
    private final ArrayList<String> fileList;
    private final int imageWidth;
    private final int imageHeight;
    private final boolean customFrame;
    private final boolean chromaKey;
    protected final String overlayText;
    protected final boolean showOverlayText;

    private int program;
    private int vertexBuffer;
    private int texture2;
    private int width;
    private int height;
    private int frameIndex;
    private long startTime;

    public GlFilter() {
        this(DEFAULT_VERTEX_SHADER, DEFAULT_FRAGMENT_SHADER);
    }

    public GlFilter(String vertexShaderSource, String fragmentShaderSource) {
        this(null, 0, vertexShaderSource, fragmentShaderSource, null);
    }

    /**
     * sTexture2 is the image of the raw or drawable resourceId.
     */
    public GlFilter(Context context, int resourceId, String vertexShaderSource, String fragmentShaderSource) {
        this(context, resourceId, vertexShaderSource, fragmentShaderSource, new int[]{resourceId});
    }

    /**
     * sTexture2 shows the frames in turn, one per drawn frame, starting again after the last.
     */
    public GlFilter(Context context, int mode, String vertexShaderSource, String fragmentShaderSource, int[] frameIds) {
        this(context, mode, vertexShaderSource, fragmentShaderSource, frameIds, "", false);
    }

    /**
     * With showOverlayText on, overlayText is drawn on each frame.
     */
    public GlFilter(Context context, int mode, String vertexShaderSource, String fragmentShaderSource, int[] frameIds, String overlayText, boolean showOverlayText) {
        this(context, mode, vertexShaderSource, fragmentShaderSource, frameIds, overlayText, showOverlayText, 0, 0, 0);
    }

    /**
     * The frames are scaled to imageWidth x imageHeight.
     */
    public GlFilter(Context context, int mode, String vertexShaderSource, String fragmentShaderSource, int[] frameIds, String overlayText, boolean showOverlayText, int orientation, int imageWidth, int imageHeight) {
        this(context, mode, vertexShaderSource, fragmentShaderSource, frameIds, overlayText, showOverlayText, orientation, new ArrayList<String>(), 0, imageWidth, imageHeight, false);
    }

    /**
     * In CUSTOM_FRAME_MODE with customFrame on, the frames are the images of fileList (Uri strings)
     * instead of frameIds.
     */
    public GlFilter(Context context, int mode, String vertexShaderSource, String fragmentShaderSource, int[] frameIds, String overlayText, boolean showOverlayText, int orientation, ArrayList<String> fileList, int fileCount, int imageWidth, int imageHeight, boolean customFrame) {
        this.context = context;
        this.mode = mode;
        this.vertexShaderSource = vertexShaderSource;
        this.fragmentShaderSource = fragmentShaderSource;
        this.frameIds = frameIds;
        this.overlayText = overlayText;
        this.showOverlayText = showOverlayText;
        this.fileList = fileList;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.customFrame = customFrame;
        this.chromaKey = fragmentShaderSource.contains("colorToReplace");
    }

    public void setup() {
        program = MyGLUtils.buildProgram(vertexShaderSource, fragmentShaderSource);

        int[] names = new int[1];
        GLES20.glGenBuffers(1, names, 0);
        vertexBuffer = names[0];
        FloatBuffer vertices = ByteBuffer.allocateDirect(VERTICES.length * FLOAT_SIZE)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(VERTICES).position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, VERTICES.length * FLOAT_SIZE, vertices, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        if (fragmentShaderSource.contains("sTexture2")) {
            GLES20.glGenTextures(1, names, 0);
            texture2 = names[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
        frameIndex = 0;
        startTime = SystemClock.uptimeMillis();
    }

    public void setFrameSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Draws texName through this filter into the bound framebuffer.
     */
    public void draw(int texName) {
        GLES20.glUseProgram(program);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int textureCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, VERTEX_STRIDE, 0);
        GLES20.glEnableVertexAttribArray(textureCoord);
        GLES20.glVertexAttribPointer(textureCoord, 2, GLES20.GL_FLOAT, false, VERTEX_STRIDE, 3 * FLOAT_SIZE);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texName);
        GLES20.glUniform1i(getHandle("sTexture"), 0);
        GLES20.glUniform3f(getHandle("iResolution"), width, height, 1.0f);
        GLES20.glUniform1f(getHandle("iGlobalTime"), (SystemClock.uptimeMillis() - startTime) / 1000f);

        if (texture2 != 0) {
            Bitmap image = nextImage();
            if (image != null) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image, 0);
                GLES20.glUniform1i(getHandle("sTexture2"), 1);
            }
        }
        if (chromaKey) {
            GLES20.glUniform1f(getHandle("thresholdSensitivity"), KEY_THRESHOLD);
            GLES20.glUniform1f(getHandle("smoothing"), KEY_SMOOTHING);
            GLES20.glUniform3f(getHandle("colorToReplace"), 0.0f, 1.0f, 0.0f);
        }

        onDraw();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(textureCoord);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Sets the filter's own uniforms; called by draw() after the common ones.
     */
    public void onDraw() {
    }

    public void release() {
        GLES20.glDeleteProgram(program);
        program = 0;
        GLES20.glDeleteBuffers(1, new int[]{vertexBuffer}, 0);
        vertexBuffer = 0;
        GLES20.glDeleteTextures(1, new int[]{texture2}, 0);
        texture2 = 0;
    }

    protected int getHandle(String name) {
        return GLES20.glGetUniformLocation(program, name);
    }

    /**
     * The image for sTexture2 in this draw, or null for none. Each call moves to the next frame.
     */
    protected Bitmap nextImage() {
        boolean fromFiles = mode == CUSTOM_FRAME_MODE && customFrame && !fileList.isEmpty();
        int count = fromFiles ? fileList.size() : frameIds == null ? 0 : frameIds.length;
        if (count == 0) {
            return null;
        }
        int index = frameIndex;
        frameIndex = (frameIndex + 1) % count;

        Bitmap image = fromFiles ? decodeFile(fileList.get(index))
                : BitmapFactory.decodeResource(context.getResources(), frameIds[index]);
        if (image == null) {
            return null;
        }
        if (imageWidth > 0 && imageHeight > 0) {
            image = Bitmap.createScaledBitmap(image, imageWidth, imageHeight, true);
        }
        return showOverlayText ? drawText(image, overlayText) : image;
    }

    /**
     * Draws text near the bottom left of image, on a mutable copy where image is immutable. An
     * empty text leaves image as it is.
     */
    protected static Bitmap drawText(Bitmap image, String text) {
        if (text.isEmpty()) {
            return image;
        }
        Bitmap canvasBitmap = image.isMutable() ? image : image.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(12f, canvasBitmap.getHeight() / 20f));
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        new Canvas(canvasBitmap).drawText(text, paint.getTextSize() / 2, canvasBitmap.getHeight() - paint.getTextSize(), paint);
        return canvasBitmap;
    }

    private Bitmap decodeFile(String path) {
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(path))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            // Gone, or no longer readable by this app.
            return null;
        }
    }
}
