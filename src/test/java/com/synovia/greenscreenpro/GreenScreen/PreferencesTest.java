/*
 * Checks PreferenceUtil round trips with their defaults for unset keys, and the GreenScreenUtils
 * text helpers.
 */
package com.synovia.greenscreenpro.GreenScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void choiceAndUriAreStoredAndReadWithTheirDefaults() {
        // An int choice that was never stored reads as 0.
        assertEquals(0, PreferenceUtil.getSharedPreferenceChoice(context, "file", "choice"));
        PreferenceUtil.setSharedPreferenceChoice(context, "file", "choice", 5);
        assertEquals(5, PreferenceUtil.getSharedPreferenceChoice(context, "file", "choice"));

        // Unset, the Uri getter returns Uri.parse("fail") rather than null, while the string
        // getter returns null, so only the latter shows absence by null.
        assertEquals(Uri.parse("fail"), PreferenceUtil.getSharedPreferenceUri(context, "file", "uri"));
        assertNull(PreferenceUtil.getSharedPreferenceUriStr(context, "file", "uri"));
        Uri image = Uri.parse("content://media/external/images/media/7");
        PreferenceUtil.setSharedPreferenceUri(context, "file", "uri", image);
        assertEquals(image, PreferenceUtil.getSharedPreferenceUri(context, "file", "uri"));
        assertEquals(image.toString(), PreferenceUtil.getSharedPreferenceUriStr(context, "file", "uri"));
    }

    @Test
    public void greenScreenUtilsGiveTheDateTextAndTheHelpVideo() {
        // The text must be four digits, dash, two, dash, two, underscore, then two digits, colon,
        // two digits.
        assertTrue(GreenScreenUtils.generateDate().matches("\\d{4}-\\d{2}-\\d{2}_\\d{2}:\\d{2}"));
        assertTrue(GreenScreenUtils.gotoGreenScreenVideo().startsWith("https://"));
    }
}
