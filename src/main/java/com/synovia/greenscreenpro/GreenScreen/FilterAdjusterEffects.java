package com.synovia.greenscreenpro.GreenScreen;

import com.daasuu.gpuv.egl.filter.GlFilter;

/**
 * Sets a filter's strength from a percentage (see FilterTypeGreenScreen.createFilterAdjuster).
 */
public interface FilterAdjusterEffects {
    void adjust(GlFilter filter, int percentage);
}
