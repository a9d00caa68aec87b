/*
 * Lists the green-screen effects the app offers and turns a chosen effect into a GPU filter.
 * createGlFilter first builds the overlay caption from the date and message preferences read
 * through GreenScreenUtils. It then picks the filter type and, for frame effects, resolves that
 * effect's numbered raw resources through getListofId. createFilterAdjuster supplies a slider
 * handler only for EFFECTS_FRAME_1, mapping a 0–100 percentage to blur size with range. The
 * declaration order of the constants is the index order the camera screens use to look up the
 * selected effect.
 */
package com.synovia.greenscreenpro.GreenScreen;

import android.content.Context;
import android.content.res.Resources;

import com.daasuu.gpuv.egl.filter.GlFilter;
import com.daasuu.gpuv.egl.filters2.GlGreenScreen;
import com.synovia.greenscreenpro.gpuvideoandroid.filter.GlBitmapOverlaySample;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum FilterTypeGreenScreen {
    DEFAULT,
    EFFECTS_FRAME_1,
    EFFECTS_FRAME_2,
    EFFECTS_FRAME_3,
    EFFECTS_FRAME_4,
    EFFECTS_FRAME_5,
    EFFECTS_FRAME_6,
    EFFECTS_FRAME_7,

  ;

    /**
     * Passed as the second GlGreenScreen argument: EFFECTS_FRAME_2 to 7 use GREENSCREEN_FRAME,
     * while EFFECTS_FRAME_1 uses GREENSCREEN_CUS_FRAME together with its extra file list
     * arguments.
     */
    private static int GREENSCREEN_FRAME = 200;
    private static int GREENSCREEN_CUS_FRAME = 300;



    /**
     * The list follows values(), so index i is the i-th declared constant, for example 0 is
     * DEFAULT and 7 is EFFECTS_FRAME_7.
     */
    public static List<FilterTypeGreenScreen> createFilterList() {
        return Arrays.asList(FilterTypeGreenScreen.values());
    }

    public static GlFilter createGlFilter(final FilterTypeGreenScreen filterType, Context context, int orientation, ArrayList<String> filelist,int width, int height, boolean Customframe ) {

        String OverlayText ="";
        boolean show_OverlayText = false;
        int sub_flag = 0;

        // With both switches on, the caption is the timestamp, a space, then the message. With
        // only the message on, it is just the message. With neither on, it stays empty and
        // show_OverlayText stays false.
        if( GreenScreenUtils.getGreenScreenDateStatus(context) ){
            OverlayText = GreenScreenUtils.generateDate() + " ";
            sub_flag = 1;
        }

        if( GreenScreenUtils.getGreenScreenMessageStatus(context) ){
            OverlayText = OverlayText + GreenScreenUtils.getGreenScreenMessageValue(context);
            sub_flag = 1;
        }

        if( sub_flag !=0 ){
            show_OverlayText = true;
        }

        switch (filterType) {
            case DEFAULT:
                // DEFAULT receives the caption even when it is empty, and gets no show flag.
                return new GlBitmapOverlaySample(OverlayText);

            case EFFECTS_FRAME_1:
                // Only this case uses filelist, so filelist must not be null here; its size is
                // passed in as a separate count.
                return new GlGreenScreen(context, GREENSCREEN_CUS_FRAME, getListofId(context, 31, "gs_frame1_"),OverlayText,show_OverlayText,orientation, filelist, filelist.size(),width, height,  Customframe );

            case EFFECTS_FRAME_2:
                return new GlGreenScreen(context, GREENSCREEN_FRAME, getListofId(context, 11, "gs_frame2_"),OverlayText,show_OverlayText,orientation, width, height );

            case EFFECTS_FRAME_3:
                return new GlGreenScreen(context, GREENSCREEN_FRAME, getListofId(context, 30, "gs_frame3_"),OverlayText,show_OverlayText,orientation, width, height);

            case EFFECTS_FRAME_4:
                return new GlGreenScreen(context, GREENSCREEN_FRAME, getListofId(context, 10, "gs_frame4_"),OverlayText,show_OverlayText,orientation, width, height);

            case EFFECTS_FRAME_5:
                return new GlGreenScreen(context, GREENSCREEN_FRAME, getListofId(context, 10, "gs_frame5_"),OverlayText,show_OverlayText,orientation, width, height);

            case EFFECTS_FRAME_6:
                return new GlGreenScreen(context, GREENSCREEN_FRAME, getListofId(context, 9, "gs_frame6_"),OverlayText,show_OverlayText,orientation, width, height);

            case EFFECTS_FRAME_7:
                return new GlGreenScreen(context, GREENSCREEN_FRAME, getListofId(context, 28, "gs_frame7_"),OverlayText,show_OverlayText,orientation, width, height);


            default:
                return new GlFilter();
        }
    }

    /**
     * Looks up n raw resources named preFix followed by 0 to n-1; for n = 11 and "gs_frame2_" that
     * is gs_frame2_0 through gs_frame2_10. A name with no matching resource leaves 0 in its slot.
     */
    private static int[] getListofId(Context context, int n, String preFix) {
        int[] ids = new int[n];
        Resources resources = context.getResources();
        for (int i=0; i<n; i++) {
            ids[i] = resources.getIdentifier(preFix + i, "raw", context.getPackageName());
        }
        return ids;
    }

    /*
     * Get the current gpuImage filter adjuster.
     *
     * @return The current gpuImage filter adjuster. If this filter cannot be adjusted null is
     * returned.
     */
    public static FilterAdjusterEffects createFilterAdjuster(final FilterTypeGreenScreen filterType) {
        switch (filterType) {
            // The adjuster casts to GlGreenScreen, so it must only be given the filter built for
            // EFFECTS_FRAME_1.
            case EFFECTS_FRAME_1:
                return new FilterAdjusterEffects() {
                    @Override
                    public void adjust(GlFilter filter,int percentage) {
                        ((GlGreenScreen) filter).setBlurSize(range(percentage, 0.0f, 1.0f));
                    }
                };

            default:
                return null;
        }
    }

    /**
     * Maps 0–100 linearly onto start..end: 50 with 0.0 and 1.0 gives (1.0 - 0.0) * 50 / 100 + 0.0
     * = 0.5. The percentage is not clamped, so 150 gives 1.5.
     */
    private static float range(final int percentage, final float start, final float end) {
        return (end - start) * percentage / 100.0f + start;
    }


}
