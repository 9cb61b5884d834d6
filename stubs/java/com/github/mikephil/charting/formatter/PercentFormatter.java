// Stand-in for MPAndroidChart's PercentFormatter: value texts as percentages; the stand-in chart draws no value texts.
package com.github.mikephil.charting.formatter;

public class PercentFormatter {
}
