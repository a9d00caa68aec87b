/*
 * Replaces a few GLES20 and GLUtils methods under Robolectric so that GL calls land in static
 * lists and maps instead of a driver. Gles hands out uniform locations as positions in one shared
 * name list, and the glUniform methods map each location back to its name. Utils keeps every
 * uploaded bitmap in call order. All state is static and shared by every test in the JVM, so it
 * outlives a single activity.
 */
package com.daasuu.gpuv.egl.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test helper: records what the filters hand to GL (uniforms by name, shader sources, the images
 * uploaded for sTexture2). Tests use it with @Config(shadows = {RecordingGl.Gles.class,
 * RecordingGl.Utils.class}) and call reset() first.
 */
public class RecordingGl {
    /**
     * Holds only the last value written per uniform name; an int uniform is kept as a float, so
     * glUniform1i(loc, 3) stores {3.0f}.
     */
    public static final Map<String, float[]> uniforms = new HashMap<>();
    public static final List<String> shaderSources = new ArrayList<>();
    public static final List<Bitmap> uploads = new ArrayList<>();
    /**
     * The index of a name here is its location: the first name asked for gets 0, the next new one
     * 1, whatever the program.
     */
    private static final List<String> names = new ArrayList<>();

    /**
     * Clearing names also voids every location handed out before, so call this before the activity
     * creates its filters.
     */
    public static void reset() {
        uniforms.clear();
        shaderSources.clear();
        uploads.clear();
        names.clear();
    }

    /**
     * Throws IndexOutOfBoundsException when nothing has been uploaded since reset().
     */
    public static Bitmap lastUpload() {
        return uploads.get(uploads.size() - 1);
    }

    /** The overlay text the filter draws, or null where it draws none. */
    public static String overlayText(GlFilter filter) {
        return filter.showOverlayText ? filter.overlayText : null;
    }

    @Implements(GLES20.class)
    public static class Gles extends ShadowGLES20 {
        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            // A repeated name keeps its first index, so each lookup of the same uniform yields the
            // same location.
            if (!names.contains(name)) {
                names.add(name);
            }
            return names.indexOf(name);
        }

        @Implementation
        protected static void glUniform1i(int location, int x) {
            // Only locations issued by glGetUniformLocation since the last reset resolve to a name
            // here.
            uniforms.put(names.get(location), new float[]{x});
        }

        @Implementation
        protected static void glUniform1f(int location, float x) {
            uniforms.put(names.get(location), new float[]{x});
        }

        @Implementation
        protected static void glUniform3f(int location, float x, float y, float z) {
            uniforms.put(names.get(location), new float[]{x, y, z});
        }

        @Implementation
        protected static void glShaderSource(int shader, String source) {
            shaderSources.add(source);
        }
    }

    @Implements(GLUtils.class)
    public static class Utils {
        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            uploads.add(bitmap);
        }
    }
}
