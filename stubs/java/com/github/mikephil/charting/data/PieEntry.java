// Stand-in for MPAndroidChart's PieEntry: one slice's value and label.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class PieEntry extends Entry {

    private final float value;
    private final String label;

    public PieEntry(float value, String label, Drawable icon) {
        super(icon);
        this.value = value;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
