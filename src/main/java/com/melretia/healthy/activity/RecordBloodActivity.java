/*
 * Lets the user set systolic pressure, diastolic pressure and heart rate on three horizontal
 * rulers, then posts them as one record. onScrollChanged turns each ruler's scroll offset into dp
 * and keeps it in a field. Each reading shows as a base value plus one unit per 7 dp. The plus and
 * minus buttons in onClick move a ruler by exactly 7 dp. Saving reads the logged-in user from
 * preferences, joins the chosen date with the current time and shows a progress dialog while the
 * three readings are sent; the screen closes only when the server reports success.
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
 * 记录血压
 * 
 */
public class RecordBloodActivity extends MyActivity implements ScrollViewListener, View.OnClickListener {
	private ImageButton titleLeftImg;
	private ObservableScrollView observableScrollView, observableScrollView1, observableScrollView2;
	private TextView bloodStateTv, bloodTv, bloodTimeTv, saveTv, bloodHeartTv;
	/**
	 * Systolic and diastolic values at zero ruler offset; the starting text 70/40mmHg set in
	 * initView matches them.
	 */
	private int hightPress = 70;
	private int lowPress = 40;

	/**
	 * Heart-rate value at zero offset, matching the starting text 40 set in initView.
	 */
	private int heart = 40;

	/**
	 * These hold the rulers' scroll offsets in dp. The readings sent on save are worked out from
	 * them, so a second save after a failed one sends the same values.
	 */
	private int heartrate, highblood, lowblood;
	private User user;

	private SharePreferenceUtil preferenceUtil;
	private String memberid;
	private String recordTime;
	private ImageView add_hightPress_img, jian_hightPress_img, add_shortPress_img, jian_shortPress_img, add_xinlv_img,
			jian_xinlv_img;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before initView looks up its views, or each findViewById
		// returns null.
		setContentView(R.layout.activity_record_blood);
		initView();
		addListener();
	}

	private void initView() {
		titleLeftImg = (ImageButton) this.findViewById(R.id.title_left_img);
		observableScrollView = (ObservableScrollView) this.findViewById(R.id.scrollview);
		observableScrollView1 = (ObservableScrollView) this.findViewById(R.id.scrollview1);
		observableScrollView2 = (ObservableScrollView) this.findViewById(R.id.scrollview2);
		bloodStateTv = (TextView) this.findViewById(R.id.blood_state_tv);
		bloodTv = (TextView) this.findViewById(R.id.blood_data_tv);
		bloodTimeTv = (TextView) this.findViewById(R.id.blood_time_tv);
		bloodHeartTv = (TextView) this.findViewById(R.id.blood_heart_tv);
		saveTv = (TextView) this.findViewById(R.id.blood_save_tv);
		add_hightPress_img = (ImageView) this.findViewById(R.id.add_hightpress_img);
		jian_hightPress_img = (ImageView) this.findViewById(R.id.jian_hightpress_img);
		add_shortPress_img = (ImageView) this.findViewById(R.id.add_shortpress_img);
		jian_shortPress_img = (ImageView) this.findViewById(R.id.jian_shortpress_img);
		add_xinlv_img = (ImageView) this.findViewById(R.id.add_xinlv_img);
		jian_xinlv_img = (ImageView) this.findViewById(R.id.jian_xinlv_img);
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		// All three rulers report to this one listener, and onScrollChanged tells them apart by
		// reference.
		observableScrollView.setScrollViewListener(this);
		observableScrollView1.setScrollViewListener(this);
		observableScrollView2.setScrollViewListener(this);
		add_hightPress_img.setOnClickListener(this);
		jian_hightPress_img.setOnClickListener(this);
		add_shortPress_img.setOnClickListener(this);
		jian_shortPress_img.setOnClickListener(this);
		add_xinlv_img.setOnClickListener(this);
		jian_xinlv_img.setOnClickListener(this);
		// The date field holds only the day; the time of day is added when saving.
		bloodTimeTv.setText(DateUtil.getCurrentDateAndTime("yyyy-MM-dd"));
		bloodTv.setText("70/40mmHg");
		bloodHeartTv.setText("40");

	}

	private void addListener() {
		titleLeftImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RecordBloodActivity.this.finish();

			}
		});
		saveTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitCheck();

			}
		});
		bloodTimeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DateUtil.setDate(RecordBloodActivity.this, bloodTimeTv);

			}
		});
	}

	/**
	 * Converts the new horizontal offset to dp and updates the reading of whichever ruler moved;
	 * integer division by 7 makes each 7 dp one unit, so 210 px at density 1.5 gives 140 dp, 20
	 * units, and a systolic value of 70 + 20 = 90.
	 */
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
		if (observableScrollView == scrollView) {

			// The offset is stored only when x changes; a vertical-only scroll keeps the old value
			// but still refreshes the state label below.
			if (x != oldx) {
				highblood = px2dip(RecordBloodActivity.this, x);
				bloodTv.setText((hightPress + highblood / 7) + "/" + (lowPress + lowblood / 7) + "mmHg");
			}
			// The label follows the ruler moved last: systolic below 90 is low, above 130 is high,
			// and 90 to 130 inclusive is normal.
			if ((hightPress + highblood / 7) < 90) {
				bloodStateTv.setText("偏低");
				bloodStateTv.setTextColor(getResources().getColor(R.color.blood_sugar_state));
			} else if ((hightPress + highblood / 7) > 130) {
				bloodStateTv.setText("偏高");
				bloodStateTv.setTextColor(getResources().getColor(R.color.blood_sugar_state));
			} else {
				bloodStateTv.setText("正常");
				bloodStateTv.setTextColor(getResources().getColor(R.color.white));
			}

		} else if (observableScrollView1 == scrollView) {

			if (x != oldx) {
				lowblood = px2dip(RecordBloodActivity.this, x);
				bloodTv.setText((hightPress + highblood / 7) + "/" + (lowPress + lowblood / 7) + "mmHg");
			}
			// For diastolic, below 60 is low, above 85 is high and 60 to 85 is normal; this
			// overwrites whatever label the systolic ruler set.
			if ((lowPress + lowblood / 7) < 60) {
				bloodStateTv.setText("偏低");
				bloodStateTv.setTextColor(getResources().getColor(R.color.blood_sugar_state));
			} else if ((lowPress + lowblood / 7) > 85) {
				bloodStateTv.setText("偏高");
				bloodStateTv.setTextColor(getResources().getColor(R.color.blood_sugar_state));
			} else {
				bloodStateTv.setText("正常");
				bloodStateTv.setTextColor(getResources().getColor(R.color.white));
			}

		} else if (observableScrollView2 == scrollView) {
			// Heart rate only updates its own text and has no state label.
			if (x != oldx) {
				heartrate = px2dip(RecordBloodActivity.this, x);
				bloodHeartTv.setText((heart + heartrate / 7) + "");
			}

		}

	}

	/**
	 * Rounds to the nearest dp by adding 0.5 before truncating: 3 px at density 2 gives 1.5 + 0.5,
	 * so 2.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 提交
	 */
	private void submitCheck() {
		// The user is read again on each tap; with no stored user the method does nothing, showing
		// neither dialog nor message.
		user = preferenceUtil.getUser();
		String currentTime = CommonUtils.convertDate(new Date().getTime(), "HH:mm");
		if (user != null) {
			memberid = user.getId();
			// The picked date plus the current HH:mm forms the record time.
			recordTime = bloodTimeTv.getText().toString().trim() + " " + currentTime;

			if (StringUtils.isBlank(recordTime)) {
				Toast.makeText(this, "请选择时间", Toast.LENGTH_LONG).show();
			} else {
				// The dialog stays up until the response callback cancels it.
				MyProgressDialog.progressDialog(this);
				addBlood();
			}
		}

	}

	private void addBlood() {
		// The three readings are worked out from the stored dp offsets with the same formulas the
		// display uses, so the values sent match the values shown.
		HttpResponseUtils.getInstace(this).postJson(
				HttpPath.ADD_BLOOD,
				HttpPostParams.getInstance().addBloodParams(memberid, memberid, hightPress + highblood / 7,
						lowPress + lowblood / 7, heart + heartrate / 7, recordTime), new PostCommentResponseListener() {

					@Override
					public void requestCompleted(String response) throws JSONException {
						// The dialog is cancelled before parsing, so it also closes for a null
						// response, which ends here without any message.
						MyProgressDialog.cancleProgress();
						if (response != null) {
							Base base = GsonHandler.getNoExportGson().fromJson(response, Base.class);
							// Success means the literal string true in the parsed Base; any other
							// value leaves the screen open for another try.
							if ("true".equals(base.getSuccess())) {
								Toast.makeText(RecordBloodActivity.this, "保存成功", Toast.LENGTH_LONG).show();
								finish();
							} else {
								Toast.makeText(RecordBloodActivity.this, "保存失败", Toast.LENGTH_LONG).show();
							}
						}

					}
				});

	}

	/**
	 * Each plus or minus button reads its ruler's offset in dp, shifts it by 7 dp, one unit of the
	 * reading, and scrolls there in px; no text is set here, and the reading changes in
	 * onScrollChanged once the ruler reports the move.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jian_hightpress_img:
			int scrollX = px2dip(RecordBloodActivity.this, observableScrollView.getScrollX());
			// The vertical offset is passed back unchanged so only the horizontal position moves.
			int scrollY = observableScrollView.getScrollY();
			int scrollLeft = scrollX - 7;
			observableScrollView.scrollTo(CommonUtils.dip2px(this, scrollLeft), scrollY);
			break;
		case R.id.add_hightpress_img:
			int scrollX1 = px2dip(RecordBloodActivity.this, observableScrollView.getScrollX());
			int scrollY1 = observableScrollView.getScrollY();
			int scrollRight = scrollX1 + 7;
			observableScrollView.scrollTo(CommonUtils.dip2px(this, scrollRight), scrollY1);
			break;
		case R.id.jian_shortpress_img:
			int scrollX2 = px2dip(RecordBloodActivity.this, observableScrollView1.getScrollX());
			int scrollY2 = observableScrollView1.getScrollY();
			int scrollLeft2 = scrollX2 - 7;
			observableScrollView1.scrollTo(CommonUtils.dip2px(this, scrollLeft2), scrollY2);
			break;
		case R.id.add_shortpress_img:
			int scrollX3 = px2dip(RecordBloodActivity.this, observableScrollView1.getScrollX());
			int scrollY3 = observableScrollView1.getScrollY();
			int scrollRight3 = scrollX3 + 7;
			observableScrollView1.scrollTo(CommonUtils.dip2px(this, scrollRight3), scrollY3);
			break;
		case R.id.jian_xinlv_img:
			int scrollX4 = px2dip(RecordBloodActivity.this, observableScrollView2.getScrollX());
			int scrollY4 = observableScrollView2.getScrollY();
			int scrollLeft4 = scrollX4 - 7;
			observableScrollView2.scrollTo(CommonUtils.dip2px(this, scrollLeft4), scrollY4);
			break;
		case R.id.add_xinlv_img:
			int scrollX5 = px2dip(RecordBloodActivity.this, observableScrollView2.getScrollX());
			int scrollY5 = observableScrollView2.getScrollY();
			int scrollRight5 = scrollX5 + 7;
			observableScrollView2.scrollTo(CommonUtils.dip2px(this, scrollRight5), scrollY5);
			break;
		}

	}
}
