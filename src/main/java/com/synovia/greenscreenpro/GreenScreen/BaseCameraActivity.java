package com.synovia.greenscreenpro.GreenScreen;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.daasuu.gpuv.camerarecorder.GPUCameraRecorder;
import com.daasuu.gpuv.egl.filter.GlFilter;
import com.synovia.greenscreenpro.R;
import com.synovia.greenscreenpro.gpuvideoandroid.utils.Gpuhandy;

import java.io.File;
import java.util.ArrayList;

/**
 * A camera screen: the preview with the current effect's green-screen filter, and the effect,
 * record, background and settings buttons. Subclasses set their layout, call onCreateActivity, set
 * the sizes and ask for the permissions, which end in onSetPermission.
 */
@SuppressWarnings("deprecation")
public abstract class BaseCameraActivity extends AppCompatActivity implements Gpuhandy {

    private static final int REQUEST_BACKGROUND = 1;
    // Stored beside the filter choice, in the preference_filter_choice_name file.
    private static final String BACKGROUND_KEY = "background_uri";

    // The defaults serve the square screen, which sets no sizes.
    protected int videoWidth = 720;
    protected int videoHeight = 720;
    protected int cameraWidth = 1280;
    protected int cameraHeight = 720;

    protected GPUCameraRecorder cameraRecorder;
    private GLSurfaceView preview;
    private Button recordButton;

    protected void onCreateActivity(Context context) {
        preview = findViewById(R.id.glSurfaceView_preview);
        recordButton = findViewById(R.id.button_record);

        findViewById(R.id.button_effect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextEffect();
            }
        });
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record();
            }
        });
        findViewById(R.id.button_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_BACKGROUND);
            }
        });
        // Settings' back opens the camera screen of the saved format again.
        findViewById(R.id.button_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BaseCameraActivity.this, GpuSettingsActivity.class));
                finish();
            }
        });
    }

    abstract void GetPermission();

    abstract void GetPermission_over28();

    /**
     * Granted starts the preview with the current effect; denied leaves the screen without one.
     */
    protected void onSetPermission(boolean granted) {
        if (granted) {
            cameraRecorder = new GPUCameraRecorder(preview, videoWidth, videoHeight, cameraWidth, cameraHeight);
            cameraRecorder.setFilter(createGlFilter());
        }
    }

    protected int getGreenScreenEffcts() {
        return PreferenceUtil.getSharedPreferenceChoice(this, getString(R.string.preference_filter_choice_name), getString(R.string.preference_filter_choice_key));
    }

    /**
     * Shows the current effect; called after it changes.
     */
    public void show() {
    }

    public void hideshowGrouppage(int indexflag) {
    }

    /**
     * Stores the effect after the current one, back to the first after the last.
     */
    private void nextEffect() {
        int next = (getGreenScreenEffcts() + 1) % FilterTypeGreenScreen.values().length;
        PreferenceUtil.setSharedPreferenceChoice(this, getString(R.string.preference_filter_choice_name), getString(R.string.preference_filter_choice_key), next);
        show();
        if (cameraRecorder != null) {
            cameraRecorder.setFilter(createGlFilter());
        }
    }

    private void record() {
        if (cameraRecorder == null) {
            return;
        }
        if (cameraRecorder.isRecording()) {
            cameraRecorder.stop();
            recordButton.setText(R.string.button_record);
        } else {
            File movies = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            cameraRecorder.start(new File(movies, "GreenScreen_" + System.currentTimeMillis() + ".mp4").getPath());
            recordButton.setText(R.string.button_stop);
        }
    }

    /**
     * The stored background, where there is one, is the file list, with the custom-frame flag on.
     */
    private GlFilter createGlFilter() {
        String background = PreferenceUtil.getSharedPreferenceUriStr(this, getString(R.string.preference_filter_choice_name), BACKGROUND_KEY);
        ArrayList<String> filelist = new ArrayList<>();
        if (background != null) {
            filelist.add(background);
        }
        int format = videoWidth == videoHeight ? SQUARE : videoWidth > videoHeight ? LANDSCAPE : PORTRAIT;
        return FilterTypeGreenScreen.createGlFilter(FilterTypeGreenScreen.values()[getGreenScreenEffcts()], this, format, filelist, videoWidth, videoHeight, background != null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BACKGROUND && resultCode == RESULT_OK && data != null && data.getData() != null) {
            PreferenceUtil.setSharedPreferenceUri(this, getString(R.string.preference_filter_choice_name), BACKGROUND_KEY, data.getData());
            if (cameraRecorder != null) {
                cameraRecorder.setFilter(createGlFilter());
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (cameraRecorder != null) {
            cameraRecorder.release();
            cameraRecorder = null;
        }
        super.onDestroy();
    }
}
