// Stand-in for MPAndroidChart's ColorTemplate: the colours the app asks for.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public final class ColorTemplate {

    private ColorTemplate() {
    }

    /** Android's holo blue, #33B5E5. */
    public static int getHoloBlue() {
        return Color.rgb(0x33, 0xb5, 0xe5);
    }
}
