/*
 * Builds a medical report from a chosen type, check date, institution name, remark and up to three
 * photos, then uploads it. Choices from the report-type and photo popups all return through
 * checkStr. Photo choices launch the gallery or camera, and onActivityResult turns the returned
 * URI into a file path for the slot held in mPostion. The title's right button maps the type text
 * to a code and posts the fields with the non-empty paths, finishing on success; leaving by back
 * key or left title image first asks for confirmation.
 */
package com.melretia.healthy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.Base;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.CommonUtils;
import com.melretia.healthy.utils.DateUtil;
import com.melretia.healthy.utils.DialogUtil;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.PopupWindowUtil;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.view.MyNoClickProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;

/**
 * 添加报告
 */
public class AddReportActivity extends MyActivity implements View.OnClickListener{

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * a camera shot from a gallery pick.
	 */
	private static final int SELECT_PIC_BY_TACK_PHOTO = 0;// 拍照
	private static final int SELECT_PIC_BY_PICK_PHOTO = 1;// 本地照片
	
	private Context mContext;
	private ImageView mAddImage1;// 添加图片1
	private ImageView mAddImage2;// 添加图片2
	private ImageView mAddImage3;// 添加图片3
	private TextView mTextReportType;// 报告类型
	private TextView mTextDate;// 检查日期
	private TextView mTextName;// 体检机构名称
	private EditText mRemarks;// 备注
	/**
	 * Absolute file paths for image slots 1 to 3; an empty or null path means the slot has no
	 * image and is left out of the upload.
	 */
	private String mPicPath1;
	private String mPicPath2;
	private String mPicPath3;
	/**
	 * The image slot (1 to 3) that the next picked or taken photo fills. It is set when the picker
	 * or camera is launched and read back in onActivityResult, and kept in the saved state.
	 */
	private int mPostion;// popupwindow位置
	/**
	 * URI of the last returned image, taken from the gallery result or built from the camera
	 * output file, and resolved to a path for the current slot.
	 */
	private Uri mPhotoUri;
	/**
	 * Name of the file the camera writes to. It is kept in a field, and in the saved state, because
	 * onActivityResult rebuilds the same path from it.
	 */
	private String mImageFileName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = AddReportActivity.this;
		// Slot and camera file name are restored before the views are built, because the activity
		// can be recreated while the camera app is in front and onActivityResult still needs both.
		if (savedInstanceState != null) {
			mPostion = savedInstanceState.getInt("mPostion");
			mImageFileName = savedInstanceState.getString("IMAGE_FILE_NAME");
		}
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("mPostion", mPostion);
		outState.putString("IMAGE_FILE_NAME", mImageFileName);
	}

	private void initView() {
		setContentView(R.layout.fragment_addreport);
		setTitle("添加报告");
		setTitleRightText("完成");
		setTitleLeftImg(R.drawable.icon_fanhui);
		findView();
		// The check date defaults to today in yyyy-MM-dd form, and that text is sent as checktime
		// unless the user picks another date.
		mTextDate.setText(DateUtil.getCurrentDateAndTime("yyyy-MM-dd"));
	}

	private void findView() {
		findViewById(R.id.rl_report_type).setOnClickListener(this);
		findViewById(R.id.rl_report_date).setOnClickListener(this);
		findViewById(R.id.rl_medical_institution).setOnClickListener(this);
		mAddImage1 = (ImageView) findViewById(R.id.iv_add_report_image1);
		mAddImage2 = (ImageView) findViewById(R.id.iv_add_report_image2);
		mAddImage3 = (ImageView) findViewById(R.id.iv_add_report_image3);
		mTextReportType = (TextView) findViewById(R.id.tv_report_type);
		mTextDate = (TextView) findViewById(R.id.tv_date);
		mTextName = (TextView) findViewById(R.id.tv_name);
		mRemarks = (EditText) findViewById(R.id.et_remarks);
		
		mAddImage1.setOnClickListener(this);
		mAddImage2.setOnClickListener(this);
		mAddImage3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_report_type:// 报告类型
			// These three labels must stay identical to the ones tested in checkStr and mapped to
			// codes in onRightClick, or a choice is ignored or rejected.
			String[] reportTypes = { "体检报告", "化验单", "处方信息" };
			PopupWindowUtil.showPopupWindow(mContext, reportTypes,
					new PopupWindowUtil.Callback() {
						@Override
						public void callback(String text, int position) {
							// The position is passed as the type, but checkStr uses the type only
							// for photo choices, so it has no effect here.
							checkStr(text, position);
						}
					});
			break;
		case R.id.rl_report_date:// 检查日期
			DateUtil.setDate(mContext, mTextDate);
			break;
		case R.id.rl_medical_institution:// 体检机构名称
			DialogUtil.inputText(mContext, mTextName, "设置机构名称", "确认",
					"取消", "请输入机构名称");
			break;
		case R.id.iv_add_report_image1:
			showPopupWindow(1);
			break;
		case R.id.iv_add_report_image2:
			showPopupWindow(2);
			break;
		case R.id.iv_add_report_image3:
			showPopupWindow(3);
			break;
		default:
			break;
		}
	}

	private void showPopupWindow(final int type) {
		String[] types = { "从相册选择", "拍照" };
		PopupWindowUtil.showPopupWindow(mContext, types,
				new PopupWindowUtil.Callback() {
					@Override
					public void callback(String text, int position) {
						// The slot number of the tapped image is passed on, not the popup
						// position; e.g. choosing "拍照" for the second image calls takePhoto(2).
						checkStr(text, type);
					}
				});
	}
	
	/**
	 * 判断所选类型
	 * @param str
	 * @param type
	 */
	private void checkStr(String str, int type) {
		if (str == null || str.length() <= 0) {
			return;
		}
		if (str.equals("体检报告") || str.equals("化验单") || str.equals("处方信息")) {
			mTextReportType.setText(str);
		}
		if (str.equals("从相册选择")) {
			pickPhoto(type);
		}
		if (str.equals("拍照")) {
			takePhoto(type);
		}
	}
	
	/**
	 * 从图库选择
	 * 
	 * @param type
	 */
	private void pickPhoto(int type) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The result arrives only in a later onActivityResult, which reads mPostion to pick the
		// image view.
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
		mPostion = type;
	}

	/**
	 * 拍照
	 * 
	 * @param type
	 */
	private void takePhoto(int type) {
		// A new timestamped name is made for each shot, so each photo gets its own file in the
		// external storage root.
		mImageFileName = getFileName();
		// 判断存储卡是否可以用，可用进行存储
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera saves the full image to this file, which is why
			// onActivityResult rebuilds the path from mImageFileName instead of reading the result
			// intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), mImageFileName)));
			startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
			mPostion = type;
		} else {
			ToastUtil.show(mContext, "内存卡不存在");
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {// 本地照片
				if (data != null && data.getData() != null) {
					mPhotoUri = data.getData();
				}
			}
			if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {// 照相
				// Same directory and name as the EXTRA_OUTPUT file in takePhoto; e.g. name
				// "1234.jpg" gives <external storage>/1234.jpg.
				File f = new File(Environment.getExternalStorageDirectory()
						+ "/" + mImageFileName);
				mPhotoUri = Uri.fromFile(f);
			}
			
			if (mPhotoUri != null) {
				// 从URI中获取文件的绝对路径
				ContentResolver cr = mContext.getContentResolver();
				if (mPostion == 1) {
					mPicPath1 = CommonUtils.getRealPathFromURI(mPhotoUri, cr);
					ImageLoader.getInstance().displayImage("file://" + mPicPath1, mAddImage1);
				} else if (mPostion == 2) {
					mPicPath2 = CommonUtils.getRealPathFromURI(mPhotoUri, cr);
					ImageLoader.getInstance().displayImage("file://" + mPicPath2, mAddImage2);
				} else if (mPostion == 3) {
					mPicPath3 = CommonUtils.getRealPathFromURI(mPhotoUri, cr);
					ImageLoader.getInstance().displayImage("file://" + mPicPath3, mAddImage3);
				}
			}
		}
	}
	
	@Override
	protected void onRightClick(View view) {
		// The displayed type text becomes the server code: "体检报告" to "1", "化验单" to "2", "处方信息" to
		// "3"; any other text, such as an unchosen type, shows a toast and stops before any
		// request.
		String typeStr = mTextReportType.getText().toString().trim();
		String reporttype;
		if ("体检报告".equals(typeStr)) {
			reporttype = "1";
		} else if ("化验单".equals(typeStr)) {
			reporttype = "2";
		} else if ("处方信息".equals(typeStr)) {
			reporttype = "3";
		} else {
			ToastUtil.show(mContext, "请选择报告类型");
			return;
		}
		String memberid = SharePreferenceUtil.getInstance(mContext).getUser().getId();
		String physicalexam = mTextName.getText().toString().trim();
		String remark = mRemarks.getText().toString().trim();
		String checktime = mTextDate.getText().toString().trim();
		addReportData(reporttype, memberid, physicalexam, remark, checktime);
	}

	/**
	 * 添加报告数据
	 * @param physicalexam
	 * @param remark
	 * @param checktime
	 */
	private void addReportData(String reporttype, String memberid, String physicalexam, String remark, String checktime) {
		// Paths are collected in slot order with empty slots skipped; e.g. with only slots 1 and 3
		// filled the list is [path1, path3].
		List<String> picList = new ArrayList<String>();
		if (!TextUtils.isEmpty(mPicPath1)) {
			picList.add(mPicPath1);
		}
		if (!TextUtils.isEmpty(mPicPath2)) {
			picList.add(mPicPath2);
		}
		if (!TextUtils.isEmpty(mPicPath3)) {
			picList.add(mPicPath3);
		}
		// The callback dismisses this dialog first in every case; a null response or null parsed
		// bean then ends with no toast.
		MyNoClickProgressDialog.progressDialog(mContext);
		HttpResponseUtils.getInstace(mContext).postJson(HttpPath.ADD_REPORT, picList, 
									HttpPostParams.getInstance()
										.addReportParams(reporttype, memberid, physicalexam, remark, checktime), new PostCommentResponseListener() {
					@Override
					public void requestCompleted(String response)
							throws JSONException {
						MyNoClickProgressDialog.cancleProgress();
						if (response != null) {
							Base bean = GsonHandler.getNoExportGson().fromJson(response, Base.class);
							if (bean != null) {
								// Only a success value of exactly "true" closes the screen;
								// otherwise the entered data stays so the user can retry.
								if ("true".equals(bean.getSuccess())) {
									ToastUtil.show(mContext, "添加成功");
									finish();
								} else {
									ToastUtil.show(mContext, "添加失败");
								}
							}
						}
					}
				});
	}
	
	@Override
	protected void onLeftImageViewClick(View view) {
		exitHint();
	}

	/**
	 * 返回键弹出退出提示
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is intercepted and consumed by returning true; held-key
		// repeats and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitHint();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exitHint() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("温馨提示");
		builder.setMessage("报告还未保存，确认要退出？");
		// Cancel has no listener, so it only dismisses the dialog and the activity stays open.
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();// 结束当前activity
			}
		});
		builder.show();
	}
	
	/**
	 * 设置图片名称
	 * @return
	 */
	private String getFileName() {
		// The name is the current time in milliseconds plus ".jpg", e.g. 1234 ms gives "1234.jpg";
		// two shots in the same millisecond would get the same name.
		Calendar cl = Calendar.getInstance();
		// getTime()获取当前系统的时间，getTimeInMillis()以millis值表示此Calendar的时间值（从历元至今的毫秒偏移量）
		cl.setTime(Calendar.getInstance().getTime());
		// 获得时间戳
		long milliseconds = cl.getTimeInMillis();
		return String.valueOf(milliseconds) + ".jpg";
	}
	
}
