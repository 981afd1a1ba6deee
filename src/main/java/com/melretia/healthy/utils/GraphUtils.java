/*
 * Builds an AChartEngine smoothed line chart of health records for one tag string, which picks the
 * bean class to read, the y range and labels, the line colour and the plotted values.
 * getLineChartView stores the list in the static records field before calling
 * getXYMultipleSeriesDataset, which reads that field, so calling the dataset method directly plots
 * whatever list was stored last. Each record map holds its bean under the key "name", and a bean
 * of a class other than the one the tag expects throws ClassCastException. Record i is drawn at x
 * = i + 1 with its time string as the x label; the "血压" tag draws high and low values as two
 * series.
 */
package com.melretia.healthy.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.melretia.healthy.bean.Blood;
import com.melretia.healthy.bean.Bmi;
import com.melretia.healthy.bean.Sport;
import com.melretia.healthy.bean.Sugar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphUtils {

	/**
	 * Lazily created instance; all methods here are static, so it holds no chart state.
	 */
	private static GraphUtils graph;
	private static String[] s = { "A", "血糖", "C" };
	/**
	 * Shared by both static methods and replaced on every getLineChartView call; it starts empty.
	 */
	private static ArrayList<HashMap<String, Object>> records = new ArrayList<HashMap<String, Object>>();

	/**
	 * 获取GraphUtils对象
	 */
	public static GraphUtils getInstance() {
		if (graph == null) {
			graph = new GraphUtils();
		}
		return graph;
	}

	/**
	 * 获取图表视图
	 */
	public static View getLineChartView(Context context,
			List<HashMap<String, Object>> recordList, String tag) {
		// The list must be an ArrayList, or this cast throws ClassCastException.
		records = (ArrayList<HashMap<String, Object>>) recordList;

		// 设置图表中曲线本身的样式，包括颜色、点的大小以及线的粗细等
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setBackgroundColor(Color.parseColor("#FFFFFF")); // 设置背景颜色
		renderer.setApplyBackgroundColor(true);
		renderer.setMarginsColor(Color.parseColor("#FFFFFF")); // 设置四周背景颜色
		// Pans along X within the pan limits below, so records after the fourth can be reached.
		renderer.setPanEnabled(true, false);
		renderer.setLabelsTextSize(20); // 设置刻度显示的文本的文本大小
		renderer.setMargins(new int[] { 20, 35, 15, 5 }); // 设置图表的外边框(上/左/下/右)

		// Zero numeric x labels, so only the record-time text labels added below appear on the x
		// axis.
		renderer.setXLabels(0); // 设置X轴最多可以显示多少个点,但不一定都能显示
		renderer.setShowGrid(true);
		renderer.setGridColor(Color.parseColor("#eeeeee")); // 网格颜色，默认是灰色
		renderer.setPointSize(5);

		Paint.Align align = renderer.getYAxisAlign(0); // 获取轴的对齐方式
		renderer.setYLabelsAlign(align);
		renderer.setYLabels(6);
		renderer.setYLabelsColor(0, Color.BLACK);
		// The X range 0.1 to 4 frames points 1 to 4 at first; panning shows the rest.
		renderer.setXAxisMin(0.1);
		renderer.setXAxisMax(4);
		renderer.setXLabelsColor(Color.BLACK);
		renderer.setAxesColor(Color.BLACK);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		// The array bounds x and y to 0–1000; y panning is disabled above, so only the x bounds
		// take effect.
		renderer.setPanLimits(new double[] { 0, 1000, 0, 1000 });

		// 获取曲线的数据集
		XYMultipleSeriesDataset dataset = getXYMultipleSeriesDataset(tag);
		// One series renderer styles every line; the "血压" branch registers it twice so each of its
		// two series has a renderer, and both lines share colour and fill.
		XYSeriesRenderer xy_r = new XYSeriesRenderer();
		xy_r.setLineWidth(2);
		xy_r.setDisplayChartValues(true);
		xy_r.setChartValuesTextSize(18); // 设置数字显示的文本的大小
		xy_r.setDisplayChartValuesDistance(30); // 设置数字显示在离点正上方距离
		xy_r.setPointStyle(PointStyle.CIRCLE);
		xy_r.setFillBelowLine(true);
		xy_r.setFillPoints(true);
		// Label positions start at 1, matching the x values given to the series.
		int j = 0;

		// Sugar beans: y runs from 0 to 30, labelled every 5, and each point is labelled with its
		// getRecordtime.
		if ("血糖".equals(tag)) {
			renderer.setYAxisMax(30);
			renderer.setYAxisMin(0);
			renderer.addYTextLabel(30, "30");
			renderer.addYTextLabel(25, "25");
			renderer.addYTextLabel(20, "20");
			renderer.addYTextLabel(15, "15");
			renderer.addYTextLabel(10, "10");
			renderer.addYTextLabel(5, "5");
			renderer.addYTextLabel(0, "0");
			xy_r.setColor(Color.parseColor("#A288D2"));
			xy_r.setFillBelowLineColor(Color.parseColor("#66A288D2"));
			for (int i = 0; i < records.size(); i++) {
				renderer.addTextLabel(++j,
						((Sugar) records.get(i).get("name")).getRecordtime());
			}

		} else if ("体重".equals(tag)) {
			renderer.setYAxisMax(30);
			renderer.setYAxisMin(0);
			renderer.addYTextLabel(30, "30");
			renderer.addYTextLabel(25, "25");
			renderer.addYTextLabel(20, "20");
			renderer.addYTextLabel(15, "15");
			renderer.addYTextLabel(10, "10");
			renderer.addYTextLabel(5, "5");
			renderer.addYTextLabel(0, "0");
			xy_r.setColor(Color.parseColor("#FA8FBB"));
			xy_r.setFillBelowLineColor(Color.parseColor("#66FA8FBB"));

			// Bmi beans use the same 0–30 scale as the sugar chart, labelled by record time.
			for (int i = 0; i < records.size(); i++) {
				renderer.addTextLabel(++j,
						((Bmi) records.get(i).get("name")).getRecordtime());
			}

		} else if ("运动".equals(tag)) {
			// Sport beans: 0 to 120 labelled every 20, with x labels from getCreatetime rather
			// than a record time.
			renderer.setYAxisMin(0);
			renderer.setYAxisMax(120);
			xy_r.setColor(Color.parseColor("#57C894"));
			xy_r.setFillBelowLineColor(Color.parseColor("#6657C894"));

			renderer.addYTextLabel(120, "120");
			renderer.addYTextLabel(100, "100");
			renderer.addYTextLabel(80, "80");
			renderer.addYTextLabel(60, "60");
			renderer.addYTextLabel(40, "40");
			renderer.addYTextLabel(20, "20");
			renderer.addYTextLabel(0, "0");
			for (int i = 0; i < records.size(); i++) {
				renderer.addTextLabel(++j,
						((Sport) records.get(i).get("name")).getCreatetime());
			}
		} else if ("血压".equals(tag)) {
			// Blood beans: 0 to 300 labelled every 50, shared by the high and low series.
			renderer.setYAxisMax(300);
			renderer.setYAxisMin(0);
			renderer.addYTextLabel(300, "300");
			renderer.addYTextLabel(250, "250");
			renderer.addYTextLabel(200, "200");
			renderer.addYTextLabel(150, "150");
			renderer.addYTextLabel(100, "100");
			renderer.addYTextLabel(50, "50");
			renderer.addYTextLabel(0, "0");
			xy_r.setColor(Color.parseColor("#58CED3"));
			xy_r.setFillBelowLineColor(Color.parseColor("#6658CED3"));

			for (int i = 0; i < records.size(); i++) {
				renderer.addTextLabel(++j,
						((Blood) records.get(i).get("name")).getRecordtime());
			}

			// 血压有高压、低压两条曲线，再添加一次渲染器
			renderer.addSeriesRenderer(xy_r);
		} else if ("心率".equals(tag)) {
			// Heart rate also reads Blood beans on the same 0–300 scale, but with a single series.
			renderer.setYAxisMax(300);
			renderer.setYAxisMin(0);
			renderer.addYTextLabel(300, "300");
			renderer.addYTextLabel(250, "250");
			renderer.addYTextLabel(200, "200");
			renderer.addYTextLabel(150, "150");
			renderer.addYTextLabel(100, "100");
			renderer.addYTextLabel(50, "50");
			renderer.addYTextLabel(0, "0");
			xy_r.setColor(Color.parseColor("#58CED3"));
			xy_r.setFillBelowLineColor(Color.parseColor("#6658CED3"));

			for (int i = 0; i < records.size(); i++) {
				renderer.addTextLabel(++j,
						((Blood) records.get(i).get("name")).getRecordtime());
			}
		}
		// Reached for every tag; an unrecognised tag still adds this renderer but gets an empty
		// dataset.
		renderer.addSeriesRenderer(xy_r);
		// 0.33f is the curve smoothness passed to the cubic line chart.
		return ChartFactory.getCubeLineChartView(context, dataset, renderer,
				0.33f);

	}

	/**
	 * 获取标题和数字源:dataset
	 */
	public static XYMultipleSeriesDataset getXYMultipleSeriesDataset(String tag) {

		// Reads the static records field and passes each bean value through Double.valueOf, so if
		// a getter returns non-numeric text a NumberFormatException is thrown; an unknown tag
		// returns a dataset with no series.
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries xy_series;
		if ("血糖".equals(tag)) {
			xy_series = new XYSeries("血糖");
			// i runs from 1 to size and reads record i - 1, so three records give points at x = 1,
			// 2, 3, the same positions as the text labels.
			for (int i = 1; i < records.size() + 1; i++) {
				xy_series.add(
						i,
						Double.valueOf(
								((Sugar) records.get(i - 1).get("name"))
										.getSugar()).doubleValue());
			}
			dataset.addSeries(xy_series);
		}
		if ("体重".equals(tag)) {
			xy_series = new XYSeries("BMI");
			for (int i = 1; i < records.size() + 1; i++) {
				xy_series.add(
						i,
						Double.valueOf(
								((Bmi) records.get(i - 1).get("name")).getBmi())
								.doubleValue());
			}
			dataset.addSeries(xy_series);
		}

		if ("运动".equals(tag)) {
			xy_series = new XYSeries("时长");
			for (int i = 1; i < records.size() + 1; i++) {
				xy_series.add(
						i,
						Double.valueOf(
								((Sport) records.get(i - 1).get("name"))
										.getSporttime()).doubleValue());
			}
			dataset.addSeries(xy_series);
		}
		if ("血压".equals(tag)) {
			xy_series = new XYSeries("血压");
			for (int i = 1; i < records.size() + 1; i++) {
				xy_series.add(
						i,
						Double.valueOf(
								((Blood) records.get(i - 1).get("name"))
										.getHighblood()).doubleValue());
			}
			dataset.addSeries(xy_series);
			// Low values form a second series at the same x positions, added after the high series
			// so each matches its own renderer entry in the same order.
			XYSeries xy_series2 = new XYSeries("血压");
			for (int i = 1; i < records.size() + 1; i++) {
				xy_series2.add(
						i,
						Double.valueOf(
								((Blood) records.get(i - 1).get("name"))
										.getLowblood()).doubleValue());
			}
			dataset.addSeries(xy_series2);

		}
		if ("心率".equals(tag)) {
			// Heart rate values are read from Blood beans through getHeartrate.
			xy_series = new XYSeries("心率");
			for (int i = 1; i < records.size() + 1; i++) {
				xy_series.add(
						i,
						Double.valueOf(
								((Blood) records.get(i - 1).get("name"))
										.getHeartrate()).doubleValue());
			}
			dataset.addSeries(xy_series);
		}
		return dataset;

	}

}
