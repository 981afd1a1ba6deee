/*
 * Displays a measurement result screen built from values passed in the intent extras: BMI,
 * healthy-weight and body-fat ranges, body-fat weight, waist-hip text and record time. onCreate
 * copies the extras into fields and formats the numeric ranges with two decimals. initView then
 * writes these fields into the text views, and initData picks a level image for BMI and one for
 * body-fat weight. The fields must be filled before initView and initData run, since both read
 * them. The re-test and title-right buttons each open another measurement screen.
 */
package com.melretia.healthy.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;

import java.text.DecimalFormat;

/**
 * 测量仪表盘记录结果
 * 
 * @category Activity
 * @name TestReportActivity
 */
public class TestReportActivity extends MyActivity implements View.OnClickListener {

	private String recordTime;
	private TextView merterPanelTme_txt;
	private ImageView weight_img; // 肥胖水平图片
	private ImageView fatWeight_img; // 体肥重量水平图片
	private TextView weight_txt; // 体重状态
	private TextView weightData_txt; // 健康体重范围
	private TextView fat_txt; // 体肥重量明细
	private TextView fatData_txt; // 体肥重量范围
	private TextView descrip_txt; // 腰臀比状态
	private TextView yaoTun_txt; // 腰臀比明细
	private ImageView reTest_btn; // 再测一次按钮
	private TextView record_txt; // 记录按钮

	private String sexValue; // 性别
	private Double weight; // 体重
	private Double bmiDouble; // 数值
	private String whrValueDoubles; // 腰臀比明细
	private Double bodyfatDouble; // 体肥重量
	private String bodyfatValue; // 体肥重量明细

	private Double healthWeightLeft;// 健康体重范围
	private String healthWeightLefts;
	private Double healthWeightright;
	private String healthWeightrights;
	private Double bodyfatLeft; // 体肥重量范围
	private String bodyfatLefts;
	private Double bodyfatRight;
	private String bodyfatRights;
	/**
	 * bmi数值
	 */
	private String bmiValue;
	private DecimalFormat decimalFormat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testreport);
		// The pattern "#.00" always prints two decimals but drops a leading zero, so 22.5 becomes
		// "22.50" and 0.5 becomes ".50".
		decimalFormat = new DecimalFormat("#.00");
		Bundle bundle = getIntent().getExtras();
		sexValue = bundle.getString("sex");
		bodyfatValue = bundle.getString("bodyfat");
		// getDouble returns 0.0 for a missing key, so an absent range value is shown as ".00kg".
		healthWeightLeft = bundle.getDouble("weightHealthyLeft");
		healthWeightright = bundle.getDouble("weightHealthyright");
		bodyfatLeft = bundle.getDouble("bodyFatLeft");
		bodyfatRight = bundle.getDouble("bodyFatRight");
		bodyfatDouble = bundle.getDouble("bodyfatDouble");
		weight = bundle.getDouble("markWeight");
		bmiDouble = bundle.getDouble("bmiDouble");
		recordTime = bundle.getString("recordtime");
		bmiValue = decimalFormat.format(bmiDouble);
		whrValueDoubles = bundle.getString("whr");
		bodyfatRights = decimalFormat.format(bodyfatRight);
		bodyfatLefts=decimalFormat.format(bodyfatLeft);
		healthWeightLefts=decimalFormat.format(healthWeightLeft);
		healthWeightrights=decimalFormat.format(healthWeightright);

		initView();
		initData();
	}

	private void initView() {
		setTitle("健身仪表盘记录结果");
		setTitleLeftImg(R.drawable.icon_fanhui);
		setTitleRightText("记录");
		merterPanelTme_txt = (TextView) findViewById(R.id.meterpaner_time_txt);
		weight_img = (ImageView) findViewById(R.id.record_weight_img);
		fatWeight_img = (ImageView) findViewById(R.id.record_fat_img);
		weight_txt = (TextView) findViewById(R.id.record_weight_txt);
		weightData_txt = (TextView) findViewById(R.id.record_data_txt);
		fat_txt = (TextView) findViewById(R.id.fat_weight_txt);
		fatData_txt = (TextView) findViewById(R.id.fat_data_txt);
		yaoTun_txt = (TextView) findViewById(R.id.yaotun_data_txt);
		reTest_btn = (ImageView) findViewById(R.id.retest_img);
		record_txt = (TextView) findViewById(R.id.title_right_text);
		merterPanelTme_txt.setText(recordTime);
		weight_txt.setText("BMI:" + bmiValue);
		weightData_txt.setText(healthWeightLefts + "kg" + "~" + healthWeightrights+ "kg");

		fat_txt.setText("体脂重量：" + bodyfatValue);
		fatData_txt.setText(bodyfatLefts+ "kg" + "~" + bodyfatRights+ "kg");
		yaoTun_txt.setText(whrValueDoubles);
		reTest_btn.setOnClickListener(this);
		record_txt.setOnClickListener(this);

	}

	/**
	 * 根据BMI和体脂重量设置评级图片
	 */
	private void initData() {
		// BMI bands are below 18.5, 18.5 up to 23.0, 23.0 up to 25.0, and 25.0 or more. For
		// example, 24.1 falls in the third band and shows the chaoweight image.
		if (bmiDouble < 18.5) {
			weight_img.setImageResource(R.drawable.piansou);
		} else if (bmiDouble >= 18.5 && bmiDouble < 23.0) {
			weight_img.setImageResource(R.drawable.healthy);
		} else if (bmiDouble >= 23.0 && bmiDouble < 25.0) {
			weight_img.setImageResource(R.drawable.chaoweight);
		} else if (bmiDouble >= 25.0) {
			weight_img.setImageResource(R.drawable.fat);
		}

		// sexValue comes from the "sex" extra; any value other than "M" or "F" leaves the body-fat
		// image unset.
		if (sexValue.equals("M")) {
			Log.i("tag", sexValue);
			Log.i("tag", "14/100: " + "0");
			// Thresholds are fractions of body weight. For weight 70 the male cut-offs are 9.8,
			// 11.9 and 17.5, so a body-fat weight of 12.0 lands in the third band.
			if (bodyfatDouble < weight * 0.14) {
				Log.i("tag", bodyfatDouble + "体脂重量");
				Log.i("tag", weight + "体重");
				fatWeight_img.setImageResource(R.drawable.piansou);
			} else if (bodyfatDouble >= weight * 0.14 && bodyfatDouble < weight * 0.17) {
				fatWeight_img.setImageResource(R.drawable.healthy);
			} else if (bodyfatDouble >= weight * 0.17 && bodyfatDouble <= weight * 0.25) {
				fatWeight_img.setImageResource(R.drawable.chaoweight);
			} else if (bodyfatDouble > weight * 0.25) {
				fatWeight_img.setImageResource(R.drawable.fat);
			}
		} else if (sexValue.equals("F")) {
			Log.i("tag", sexValue);
			// Female cut-offs are 21, 24 and 31 percent of weight; for weight 60 that gives 12.6,
			// 14.4 and 18.6.
			if (bodyfatDouble < weight * 0.21) {
				Log.i("tag", bodyfatDouble + "体脂重量");
				Log.i("tag", weight + "体重");
				fatWeight_img.setImageResource(R.drawable.piansou);
			} else if (bodyfatDouble >= weight * 0.21 && bodyfatDouble < weight * 0.24) {
				fatWeight_img.setImageResource(R.drawable.healthy);
			} else if (bodyfatDouble >= weight * 0.24 && bodyfatDouble <= weight * 0.31) {
				fatWeight_img.setImageResource(R.drawable.chaoweight);
			} else if (bodyfatDouble > weight * 0.31) {
				fatWeight_img.setImageResource(R.drawable.fat);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retest_img:
			// 再测一次
			enterPage(FPMeterPanelActivity.class);
			break;
		case R.id.title_right_text:
			enterPage(MerterPanelActivity.class);
			break;
		default:
			break;
		}
	}

}
