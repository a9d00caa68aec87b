package com.daasuu.gpuv.egl;

import android.content.Context;
import android.opengl.GLES20;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Builds GL programs from shader text. Call on a thread with a current GL context.
 */
public class MyGLUtils {

    /**
     * Reads both raw resources as text, then compiles and links them.
     */
    public static int buildProgram(Context context, int vertexRawId, int fragmentRawId) {
        return buildProgram(readRaw(context, vertexRawId), readRaw(context, fragmentRawId));
    }

    /**
     * Throws a RuntimeException with GL's log when a shader does not compile or the program does
     * not link.
     */
    public static int buildProgram(String vertexShader, String fragmentShader) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        // The shaders are only flagged here: they go when the program is deleted.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);

        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("Could not link program: " + log);
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);

        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Could not compile shader: " + log);
        }
        return shader;
    }

    private static String readRaw(Context context, int rawId) {
        InputStream in = context.getResources().openRawResource(rawId);
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
