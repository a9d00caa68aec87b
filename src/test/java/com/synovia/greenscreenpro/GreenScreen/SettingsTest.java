/*
 * Opens the settings screen the way a user reaches it, through a granted portrait camera screen's
 * settings button, and tests its preferences. The help preference opens the help video. Back and
 * the up arrow reopen the camera screen that matches the saved format and finish settings. The
 * date and message switches change their summaries, the message editor's enabled state, and the
 * text a frame filter draws.
 */
package com.synovia.greenscreenpro.GreenScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.daasuu.gpuv.egl.filter.RecordingGl;
import com.synovia.greenscreenpro.GreenScreen.GpuSettingsActivity.SettingsFragmentEffects;
import com.synovia.greenscreenpro.R;
import com.synovia.greenscreenpro.gpuvideoandroid.utils.Gpuhandy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each test first launches a camera screen, whose permission request goes through Dexter's
     * static instance.
     */
    @Before
    public void setUp() throws Exception {
        CameraScreensTest.resetDexter();
    }

    /**
     * The settings button must finish the camera screen, and the settings activity is built from
     * the very intent that button started.
     */
    private GpuSettingsActivity openFromCameraScreen() {
        PortraitCameraActivity camera = CameraScreensTest.launchGranted(PortraitCameraActivity.class);
        camera.findViewById(R.id.button_settings).performClick();
        assertTrue(camera.isFinishing());
        Intent settings = shadowOf(camera).getNextStartedActivity();
        return Robolectric.buildActivity(GpuSettingsActivity.class, settings).setup().get();
    }

    /**
     * The effects fragment is the one hosted in the R.id.settings container.
     */
    private static PreferenceFragmentCompat fragment(GpuSettingsActivity settings) {
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    @Test
    public void helpOpensTheHelpVideo() {
        GpuSettingsActivity settings = openFromCameraScreen();
        fragment(settings).findPreference("key_greenscreen_help").performClick();

        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        // The view intent carries the same address that gotoGreenScreenVideo returns, parsed as a
        // Uri.
        assertEquals(Uri.parse(GreenScreenUtils.gotoGreenScreenVideo()), help.getData());
    }

    @Test
    public void backAndUpReopenTheCameraScreenOfTheSavedFormat() {
        GpuSettingsActivity settings = openFromCameraScreen();
        ListPreference format = fragment(settings).findPreference("greenscreen_screen_format");
        // The default format value is the stored string PORTRATE, spelt as it stands.
        assertEquals("PORTRATE", format.getValue());
        format.setValue("LANDSCAPE");
        // Back starts the camera activity named by the current format value and finishes settings;
        // the second round checks the up arrow, android.R.id.home, takes the same path for SQUARE.
        settings.onBackPressed();
        assertEquals(LandscapeCameraActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());

        settings = openFromCameraScreen();
        fragment(settings).<ListPreference>findPreference("greenscreen_screen_format").setValue("SQUARE");
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertEquals(SquareCameraActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void dateAndMessageHandlersToggleTheOverlayText() {
        SettingsFragmentEffects effects = (SettingsFragmentEffects) fragment(openFromCameraScreen());
        // At first the date switch is hidden, its summary reads No Display Date, and the message
        // editor is disabled.
        assertFalse(effects.datePref.isVisible());
        assertEquals("No Display Date", effects.datePref.getSummary());
        assertFalse(effects.prefeditorvalue.isEnabled());

        // The handler returns false, which blocks the preference's own update, yet the switch ends
        // checked with a new summary and a toast, so the handler sets that state itself.
        assertFalse(effects.datePref.callChangeListener(true));
        assertTrue(effects.datePref.isChecked());
        assertEquals("Display Date", effects.datePref.getSummary());
        assertEquals("Date On", ShadowToast.getTextOfLatestToast());

        // Turning the message on enables the editor that holds the message text.
        effects.messagePref.callChangeListener(true);
        assertEquals("Display Message", effects.messagePref.getSummary());
        assertTrue(effects.prefeditorvalue.isEnabled());

        // The editor stores the text when its handler accepts it.
        if (effects.prefeditorvalue.callChangeListener("Hello")) {
            effects.prefeditorvalue.setText("Hello");
        }
        // The editor's summary follows its stored text.
        assertEquals("Hello", effects.prefeditorvalue.getSummary());
        // A frame-2 filter built after these changes reads the stored switches and text, so its
        // overlay is the generateDate() text, a space, then the message.
        assertEquals(GreenScreenUtils.generateDate() + " Hello", RecordingGl.overlayText(
                FilterTypeGreenScreen.createGlFilter(FilterTypeGreenScreen.EFFECTS_FRAME_2, app, Gpuhandy.PORTRAIT, new ArrayList<String>(), 36, 64, false)));

        // Turning the message off unchecks the switch, disables the editor, and makes
        // getGreenScreenMessageStatus report false.
        effects.messagePref.callChangeListener(false);
        assertFalse(effects.messagePref.isChecked());
        assertFalse(effects.prefeditorvalue.isEnabled());
        assertFalse(GreenScreenUtils.getGreenScreenMessageStatus(app));
    }
}
