/*
 * Drives the portrait, landscape and square camera screens under Robolectric through the Dexter
 * permission flow: the launcher asks for camera and microphone, and a denial leaves a toast and no
 * recorder, while a grant starts the recorder with the stored effect at each screen's sizes.
 * Further tests press the effect, record and background buttons and back, and read the outcome
 * from the recorder, the label, preferences and the RecordingGl records. resetDexter and
 * launchGranted are static because SettingsTest reuses them, and resetDexter must run before any
 * screen is launched.
 */
package com.synovia.greenscreenpro.GreenScreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import com.daasuu.gpuv.egl.filter.RecordingGl;
import com.daasuu.gpuv.egl.filters2.GlGreenScreen;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import com.synovia.greenscreenpro.R;
import com.synovia.greenscreenpro.gpuvideoandroid.filter.GlBitmapOverlaySample;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class CameraScreensTest {

    /**
     * Order counts, because assertArrayEquals compares the requested permissions element by
     * element.
     */
    static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private final Application app = RuntimeEnvironment.getApplication();

    /** Dexter keeps a static instance across tests: a request left pending blocks the next one. */
    @Before
    public void setUp() throws Exception {
        resetDexter();
    }

    /**
     * Clears the library's private static singleton by reflection; the null receiver works because
     * the field is static.
     */
    static void resetDexter() throws Exception {
        Field instance = Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The grant comes before the build so the activity finds both permissions already held, and
     * the tests show the recorder in place once setup() returns.
     */
    static <T extends Activity> T launchGranted(Class<T> screen) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA_PERMISSIONS);
        return Robolectric.buildActivity(screen).setup().get();
    }

    private String label(Activity activity) {
        return ((TextView) activity.findViewById(R.id.textView_filtername)).getText().toString();
    }

    /**
     * Writes the effect index under the same preference file and key the camera screens read, so
     * it must come before a launch or click to take effect.
     */
    private void storeEffect(int index) {
        PreferenceUtil.setSharedPreferenceChoice(app, app.getString(R.string.preference_filter_choice_name), app.getString(R.string.preference_filter_choice_key), index);
    }

    @Test
    public void launcherAsksForCameraAndMicrophoneAndLabelsTheEffect() {
        PortraitCameraActivity activity = Robolectric.buildActivity(PortraitCameraActivity.class).setup().get();

        // getNextStartedActivity pops the intent, so each started activity can be read only once.
        Intent request = shadowOf(activity).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        assertArrayEquals(CAMERA_PERMISSIONS, shadowOf(dexter).getLastRequestedPermission().requestedPermissions);
        // Index 0 is the default effect, so with nothing stored the label reads DEFAULT and the
        // preview has not started yet.
        assertEquals("DEFAULT", label(activity));
        assertNull(activity.cameraRecorder);
    }

    @Test
    public void grantedStartsThePreviewWithTheEffectAtEachScreensSizes() {
        PortraitCameraActivity portrait = launchGranted(PortraitCameraActivity.class);
        assertTrue(portrait.cameraRecorder.getFilter() instanceof GlBitmapOverlaySample);
        assertEquals(720, portrait.cameraRecorder.getVideoWidth());
        assertEquals(1280, portrait.cameraRecorder.getVideoHeight());

        // Index 3 yields GlGreenScreen; the square screen launched after it reads the same stored
        // index, but only its sizes are checked: a 720x720 video from a 1280x720 camera.
        storeEffect(3);
        LandscapeCameraActivity landscape = launchGranted(LandscapeCameraActivity.class);
        assertTrue(landscape.cameraRecorder.getFilter() instanceof GlGreenScreen);
        assertEquals(1280, landscape.cameraRecorder.getVideoWidth());
        assertEquals(720, landscape.cameraRecorder.getVideoHeight());

        SquareCameraActivity square = launchGranted(SquareCameraActivity.class);
        assertEquals(720, square.cameraRecorder.getVideoWidth());
        assertEquals(720, square.cameraRecorder.getVideoHeight());
        assertEquals(1280, square.cameraRecorder.getCameraWidth());
        assertEquals(720, square.cameraRecorder.getCameraHeight());
    }

    @Test
    public void deniedShowsTheToastAndNoPreview() {
        PortraitCameraActivity activity = Robolectric.buildActivity(PortraitCameraActivity.class).setup().get();
        Intent request = shadowOf(activity).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();

        // Both results report denial; idling the main looper then runs the posted handlers that
        // show the toast.
        dexter.onRequestPermissionsResult(42, CAMERA_PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();

        // The expected toast text is matched exactly, including its leading "1 ".
        assertEquals("1 You need to grant all permission to use this app features", ShadowToast.getTextOfLatestToast());
        assertNull(activity.cameraRecorder);
    }

    @Test
    public void deniedOnceBeforeAsksAgainAndStartsThePreviewWhenGranted() {
        // With the rationale flag set for CAMERA, the screen takes the path for a permission that
        // was denied before, and the looper is idled so that flow reaches the permission request
        // before it is read.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        LandscapeCameraActivity activity = Robolectric.buildActivity(LandscapeCameraActivity.class).setup().get();
        Intent request = shadowOf(activity).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(CAMERA_PERMISSIONS, shadowOf(dexter).getLastRequestedPermission().requestedPermissions);

        // The package-level grant matches what the results array reports, so later permission
        // checks agree with the callback.
        shadowOf(app).grantPermissions(CAMERA_PERMISSIONS);
        dexter.onRequestPermissionsResult(42, CAMERA_PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertTrue(activity.cameraRecorder.getFilter() instanceof GlBitmapOverlaySample);
    }

    @Test
    public void effectButtonStoresTheNextEffectAndWrapsAfterTheLast() {
        PortraitCameraActivity activity = launchGranted(PortraitCameraActivity.class);

        // From the default 0 one click gives index 1, shown as EFFECTS_FRAME_1 with a
        // GlGreenScreen filter.
        activity.findViewById(R.id.button_effect).performClick();
        assertEquals(1, activity.getGreenScreenEffcts());
        assertEquals("EFFECTS_FRAME_1", label(activity));
        assertTrue(activity.cameraRecorder.getFilter() instanceof GlGreenScreen);

        // The stored index is the click's starting point: from 7 the next value wraps to 0 and the
        // default overlay filter returns.
        storeEffect(7);
        activity.findViewById(R.id.button_effect).performClick();
        assertEquals(0, activity.getGreenScreenEffcts());
        assertEquals("DEFAULT", label(activity));
        assertTrue(activity.cameraRecorder.getFilter() instanceof GlBitmapOverlaySample);
    }

    @Test
    public void recordButtonStartsAndStopsARecordingToANewVideoFile() {
        SquareCameraActivity activity = launchGranted(SquareCameraActivity.class);
        Button record = activity.findViewById(R.id.button_record);

        // The first click starts recording into a new .mp4 under the app's external Movies
        // directory and relabels the button Stop; the second stops it and restores Record.
        record.performClick();
        assertTrue(activity.cameraRecorder.isRecording());
        File video = new File(activity.cameraRecorder.getFilePath());
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES), video.getParentFile());
        assertTrue(video.getName().endsWith(".mp4"));
        assertEquals("Stop", record.getText().toString());

        record.performClick();
        assertFalse(activity.cameraRecorder.isRecording());
        assertEquals("Record", record.getText().toString());
    }

    @Test
    @Config(shadows = {RecordingGl.Gles.class, RecordingGl.Utils.class})
    public void pickedBackgroundIsStoredAndBecomesFrame1sCustomFrame() throws Exception {
        // Reset before launching so uniform locations start from 0 and lastUpload sees only this
        // test's bitmaps.
        RecordingGl.reset();
        // The gs_frame5_0 raw image is copied to the cache directory so it can be handed back as a
        // file Uri, as a picker would return it.
        File picked = new File(app.getCacheDir(), "picked.png");
        try (InputStream in = app.getResources().openRawResource(R.raw.gs_frame5_0)) {
            Files.copy(in, picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Effect 1 makes the screen upload its own frame image first, gs_frame1_0, checked by its
        // top-left pixel.
        storeEffect(1);
        PortraitCameraActivity activity = launchGranted(PortraitCameraActivity.class);
        assertEquals(pixel(R.raw.gs_frame1_0), RecordingGl.lastUpload().getPixel(0, 0));

        activity.findViewById(R.id.button_background).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Answering the GET_CONTENT request with the file Uri makes the screen store it under
        // background_uri and upload the picked image, which comes out 1280 pixels tall, the
        // portrait video height.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertEquals(Uri.fromFile(picked), PreferenceUtil.getSharedPreferenceUri(app, app.getString(R.string.preference_filter_choice_name), "background_uri"));
        assertEquals(pixel(R.raw.gs_frame5_0), RecordingGl.lastUpload().getPixel(0, 0));
        assertEquals(1280, RecordingGl.lastUpload().getHeight());
    }

    /**
     * Decodes the raw image and takes its top-left pixel, so it can tell two frames apart only
     * where they differ at that corner.
     */
    private int pixel(int rawId) {
        return BitmapFactory.decodeResource(app.getResources(), rawId).getPixel(0, 0);
    }

    @Test
    public void backLeavesTheApp() {
        LandscapeCameraActivity activity = launchGranted(LandscapeCameraActivity.class);
        // Back finishes the camera screen instead of opening another one.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
