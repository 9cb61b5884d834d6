// Stand-in for MPAndroidChart's Highlight: which entry of the data set was picked.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final int dataIndex;

    public Highlight(int dataIndex) {
        this.dataIndex = dataIndex;
    }

    public int getDataIndex() {
        return dataIndex;
    }
}
