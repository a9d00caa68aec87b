/*
 * Robolectric tests that run the filters with GLES20 and GLUtils calls replaced by RecordingGl,
 * then read what it captured: the sTexture2 bitmaps in draw order, the last value of each uniform,
 * and the shader sources. The tests check which frame each draw uploads, the chroma-key and time
 * uniforms, the raw shaders built from a context, the blur adjuster and the overlay text taken
 * from preferences. Each test starts from a cleared recorder. Loops reset it again per filter, so
 * lastUpload and uniforms describe only that filter.
 */
package com.daasuu.gpuv.egl.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.daasuu.gpuv.egl.filters2.Art2GIWebviewFilter;
import com.daasuu.gpuv.egl.filters2.GlGreenScreen;
import com.synovia.greenscreenpro.GreenScreen.FilterTypeGreenScreen;
import com.synovia.greenscreenpro.GreenScreen.GreenScreenUtils;
import com.synovia.greenscreenpro.R;
import com.synovia.greenscreenpro.gpuvideoandroid.filter.GlBitmapOverlaySample;
import com.synovia.greenscreenpro.gpuvideoandroid.utils.Gpuhandy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingGl.Gles.class, RecordingGl.Utils.class})
public class FiltersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        RecordingGl.reset();
    }

    // Keeps GlFilter's required order; setup must run first, since it builds the program and the
    // sTexture2 texture, and with texture2 still 0 draw uploads nothing.
    private static void drawOnce(GlFilter filter, int width, int height) {
        filter.setup();
        filter.setFrameSize(width, height);
        filter.draw(0);
    }

    // Resolves raw resources named gs_frame<effect>_<index>; for example, effect 2 and index 10
    // give gs_frame2_10.
    private int frameId(int effect, int index) {
        return context.getResources().getIdentifier("gs_frame" + effect + "_" + index, "raw", context.getPackageName());
    }

    // The top-left pixel serves as the fingerprint of an image when an upload is compared with a
    // raw frame.
    private int pixel(int rawId) {
        return BitmapFactory.decodeResource(context.getResources(), rawId).getPixel(0, 0);
    }

    // Passing 36 x 64 as the image size makes every uploaded frame come out scaled to that size,
    // as the loop below checks.
    private GlFilter create(FilterTypeGreenScreen type, ArrayList<String> files, boolean customFrame) {
        return FilterTypeGreenScreen.createGlFilter(type, context, Gpuhandy.PORTRAIT, files, 36, 64, customFrame);
    }

    @Test
    public void eachEffectKeysGreenOverItsOwnFramesInTurn() {
        // One frame count per effect, in enum order; DEFAULT has none. The loop draws count + 1
        // times so that the last draw wraps back to frame 0: with 11 frames, draw 11 picks 11 % 11
        // = 0.
        int[] counts = {0, 31, 11, 30, 10, 10, 9, 28};
        assertEquals(counts.length, FilterTypeGreenScreen.createFilterList().size());

        // DEFAULT gives the text overlay, sized to the frame (64 wide here). Its top-left pixel
        // has alpha 0, because the bitmap starts transparent and text goes only near the bottom
        // left.
        GlFilter overlay = create(FilterTypeGreenScreen.DEFAULT, new ArrayList<String>(), false);
        assertTrue(overlay instanceof GlBitmapOverlaySample);
        drawOnce(overlay, 64, 36);
        assertEquals(64, RecordingGl.lastUpload().getWidth());
        assertEquals(0, RecordingGl.lastUpload().getPixel(0, 0) >>> 24);

        for (int effect = 1; effect < counts.length; effect++) {
            GlFilter filter = create(FilterTypeGreenScreen.values()[effect], new ArrayList<String>(), false);
            assertTrue(filter instanceof GlGreenScreen);
            filter.setup();
            filter.setFrameSize(36, 64);
            // Cleared after setup so that upload i belongs to draw i.
            RecordingGl.uploads.clear();
            for (int i = 0; i <= counts[effect]; i++) {
                filter.draw(0);
            }
            for (int i = 0; i <= counts[effect]; i++) {
                Bitmap frame = RecordingGl.uploads.get(i);
                assertEquals(36, frame.getWidth());
                assertEquals(64, frame.getHeight());
                assertEquals("effect " + effect + " draw " + i, pixel(frameId(effect, i % counts[effect])), frame.getPixel(0, 0));
            }
            // GlFilter sets these uniforms only when the shader mentions colorToReplace. The key
            // colour is pure green, and smoothing must stay above 0.
            assertArrayEquals(new float[]{0f, 1f, 0f}, RecordingGl.uniforms.get("colorToReplace"), 0f);
            assertTrue(RecordingGl.uniforms.get("smoothing")[0] > 0f);
        }
    }

    @Test
    public void frame1TakesTheFileListOnlyWithTheCustomFrameFlag() throws Exception {
        // The picked background is copied to a cache file and passed as a file Uri string, as a
        // chosen image would be stored.
        File picked = new File(context.getCacheDir(), "background.png");
        try (InputStream in = context.getResources().openRawResource(R.raw.gs_frame6_3)) {
            Files.copy(in, picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        ArrayList<String> files = new ArrayList<>();
        files.add(Uri.fromFile(picked).toString());

        // With the flag on, the first draw decodes the file; with the flag off, the same list is
        // ignored and frame 0 of the effect's own frames is used.
        drawOnce(create(FilterTypeGreenScreen.EFFECTS_FRAME_1, files, true), 36, 64);
        assertEquals(pixel(R.raw.gs_frame6_3), RecordingGl.lastUpload().getPixel(0, 0));

        drawOnce(create(FilterTypeGreenScreen.EFFECTS_FRAME_1, files, false), 36, 64);
        assertEquals(pixel(R.raw.gs_frame1_0), RecordingGl.lastUpload().getPixel(0, 0));
    }

    @Test
    public void glGreenScreenFormsChooseAdditiveOrChromaKey() {
        // The first draw of every form uploads frames[0], so only the chroma-key uniforms tell the
        // forms apart.
        int[] frames = {R.raw.gs_frame4_2, R.raw.gs_frame4_3};
        ArrayList<String> none = new ArrayList<>();
        GlFilter[] additive = {
                new GlGreenScreen(context, 200, frames),
                new GlGreenScreen(context, 200, frames, "", false, 0, 0)};
        GlFilter[] chromaKey = {
                new GlGreenScreen(context, 200, frames, true),
                new GlGreenScreen(context, 200, frames, true, "", false),
                new GlGreenScreen(context, 200, frames, "", false, 0, 36, 64),
                new GlGreenScreen(context, 300, frames, "", false, 0, none, 0, 36, 64, false)};
        for (GlFilter filter : additive) {
            RecordingGl.reset();
            drawOnce(filter, 36, 64);
            assertEquals(pixel(R.raw.gs_frame4_2), RecordingGl.lastUpload().getPixel(0, 0));
            // Null, because without chroma keying draw never sets smoothing.
            assertNull(RecordingGl.uniforms.get("smoothing"));
        }
        for (GlFilter filter : chromaKey) {
            RecordingGl.reset();
            drawOnce(filter, 36, 64);
            assertEquals(pixel(R.raw.gs_frame4_2), RecordingGl.lastUpload().getPixel(0, 0));
            assertTrue(RecordingGl.uniforms.get("smoothing")[0] > 0f);
        }
    }

    @Test
    public void shaderFiltersFeedTextureResolutionAndTime() {
        // Each of these is built without a context and still has to receive the common uniforms.
        GlFilter[] filters = {new NecoLegofied(), new NecoLichtenstein_esque(), new NecoMapping(context),
                new NecoMoney_filter(), new NecoNoise_warp(), new NecoRefraction(), new NecoTile_mosaic(),
                new Art2GIWebviewFilter()};
        for (GlFilter filter : filters) {
            RecordingGl.reset();
            filter.setup();
            filter.setFrameSize(640, 480);
            // Advancing the shadow clock 2 seconds between setup and draw makes iGlobalTime
            // exactly 2, since it counts from setup.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
            filter.draw(7);

            // Entry 1 is the second source compiled, the fragment shader, which here is written in
            // the mainImage style.
            assertTrue(RecordingGl.shaderSources.get(1).contains("void mainImage"));
            // sTexture is always unit 0, whatever texture name draw receives (7 here).
            assertArrayEquals(new float[]{0f}, RecordingGl.uniforms.get("sTexture"), 0f);
            assertArrayEquals(new float[]{640f, 480f, 1f}, RecordingGl.uniforms.get("iResolution"), 0f);
            assertEquals(2f, RecordingGl.uniforms.get("iGlobalTime")[0], 0.001f);
        }
    }

    @Test
    public void resourceIdImageIsTheSecondTextureOnEveryDraw() {
        // A single resource id is a one-entry frame array, so every draw uploads the same image
        // again: two draws give two uploads.
        GlFilter refraction = new NecoRefraction(context, R.raw.gs_frame3_5);
        drawOnce(refraction, 36, 64);
        refraction.draw(0);
        assertEquals(2, RecordingGl.uploads.size());
        assertEquals(pixel(R.raw.gs_frame3_5), RecordingGl.uploads.get(1).getPixel(0, 0));
        // The second image is bound on unit 1.
        assertArrayEquals(new float[]{1f}, RecordingGl.uniforms.get("sTexture2"), 0f);

        RecordingGl.reset();
        // Nothing is uploaded here, as happens when the fragment shader has no sTexture2 and setup
        // creates no second texture.
        drawOnce(new NecoLegofied(context, R.raw.gs_frame3_5), 36, 64);
        assertTrue(RecordingGl.uploads.isEmpty());
    }

    @Test
    public void contextConstructorsBuildTheRawShaders() {
        String vertex = rawText(R.raw.vertext);
        String asciiArt = rawText(R.raw.ascii_art);
        GlFilter[] filters = {new NecoLegofied(context), new NecoLichtenstein_esque(context), new NecoMoney_filter(context),
                new NecoNoise_warp(context), new NecoRefraction(context), new NecoTile_mosaic(context),
                new Art2GIWebviewFilter(context)};
        // Construction alone logs two sources per filter: the vertext raw text, then ascii_art.
        assertEquals(2 * filters.length, RecordingGl.shaderSources.size());
        for (int i = 0; i < filters.length; i++) {
            assertEquals(vertex, RecordingGl.shaderSources.get(2 * i));
            assertEquals(asciiArt, RecordingGl.shaderSources.get(2 * i + 1));
        }
    }

    private String rawText(int rawId) {
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // resource, as MyGLUtils.readRaw reads it.
        try (Scanner scanner = new Scanner(context.getResources().openRawResource(rawId), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    @Test
    public void frame1AdjusterSetsTheBlurSizeFromAPercentage() {
        GlGreenScreen frame1 = (GlGreenScreen) create(FilterTypeGreenScreen.EFFECTS_FRAME_1, new ArrayList<String>(), false);
        // A percentage of 50 becomes a blur size of 0.5.
        FilterTypeGreenScreen.createFilterAdjuster(FilterTypeGreenScreen.EFFECTS_FRAME_1).adjust(frame1, 50);
        assertEquals(0.5f, frame1.getBlurSize(), 0f);

        // Effects without a strength setting get no adjuster.
        assertNull(FilterTypeGreenScreen.createFilterAdjuster(FilterTypeGreenScreen.DEFAULT));
        assertNull(FilterTypeGreenScreen.createFilterAdjuster(FilterTypeGreenScreen.EFFECTS_FRAME_2));
    }

    @Test
    public void overlayTextIsTheDateAndOrTheMessageAsSettingsHoldThem() {
        // The preference writes build on one another: a message alone gives no text while its flag
        // is off. Adding the flag gives the message, and adding the date flag gives the date, a
        // space and the message. With the message flag then off, only the date and the trailing
        // space remain.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("key_greenscreen_message_value", "Hello").commit();
        assertNull(RecordingGl.overlayText(create(FilterTypeGreenScreen.EFFECTS_FRAME_2, null, false)));

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_greenscreen_message", true).commit();
        assertEquals("Hello", RecordingGl.overlayText(create(FilterTypeGreenScreen.EFFECTS_FRAME_3, null, false)));

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_greenscreen_date", true).commit();
        assertEquals(GreenScreenUtils.generateDate() + " Hello", RecordingGl.overlayText(create(FilterTypeGreenScreen.EFFECTS_FRAME_4, null, false)));

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_greenscreen_message", false).commit();
        assertEquals(GreenScreenUtils.generateDate() + " ", RecordingGl.overlayText(create(FilterTypeGreenScreen.EFFECTS_FRAME_5, null, false)));
    }
}
