/*
 * Shows one health report. A Report and an optional type arrive in the intent; the full record is
 * fetched by id, then type label, date, name, remark and up to three images are filled in. Image
 * paths are gathered into mImgPaths, and tapping an image opens the full-screen viewer at that
 * image's tag index. Unless the type is 1, the title's right text offers editing, which hands the
 * current report to EditReportActivity and closes this page.
 */
package com.melretia.healthy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.Imglist;
import com.melretia.healthy.bean.Report;
import com.melretia.healthy.bean.ReportList;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.view.MyProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ReportDetailActivity extends MyActivity implements View.OnClickListener {
	private TextView mTvReportType;
	private TextView mTvReportDate;
	private Report mReport;
	/**
	 * Defaults to 0 when no "type" extra is given, so the edit action shows unless the caller
	 * passes 1.
	 */
	private int mType;
	private Context mContext;
	private TextView mTvName;
	private EditText mReportRemark;
	private TextView mTvReportRemark;
	private ImageView mImgReport1;
	private ImageView mImgReport2;
	private ImageView mImgReport3;
	private LinearLayout mReportImgItem1;
	private LinearLayout mReportImgItem2;
	private LinearLayout mReportImgItem3;
	private View mLine2;
	private String reportImgPath;
	private String reportImgPath1;
	private String reportImgPath2;
	/**
	 * Ordered file paths; the image view tags are indices into this list.
	 */
	private List<String> mImgPaths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.get("report") != null) {
					// The extra must be a Report, or the cast throws ClassCastException.
					mReport = (Report) getIntent().getExtras().get("report");
				}
				if (bundle.get("type") != null) {
					// Unboxed from Integer; an extra of any other type throws here.
					mType = (Integer) bundle.get("type");
				}
			}
		}
		MyProgressDialog.progressDialog(mContext);
		initView();
		initData();
	}

	private void initView() {
		setContentView(R.layout.activity_report_detail);
		setTitle("报告详情");
		setTitleLeftImg(R.drawable.icon_fanhui);
		if (mType != 1) {
			setTitleRightText("编辑");
		}
		findView();
	}

	private void findView() {
		mTvReportType = (TextView) findViewById(R.id.tv_report_type);
		mTvReportDate = (TextView) findViewById(R.id.tv_date);
		mTvReportRemark = (TextView) findViewById(R.id.tv_report_remark);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mReportRemark = (EditText) findViewById(R.id.et_report_remark);
		mImgReport1 = (ImageView) findViewById(R.id.iv_report_img1);
		mImgReport2 = (ImageView) findViewById(R.id.iv_report_img2);
		mImgReport3 = (ImageView) findViewById(R.id.iv_report_img3);
		mReportImgItem1 = (LinearLayout) findViewById(R.id.ll_report_img1);
		mReportImgItem2 = (LinearLayout) findViewById(R.id.ll_report_img2);
		mReportImgItem3 = (LinearLayout) findViewById(R.id.ll_report_img3);
		mLine2 = findViewById(R.id.line_2);
		// Tags 0 to 2 index mImgPaths for showBigImage; setData may retag the third view.
		mImgReport1.setTag(0);
		mImgReport2.setTag(1);
		mImgReport3.setTag(2);
		mImgReport1.setOnClickListener(this);
		mImgReport2.setOnClickListener(this);
		mImgReport3.setOnClickListener(this);
	}

	/**
	 * Runs only when a report was received and posts its id; on success mReport is replaced by the
	 * first report returned, so later edits use the server copy.
	 */
	private void initData() {
		if (mReport != null) {
			String reportId = mReport.getId();
			HttpResponseUtils.getInstace(mContext).postJson(HttpPath.GET_REPORT,
					HttpPostParams.getInstance().getReport(reportId), new PostCommentResponseListener() {

						@Override
						public void requestCompleted(String response) throws JSONException {
							MyProgressDialog.cancleProgress();
							if (response != null) {
								ReportList bean = GsonHandler.getNoExportGson().fromJson(response,
										ReportList.class);
								// Needs "true", a non-null list and at least one element; anything
								// else shows the load-failure toast.
								if (bean != null && "true".equals(bean.getSuccess()) && bean.getData() != null && !bean.getData().isEmpty()) {
									mReport = bean.getData().get(0);
									setData();
								} else {
									ToastUtil.show(mContext, "数据获取失败");
								}
							}
						}
					});
		}
	}

	private void setData() {
		if (mReport != null) {
			String reportType = mReport.getReporttype();
			// Maps reporttype "1", "2" and "3" to their labels; any other value leaves the type
			// text unchanged.
			if ("1".equals(reportType)) {
				mTvReportType.setText("体检报告");
			} else if ("2".equals(reportType)) {
				mTvReportType.setText("化验单");
			} else if ("3".equals(reportType)) {
				mTvReportType.setText("处方信息");
			}
			mTvReportDate.setText(mReport.getChecktime());
			mTvName.setText(mReport.getPhysicalexam());
			// A null or empty remark hides both the remark field and its label.
			if (mReport.getRemark() != null && mReport.getRemark().length() > 0) {
				mReportRemark.setVisibility(View.VISIBLE);
				mTvReportRemark.setVisibility(View.VISIBLE);
				mReportRemark.setText(mReport.getRemark());
			} else {
				mReportRemark.setVisibility(View.GONE);
				mTvReportRemark.setVisibility(View.GONE);
			}
			List<Imglist> reportImgList = mReport.getImglist();
			if (reportImgList != null && reportImgList.size() > 0) {
				mImgPaths.clear();
				// Each branch tests the total size, not i, so every pass picks the same layout
				// while the loop collects all paths.
				for (int i = 0; i < reportImgList.size(); i++) {
					mImgPaths.add(reportImgList.get(i).getFilepath());
					// One image goes into the third slot, retagged 0 so a tap opens index 0, and
					// the first two rows are hidden.
					if (reportImgList.size() == 1) {
						mLine2.setVisibility(View.VISIBLE);
						reportImgPath = reportImgList.get(0).getFilepath();
						mImgReport3.setTag(0);
						// Builds the image URL by prefixing the host to the stored relative file
						// path.
						ImageLoader.getInstance().displayImage("http://app.example" + reportImgPath, mImgReport3);
						mReportImgItem1.setVisibility(View.GONE);
						mReportImgItem2.setVisibility(View.GONE);

					} else if (reportImgList.size() == 2) {
						reportImgPath = reportImgList.get(0).getFilepath();
						reportImgPath1 = reportImgList.get(1).getFilepath();
						ImageLoader.getInstance().displayImage("http://app.example" + reportImgPath, mImgReport1);
						ImageLoader.getInstance().displayImage("http://app.example" + reportImgPath1, mImgReport2);
						mReportImgItem3.setVisibility(View.GONE);
						mLine2.setVisibility(View.GONE);
					} else if (reportImgList.size() == 3) {
						mLine2.setVisibility(View.VISIBLE);
						reportImgPath = reportImgList.get(0).getFilepath();
						reportImgPath1 = reportImgList.get(1).getFilepath();
						reportImgPath2 = reportImgList.get(2).getFilepath();
						ImageLoader.getInstance().displayImage("http://app.example" + reportImgPath, mImgReport1);
						ImageLoader.getInstance().displayImage("http://app.example" + reportImgPath1, mImgReport2);
						ImageLoader.getInstance().displayImage("http://app.example" + reportImgPath2, mImgReport3);
					}
				}
			} else {
				mReportImgItem1.setVisibility(View.GONE);
				mReportImgItem2.setVisibility(View.GONE);
				mReportImgItem3.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume so edits made elsewhere show; on first open both onCreate and
		// onResume send a request.
		initData();
	}

	@Override
	protected void onRightClick(View v) {
		super.onRightClick(v);
		// Passes the current, possibly server-refreshed report; finish keeps this page from being
		// left showing old data.
		Intent intent = new Intent(mContext, EditReportActivity.class);
		intent.putExtra("report", mReport);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_report_img1:
			showBigImage(v.getTag());
			break;
		case R.id.iv_report_img2:
			showBigImage(v.getTag());
			break;
		case R.id.iv_report_img3:
			showBigImage(v.getTag());
			break;
		default:
			break;
		}
	}

	private void showBigImage(Object tag) {
		Intent intent = new Intent(this, PicFullScreenShowActivity.class);
		Bundle bundle = new Bundle();
		// The cast works because mImgPaths is an ArrayList, which is Serializable.
		bundle.putSerializable("imgPath", (Serializable) mImgPaths);
		// The view tag is turned into a string and parsed, so tag 1 gives startIndex 1.
		bundle.putInt("startIndex", Integer.valueOf(tag.toString()));
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
