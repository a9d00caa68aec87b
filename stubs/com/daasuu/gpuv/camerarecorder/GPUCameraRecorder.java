/*
 * Stand-in for the GPU video library's camera recorder (camera device, GL renderer and video
 * encoder), which can't be had or run here. It keeps the sizes and the current filter; a filter it
 * is given is set up, sized to the video and drawn once on the GL the host gives, and the filter it
 * replaces is released. start() and stop() only mark the recording: no video is written.
 */
package com.daasuu.gpuv.camerarecorder;

import android.opengl.GLSurfaceView;

import com.daasuu.gpuv.egl.filter.GlFilter;

public class GPUCameraRecorder {

    // Where a real recorder shows the camera preview; the stand-in draws nowhere.
    private final GLSurfaceView preview;
    private final int videoWidth;
    private final int videoHeight;
    private final int cameraWidth;
    private final int cameraHeight;
    private GlFilter filter;
    private String filePath;

    public GPUCameraRecorder(GLSurfaceView preview, int videoWidth, int videoHeight, int cameraWidth, int cameraHeight) {
        this.preview = preview;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.cameraWidth = cameraWidth;
        this.cameraHeight = cameraHeight;
    }

    public void setFilter(GlFilter filter) {
        if (this.filter != null) {
            this.filter.release();
        }
        this.filter = filter;
        filter.setup();
        filter.setFrameSize(videoWidth, videoHeight);
        filter.draw(0);
    }

    public void start(String filePath) {
        this.filePath = filePath;
    }

    public void stop() {
        filePath = null;
    }

    public void release() {
        stop();
        if (filter != null) {
            filter.release();
            filter = null;
        }
    }

    public GlFilter getFilter() {
        return filter;
    }

    public boolean isRecording() {
        return filePath != null;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getCameraWidth() {
        return cameraWidth;
    }

    public int getCameraHeight() {
        return cameraHeight;
    }
}
