/*
 * Lets the user set a blood-sugar reading on one horizontal ruler, choose the measuring period
 * with two arrows, and post the result. The periods are fasting, one hour after a meal and two
 * hours after. onScrollChanged turns the scroll offset into dp, stores it in sugar and shows it in
 * mmol/L. It then labels the value low, normal or high, with limits that depend on the period
 * selected by position. The arrows change position and call onScrollChanged again so the label
 * follows the period, and the plus and minus buttons move the ruler by 7 dp. Saving maps the
 * period text to a code, adds the current time to the chosen date and sends the reading.
 */
package com.melretia.healthy.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.Base;
import com.melretia.healthy.bean.User;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.CommonUtils;
import com.melretia.healthy.utils.DateUtil;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.melretia.healthy.utils.StringUtils;
import com.melretia.healthy.view.MyProgressDialog;
import com.melretia.healthy.view.ObservableScrollView;
import com.melretia.healthy.view.ScrollViewListener;

import java.util.Date;

import org.json.JSONException;

/**
 * 记录血糖
 * 
 * 
 */
public class RecordBloodSugarActivity extends MyActivity implements
		ScrollViewListener, View.OnClickListener {
	private ObservableScrollView observableScrollView;
	private TextView bloodSugarStateTv, bloodSugarTv, bloodSugarContentTv,
			bloodSugarTimeTv, saveTv;
	/**
	 * Added to the ruler value before scaling; it is 0 and nothing in this class changes it, so
	 * the reading is dp / 70.
	 */
	private int mark = 0;
	private ImageButton titleLeftImg;
	/**
	 * Holds the ruler's scroll offset in dp. addSugar works the reading out from it, so a second
	 * save after a failed one sends the same value.
	 */
	private double sugar;
	private ImageView leftImg, rightImg, add_suger_rule, jian_suger_rule;
	/**
	 * Period names; both the state limits and the period code sent on save are chosen by matching
	 * these texts.
	 */
	private String[] content;
	/**
	 * Index into content, held between 0 and 2 by the arrow handlers.
	 */
	private int position;
	private String memberid;
	private String friendid;
	private String recordTime;
	private String state;

	private SharePreferenceUtil preferenceUtil;

	private User user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_blood_sugar);
		// initData has to run before initView, which shows content[0] and would fail on a null
		// array otherwise.
		initData();
		initView();
		addListener();
	}

	private void initView() {
		titleLeftImg = (ImageButton) this.findViewById(R.id.title_left_img);
		observableScrollView = (ObservableScrollView) this
				.findViewById(R.id.scrollview);
		bloodSugarStateTv = (TextView) this.findViewById(R.id.blood_sugar_state);
		bloodSugarTv = (TextView) this.findViewById(R.id.blood_sugar_data);
		leftImg = (ImageView) this.findViewById(R.id.left_img);
		rightImg = (ImageView) this.findViewById(R.id.right_img);
		bloodSugarContentTv = (TextView) this
				.findViewById(R.id.blood_sugar_content);
		bloodSugarTimeTv = (TextView) this.findViewById(R.id.blood_sugar_time);
		saveTv = (TextView) this.findViewById(R.id.blood_sugar_save);
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		add_suger_rule = (ImageView) this.findViewById(R.id.add_suger_rule);
		jian_suger_rule = (ImageView) this.findViewById(R.id.jian_suger_rule);
		observableScrollView.setScrollViewListener(this);
		add_suger_rule.setOnClickListener(this);
		jian_suger_rule.setOnClickListener(this);
		bloodSugarTimeTv.setText(DateUtil.getCurrentDateAndTime("yyyy-MM-dd"));
		bloodSugarStateTv.setText("血糖偏低");
		// Starting texts for zero offset, set before any scroll event arrives.
		bloodSugarTv.setText(0 + "mmol/L");
		bloodSugarContentTv.setText(content[0]);
	}

	private void initData() {
		content = new String[] { "空腹", "餐后1小时", "餐后2小时" };
	}

	private void addListener() {
		titleLeftImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RecordBloodSugarActivity.this.finish();

			}
		});
		leftImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops at the first period rather than wrapping round.
				position--;
				if (position < 0) {
					position = 0;
				}
				bloodSugarContentTv.setText(content[position]);
				// Rates the bar's current value again for the period now shown.
				onScrollChanged(observableScrollView, observableScrollView.getScrollX(), 0, -1, 0);
			}
		});

		rightImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops at the last period, as the left arrow stops at 0.
				position++;
				if (position > 2) {
					position = 2;
				}
				bloodSugarContentTv.setText(content[position]);
				// Passing -1 as oldx makes the x != oldx test pass for any real offset, so the
				// value and label are both refreshed.
				onScrollChanged(observableScrollView, observableScrollView.getScrollX(), 0, -1, 0);
			}
		});

		saveTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitCheck();
			}
		});
		bloodSugarTimeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DateUtil.setDate(RecordBloodSugarActivity.this, bloodSugarTimeTv);

			}
		});

	}

	/**
	 * Only horizontal moves of this ruler count; sugar is a double, so sugar / 7 keeps its
	 * fraction: 455 dp gives 6.5 mmol/L, which is high when fasting, low one hour after a meal and
	 * normal two hours after.
	 */
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		if (observableScrollView == scrollView && x != oldx) {

			sugar = px2dip(RecordBloodSugarActivity.this, x);
			bloodSugarTv.setText(StringUtils
					.get2Double((mark + sugar / 7) / 10) + "mmol/L");
			// The label is re-evaluated when the bar moves and when the arrows change the period.
			if ("空腹".equals(content[position])) {
				// Fasting: 3.9 or less is low, above 6.1 is high, otherwise normal; a value below
				// 0 also shows as 0 mmol/L.
				if (mark + sugar / 7 / 10 < 3.9 || mark + sugar / 7 / 10 == 3.9) {
					bloodSugarStateTv.setText("偏低");
					bloodSugarStateTv.setTextColor(getResources().getColor(
							R.color.blood_sugar_state));
					if (mark + sugar / 7 / 10 < 0) {
						bloodSugarTv.setText("0" + "mmol/L");
					}
				} else if (mark + sugar / 7 / 10 > 6.1) {
					bloodSugarStateTv.setText("偏高");
					bloodSugarStateTv.setTextColor(getResources().getColor(
							R.color.blood_sugar_state));
				} else {
					bloodSugarStateTv.setText("正常");
					bloodSugarStateTv.setTextColor(getResources().getColor(
							R.color.white));
				}
			} else if ("餐后1小时".equals(content[position])) {
				// One hour after a meal: below 6.7 is low, above 9.4 is high, and 6.7 to 9.4 is
				// normal.
				if (mark + sugar / 7 / 10 < 6.7) {
					bloodSugarStateTv.setText("偏低");
					bloodSugarStateTv.setTextColor(getResources().getColor(
							R.color.blood_sugar_state));
					if (mark + sugar / 7 / 10 < 0) {
						bloodSugarTv.setText("0" + "mmol/L");
					}

				} else if (mark + sugar / 7 / 10 > 9.4) {
					bloodSugarStateTv.setText("血糖偏高");
					bloodSugarStateTv.setTextColor(getResources().getColor(
							R.color.blood_sugar_state));
				} else {
					bloodSugarStateTv.setText("正常");
					bloodSugarStateTv.setTextColor(getResources().getColor(
							R.color.white));
				}
			} else if ("餐后2小时".equals(content[position])) {
				// Two hours after a meal has no low band: 7.8 or less is normal and anything above
				// it is high.
				if (mark + sugar / 7 / 10 < 7.8 || mark + sugar / 7 / 10 == 7.8) {
					bloodSugarStateTv.setText("正常");
					bloodSugarStateTv.setTextColor(getResources().getColor(
							R.color.white));
					if (mark + sugar / 7 / 10 < 0) {
						bloodSugarTv.setText("0" + "mmol/L");
					}
				} else {
					bloodSugarStateTv.setText("血糖偏高");
					bloodSugarStateTv.setTextColor(getResources().getColor(
							R.color.blood_sugar_state));
				}
			}
		}

	}

	/**
	 * Rounds px to the nearest whole dp, so the reading moves in steps of 1/70 mmol/L per dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 提交
	 */
	private void submitCheck() {
		// With no stored user, nothing is sent and no message is shown.
		user = preferenceUtil.getUser();
		String currentTime = CommonUtils.convertDate(new Date().getTime(),
				"HH:mm");
		if (user != null) {
			memberid = user.getId();
			// The period code comes from the shown text: fasting is 1, one hour after a meal is 2,
			// and anything else is 3.
			if ("空腹".equals(bloodSugarContentTv.getText().toString())) {
				state = "1";
			} else if ("餐后1小时".equals(bloodSugarContentTv.getText().toString())) {
				state = "2";
			} else {
				state = "3";
			}
			// The picked date plus the current HH:mm forms the record time.
			recordTime = bloodSugarTimeTv.getText().toString().trim() + " "
					+ currentTime;
			if (StringUtils.isBlank(recordTime)) {
				Toast.makeText(this, "请选择时间", Toast.LENGTH_LONG).show();
			} else {
				// The dialog is closed in the response callback.
				MyProgressDialog.progressDialog(this);
				addSugar();
			}
		}

	}

	private void addSugar() {
		HttpResponseUtils.getInstace(this).postJson(
				HttpPath.ADD_SUGAR,
				// The reading in tenths, divided by 10: 455 dp is sent as 6.5.
				HttpPostParams.getInstance().addSugarParams(memberid, memberid,
						StringUtils.get2Double(mark + sugar / 7) / 10, state, recordTime),
				new PostCommentResponseListener() {

					@Override
					public void requestCompleted(String response)
							throws JSONException {
						// Cancelled first so the dialog also closes for a null response, which
						// ends without any message.
						MyProgressDialog.cancleProgress();
						if (response != null) {
							Base base = GsonHandler.getNoExportGson().fromJson(
									response, Base.class);
							// Only the string true counts as success and closes the screen;
							// otherwise the user can save again.
							if ("true".equals(base.getSuccess())) {
								Toast.makeText(RecordBloodSugarActivity.this,
										"保存成功", Toast.LENGTH_LONG).show();
								finish();
							} else {
								Toast.makeText(RecordBloodSugarActivity.this,
										"保存失败", Toast.LENGTH_LONG).show();
							}
						}

					}
				});
	}

	/**
	 * The minus and plus buttons shift the ruler by 7 dp, 0.1 mmol/L, and keep the vertical
	 * offset; the reading changes in onScrollChanged once the ruler reports the move.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jian_suger_rule:
			int scrollX = px2dip(RecordBloodSugarActivity.this,
					observableScrollView.getScrollX());
			int scrollY = observableScrollView.getScrollY();
			int scrollLeft = scrollX - 7;
			observableScrollView
					.scrollTo(CommonUtils.dip2px(this, scrollLeft), scrollY);
			break;
		case R.id.add_suger_rule:
			int scrollX1 = px2dip(RecordBloodSugarActivity.this,
					observableScrollView.getScrollX());
			int scrollY1 = observableScrollView.getScrollY();
			int scrollRight = scrollX1 + 7;
			observableScrollView.scrollTo(CommonUtils.dip2px(this, scrollRight),
					scrollY1);
			break;
		}

	}
}
