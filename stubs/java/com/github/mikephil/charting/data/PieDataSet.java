// Stand-in for MPAndroidChart's PieDataSet: the slices and their colours; the look settings the stand-in chart does not draw change nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<PieEntry> entries;
    private List<Integer> colors = new ArrayList<>();

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** The colours are used in turn, starting again after the last. */
    public int getColor(int index) {
        return colors.isEmpty() ? ColorTemplate.getHoloBlue() : colors.get(index % colors.size());
    }

    public void setDrawIcons(boolean enabled) {
    }

    public void setSliceSpace(float space) {
    }

    public void setIconsOffset(MPPointF offset) {
    }

    public void setSelectionShift(float shift) {
    }
}
