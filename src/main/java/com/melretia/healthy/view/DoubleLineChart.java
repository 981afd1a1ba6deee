/*
 * Stores lists of line data and marker views and gives the first of each to the parent LineChart.
 * Each drawing hook then loops over the stored sets, pointing the inherited mData at each one
 * before calling the parent's hook. After a pass, mData is left at the last set. Any code that
 * later reads the chart's data sees that set rather than the first.
 */
package com.melretia.healthy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.MarkerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart that draws several LineData sets by swapping mData before each draw pass.
 */
public class DoubleLineChart extends LineChart {
    /**
     * Matched to data sets by index inside drawMarkers.
     */
    private List<MarkerView> markerViews = new ArrayList<MarkerView>();
    /**
     * Drawn in list order, so later sets paint over earlier ones in each hook.
     */
    private List<LineData> datas = new ArrayList<LineData>();

    public DoubleLineChart(Context context) {
        super(context);
    }

    public DoubleLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawData() {
        for (LineData lineData : datas) {
            mData = lineData;
            super.drawData();
        }
    }

    @Override
    protected void drawAdditional() {
        for (LineData lineData : datas) {
            mData = lineData;
            super.drawAdditional();
        }
    }

    @Override
    protected void drawMarkers() {
        // Each set is drawn once, with the marker view at its own index.
        for (int i=0;i<datas.size();i++){
            mData = datas.get(i);
            // With fewer markers than sets, later sets keep the last marker assigned; for example,
            // 3 sets and 1 marker all use marker 0.
            if(i<markerViews.size())
            mMarkerView = markerViews.get(i);
            super.drawMarkers();
        }
    }

    @Override
    protected void drawValues() {
        for (LineData lineData : datas) {
            mData = lineData;
            super.drawValues();
        }
    }

    public void setMarkerView(List<MarkerView> markerViews) {
        this.markerViews.clear();
        // A null or empty list clears the stored markers but leaves the parent's current marker in
        // place.
        if (markerViews != null && markerViews.size() > 0) {
            this.markerViews.addAll(markerViews);
            super.setMarkerView(markerViews.get(0));
        }
    }

    public void setData(List<LineData> datas) {
        // A null or empty list clears the stored sets, so the draw loops render nothing while the
        // parent keeps its previous data.
        this.datas.clear();
        if (datas != null && datas.size() > 0) {
            this.datas.addAll(datas);
            super.setData(datas.get(0));
        }
    }
}
