/*
 * Shows a pie chart of how many vehicles are in each of three status groups and hands the tapped
 * group's label back to the activity that started it. onCreate sets up the chart and counts status
 * codes from the static DashboadPremiumFragmnet.vehicleLists into mValues. setData then turns
 * those counts into slices whose icons come from the drawables array. Tapping a slice matches its
 * icon by reference against drawables and finishes with the matching mStatus label as the
 * "vStatus" result. The arrays mStatus, mValues, drawables and MATERIAL_COLORS share one index
 * order: running, parked, out of network.
 */
package com.ralberio.svtrack.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.ralberio.svtrack.R;
import com.ralberio.svtrack.fragments.DashboadPremiumFragmnet;
import com.ralberio.svtrack.model.VehicleList;

import java.util.ArrayList;

public class ChartActivity extends AppCompatActivity {
    private PieChart mChart;
    /**
     * Labels returned to the caller as the "vStatus" extra, indexed like the slices.
     */
    protected String[] mStatus = new String[]{
            "Running", "Parked", "Out of network",
    };
    /**
     * Per-status vehicle counts, overwritten by each recount before setData reads them.
     */
    protected int[] mValues= {
            0,
            0,
            0,
    };

    /**
     * Slice colors in slice order, parsed once when the class loads through rgb below.
     */
    public static final int[] MATERIAL_COLORS = {
            rgb("#8ede05"),
            rgb("#efeb03"),
            rgb("#f20206"),
    };
    /**
     * One drawable per slice, used both as entry icons and as identity keys in the selection
     * listener; setData must run only after onCreate fills this array.
     */
    Drawable[] drawables;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat);
        // The status bar is recolored only on API level M and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(ChartActivity.this, R.color.colorPrimary));
        }
        activity=this;
         drawables = new Drawable[]{
                ContextCompat.getDrawable(activity, R.drawable.car),
                ContextCompat.getDrawable(activity, R.drawable.car),
                ContextCompat.getDrawable(activity, R.drawable.car)
        };
        mChart = (PieChart) findViewById(R.id.mChart);
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);



        int run = 0;
        int patked = 0;
        int outOfNetwork = 0;

        // Status code "1" counts as running, "2" as parked and "0" as out of network; any other
        // code is counted nowhere, so the three slices can total less than the list size.
        for (int i = 0; i <  DashboadPremiumFragmnet.vehicleLists.size(); i++) {
            VehicleList vehicleList = DashboadPremiumFragmnet.vehicleLists.get(i);
            if (vehicleList.getVehicle_status().equalsIgnoreCase("1")) {
                run++;
            } else if (vehicleList.getVehicle_status().equalsIgnoreCase("2")) {
                patked++;
            } else if (vehicleList.getVehicle_status().equalsIgnoreCase("0")) {
                outOfNetwork++;
            }
        }
        mValues[0]= run;
        mValues[1]= patked;
        mValues[2]= outOfNetwork;
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        mChart.setHoleRadius(20f);
        mChart.setTransparentCircleRadius(0f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);


        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Recounts from DashboadPremiumFragmnet.arraylist rather than vehicleLists, using the same
        // code mapping, then rebuilds and re-animates the chart.
        findViewById(R.id.btn_clear_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int run = 0;
                int patked = 0;
                int outOfNetwork = 0;

                for (int i = 0; i <  DashboadPremiumFragmnet.arraylist.size(); i++) {
                    VehicleList vehicleList = DashboadPremiumFragmnet.arraylist.get(i);
                    if (vehicleList.getVehicle_status().equalsIgnoreCase("1")) {
                        run++;
                    } else if (vehicleList.getVehicle_status().equalsIgnoreCase("2")) {
                        patked++;
                    } else if (vehicleList.getVehicle_status().equalsIgnoreCase("0")) {
                        outOfNetwork++;
                    }
                }
                mValues[0]= run;
                mValues[1]= patked;
                mValues[2]= outOfNetwork;
                setData( );
                mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
            }
        });

        // A tap finds the slice by comparing the entry's icon reference with each drawables
        // element. For example, tapping the parked slice gives the entry built with drawables[1],
        // so the result carries "Parked". The activity then returns RESULT_OK and finishes.
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Log.i("TAG", "onValueSelected: "+e.getIcon());
                Log.i("TAG", "onValueSelected: ---"+h.getDataIndex());

                if (drawables[0] == e.getIcon()) {
                    Log.i("TAG", "onValueSelected: 1");
                    Intent intent = new Intent();
                    intent.putExtra("vStatus", mStatus[0]);
                    setResult(Activity.RESULT_OK, intent);
                    finish();//finishing activity
                } else if( drawables[1] == e.getIcon()){
                    Log.i("TAG", "onValueSelected: 2");
                    Intent intent = new Intent();
                    intent.putExtra("vStatus", mStatus[1]);
                    setResult(Activity.RESULT_OK, intent);
                    finish();//finishing activity
                } else if( drawables[2] == e.getIcon()){
                    Log.i("TAG", "onValueSelected: 3");
                    Intent intent = new Intent();
                    intent.putExtra("vStatus", mStatus[2]);
                    setResult(Activity.RESULT_OK, intent);
                    finish();//finishing activity
                } else if( drawables[3] == e.getIcon()){
                    Log.i("TAG", "onValueSelected: 4");
                    Intent intent = new Intent();
                    intent.putExtra("vStatus", mStatus[3]);
                    setResult(Activity.RESULT_OK, intent);
                    finish();//finishing activity
                }

            }

            @Override
            public void onNothingSelected() {

            }
        });
        // The first draw happens after the listeners are registered, so taps on the initial chart
        // are handled.
        setData();
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
    }

    /**
     * Builds three entries from mValues in fixed order, with each count as its label. A zero count
     * gets an empty label so no "0" text sits on a zero-size slice; for example, mValues {4,0,2}
     * gives the labels "4", "" and "2".
     */
    private void setData() {
        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(mValues[0], mValues[0]==0?"":mValues[0] + "", drawables[0]));
        entries.add(new PieEntry(mValues[1], mValues[1]==0?"":mValues[1] + "", drawables[1]));
        entries.add(new PieEntry(mValues[2], mValues[2]==0?"":mValues[2] + "", drawables[2]));
        for (PieEntry pieEntry:entries){
            Log.i("TAG", "setData: "+pieEntry.getValue());
        }
        PieDataSet dataSet = new PieDataSet(entries, "");

        // Icons are attached only to identify slices on selection, not to be drawn.
        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();


        // PieDataSet assigns colors by entry index, so entry i gets MATERIAL_COLORS[i]; holo blue
        // follows as a fourth color.
        for (int c : MATERIAL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());

        data.setValueTextSize(25f);
        data.setValueTextColor(Color.WHITE);
        // Values are not drawn, so the percent formatter, text size and color take effect only if
        // drawing is turned back on.
        data.setDrawValues(false);
        mChart.setData(data);
        // undo all highlights
        mChart.highlightValues(null);
        // Forces a redraw with the new data.
        mChart.invalidate();
    }

    /**
     * Strips '#', parses the rest as base-16 and masks out the red, green and blue bytes. For
     * example, "#102030" becomes 0x102030, giving r=16, g=32 and b=48. Color.rgb makes the result
     * fully opaque, so any alpha byte in an eight-digit input is dropped. A non-hex string throws
     * NumberFormatException.
     */
    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;
        return Color.rgb(r, g, b);
    }
}
