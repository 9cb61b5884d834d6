// Stand-in for MPAndroidChart's Entry: one value of a chart, with the icon it carries.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class Entry {

    private final Drawable icon;

    public Entry(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }
}
