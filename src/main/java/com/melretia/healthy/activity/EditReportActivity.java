/*
 * Edits an existing report received in the "report" extra, showing its type, check time,
 * institution, remark and up to three server images in fixed slots. Each slot has its own local
 * upload path and a flag that marks the server image at the same index (0, 1, 2) for deletion.
 * Saving posts the edited fields and the local paths. When that call returns, the flagged server
 * images are deleted by id, and the report is fetched again and handed to ReportDetailActivity.
 * The chosen slot and the camera Uri survive recreation through the saved instance state, so a
 * camera result can still reach the right slot.
 */
package com.melretia.healthy.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.Base;
import com.melretia.healthy.bean.Imglist;
import com.melretia.healthy.bean.Report;
import com.melretia.healthy.bean.ReportList;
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
import com.melretia.healthy.view.MyProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 
 * @description：编辑报告
 */
public class EditReportActivity extends MyActivity implements View.OnClickListener {
	private RelativeLayout mImgItem1;
	private RelativeLayout mImgItem2;
	private RelativeLayout mImgItem3;
	private Context mContext;
	private Report mReport;
	private ImageView mAddImage1, mAddImage2, mAddImage3;// 添加图片
	private ImageView mDeleteReport;// 删除报告
	private ImageView mImgDelete1, mImgDelete2, mImgDelete3;// 删除图片
	private TextView mTextReportType;// 报告类型
	private TextView mTextDate;// 报告时间
	private TextView mTextName;// 要检查项目
	private EditText mEditRemarks;// 备注
	/**
	 * The two request codes are only used to recognise an image result; onActivityResult handles
	 * both the same way.
	 */
	private static final int SELECT_PIC_BY_TACK_PHOTO = 0;
	private static final int SELECT_PIC_BY_PICK_PHOTO = 1;
	/**
	 * Slot number 1–3 that the next image result fills. It is set when a picker is launched and
	 * read in onActivityResult.
	 */
	private int mPostion;// 图片添加的位置
	/**
	 * Target Uri given to the camera. A returned data Uri or a saved thumbnail replaces it.
	 */
	private Uri mPhotoUri;// 照片地址
	/**
	 * Local file paths per slot. A null or empty value means nothing is uploaded for that slot.
	 */
	private String mPicPath1, mPicPath2, mPicPath3;
	/**
	 * True after a slot is cleared or refilled. On save, the server image at the matching index is
	 * deleted, if the report has one there.
	 */
	private boolean isDeleteImg1 = false;// 是否删除了图片1
	private boolean isDeleteImg2 = false;// 是否删除了图片2
	private boolean isDeleteImg3 = false;// 是否删除了图片3

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		mContext = this;
		if (getIntent().getExtras() != null) {
			mReport = (Report) getIntent().getExtras().get("report");
		}
		// Restored because the activity may be recreated while the camera or gallery is open.
		// Without this, mPostion would be 0, which matches no slot, and mPhotoUri would be lost.
		if (bundle != null) {
			mPostion = bundle.getInt("mPostion");
			mPhotoUri = bundle.getParcelable("mPhotoUri");
		}
		// initView must run first because showData writes into the views that findView looks up.
		initView();
		showData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both values are needed by onActivityResult to place the returned image.
		outState.putInt("mPostion", mPostion);
		outState.putParcelable("mPhotoUri", mPhotoUri);
	}

	private void initView() {
		setContentView(R.layout.activity_editreport);
		setTitle("报告详情");
		setTitleRightText("完成");
		setTitleLeftImg(R.drawable.icon_fanhui);
		findView();
	}

	private void findView() {
		findViewById(R.id.rl_report_type).setOnClickListener(this);
		findViewById(R.id.rl_report_date).setOnClickListener(this);
		findViewById(R.id.rl_medical_institution).setOnClickListener(this);
		mAddImage1 = (ImageView) findViewById(R.id.iv_add_report_image1);
		mAddImage2 = (ImageView) findViewById(R.id.iv_add_report_image2);
		mAddImage3 = (ImageView) findViewById(R.id.iv_add_report_image3);
		mImgItem1 = (RelativeLayout) findViewById(R.id.rl_img_item1);
		mImgItem2 = (RelativeLayout) findViewById(R.id.rl_img_item2);
		mImgItem3 = (RelativeLayout) findViewById(R.id.rl_img_item3);
		mImgDelete1 = (ImageView) findViewById(R.id.iv_delete1);
		mImgDelete2 = (ImageView) findViewById(R.id.iv_delete2);
		mImgDelete3 = (ImageView) findViewById(R.id.iv_delete3);
		mTextReportType = (TextView) findViewById(R.id.tv_report_type);
		mTextDate = (TextView) findViewById(R.id.tv_date);
		mTextName = (TextView) findViewById(R.id.tv_name);
		mEditRemarks = (EditText) findViewById(R.id.et_remarks);
		mDeleteReport = (ImageView) findViewById(R.id.iv_delete_report);
		mAddImage1.setOnClickListener(this);
		mAddImage2.setOnClickListener(this);
		mAddImage3.setOnClickListener(this);
		mImgDelete1.setOnClickListener(this);
		mImgDelete2.setOnClickListener(this);
		mImgDelete3.setOnClickListener(this);
		mDeleteReport.setOnClickListener(this);
	}

	private void showData() {
		if (mReport != null) {
			// Report type codes "1", "2" and "3" map to display labels. Any other code leaves the
			// layout's text unchanged.
			if ("1".equals(mReport.getReporttype())) {
				mTextReportType.setText("体检报告");
			} else if ("2".equals(mReport.getReporttype())) {
				mTextReportType.setText("化验单");
			} else if ("3".equals(mReport.getReporttype())) {
				mTextReportType.setText("处方信息");
			}
			mTextDate.setText(mReport.getChecktime());
			mTextName.setText(mReport.getPhysicalexam());
			if (mReport.getRemark() != null && mReport.getRemark().length() > 0) {
				mEditRemarks.setText(mReport.getRemark());
			}
			List<Imglist> imglist = mReport.getImglist();
			// Image i of the list is shown in slot i+1, and the branch is chosen by the list size.
			// For three images the delete icons keep the visibility the layout gives them.
			if (imglist != null && imglist.size() > 0) {
				for (int i = 0; i < imglist.size(); i++) {
					if (imglist.size() == 1) {
						mImgDelete1.setVisibility(View.VISIBLE);
						mImgDelete2.setVisibility(View.GONE);
						mImgDelete3.setVisibility(View.GONE);
						String imgPath = imglist.get(0).getFilepath();
						// The stored filepath is appended to a fixed host prefix to build the
						// address ImageLoader loads.
						ImageLoader.getInstance().displayImage("http://app.healthy.example" + imgPath, mAddImage1);
					} else if (imglist.size() == 2) {
						mImgDelete1.setVisibility(View.VISIBLE);
						mImgDelete2.setVisibility(View.VISIBLE);
						mImgDelete3.setVisibility(View.GONE);
						String imgPath = imglist.get(0).getFilepath();
						String imgPath1 = imglist.get(1).getFilepath();
						ImageLoader.getInstance().displayImage("http://app.healthy.example" + imgPath, mAddImage1);
						ImageLoader.getInstance().displayImage("http://app.healthy.example" + imgPath1, mAddImage2);
					} else if (imglist.size() == 3) {
						String imgPath = imglist.get(0).getFilepath();
						String imgPath1 = imglist.get(1).getFilepath();
						String imgPath2 = imglist.get(2).getFilepath();
						ImageLoader.getInstance().displayImage("http://app.healthy.example" + imgPath, mAddImage1);
						ImageLoader.getInstance().displayImage("http://app.healthy.example" + imgPath1, mAddImage2);
						ImageLoader.getInstance().displayImage("http://app.healthy.example" + imgPath2, mAddImage3);
					}
				}
			} else {//没有图片的情况
				// With no server images, all delete icons are hidden and only the add images
				// remain.
				mImgDelete1.setVisibility(View.GONE);
				mImgDelete2.setVisibility(View.GONE);
				mImgDelete3.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择日期
		case R.id.rl_report_date:
			// The picked date is written into mTextDate, which onRightClick sends as checktime.
			DateUtil.setDate(mContext, mTextDate);
			break;
		// 医疗机构/检查项目
		case R.id.rl_medical_institution:
			// The typed text goes into mTextName, which onRightClick sends as physicalexam.
			DialogUtil.inputText(mContext, mTextName, "设置机构名称", "确认", "取消", "请输入机构名称");
			break;
		// @图片1
		case R.id.iv_add_report_image1:
			showPopupWindow(1);
			break;
		// 删除图片1
		case R.id.iv_delete1:
			deleteReportImg(1);
			break;
		// @图片2
		case R.id.iv_add_report_image2:
			showPopupWindow(2);
			break;
		// 删除图片2
		case R.id.iv_delete2:
			deleteReportImg(2);
			break;
		// @图片3
		case R.id.iv_add_report_image3:
			showPopupWindow(3);
			break;
		// 删除图片3
		case R.id.iv_delete3:
			deleteReportImg(3);
			break;
		// 删除报告
		case R.id.iv_delete_report:
			// Asks for confirmation before deleteReport sends the delete request.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("温馨提示");
			builder.setMessage("确认要删除该报告吗？");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					deleteReport();
				}
			});
			builder.setNegativeButton("取消", null);
			builder.show();
			break;
		default:
			break;
		}
	}

	/**
	 *@param item
	 *@description：删除图片
	 */
	private void deleteReportImg(final int item) {
		// Clearing a slot only changes local state and sends nothing now. The flag makes save
		// delete the server copy, and the empty path keeps the slot out of the upload list.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("温馨提示");
		builder.setMessage("确认要删除该图片吗？");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// An item outside 1–3 changes nothing.
				if (item == 1) {
					isDeleteImg1 = true;
					mImgDelete1.setVisibility(View.GONE);
					mAddImage1.setImageResource(R.drawable.tianjia2);
					mPicPath1 = "";
				} else if (item == 2) {
					isDeleteImg2 = true;
					mImgDelete2.setVisibility(View.GONE);
					mAddImage2.setImageResource(R.drawable.tianjia2);
					mPicPath2 = "";
				} else if (item == 3) {
					isDeleteImg3 = true;
					mImgDelete3.setVisibility(View.GONE);
					mAddImage3.setImageResource(R.drawable.tianjia2);
					mPicPath3 = "";
				}
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 *@param fileid
	 *@description：从服务器删除图片
	 */
	private void deleteReportImg(String fileid) {
		// Sends one fileid for deletion. Success is silent and failure shows a toast. It is only
		// called from the save callback, so it shows no progress dialog of its own.
		HttpResponseUtils.getInstace(mContext).postJson(HttpPath.DELETE_REPORT_IMG,
				HttpPostParams.getInstance().deleteReportImg(fileid), new PostCommentResponseListener() {

					@Override
					public void requestCompleted(String response) throws JSONException {
						if (response != null) {
							Base bean = GsonHandler.getNoExportGson().fromJson(response, Base.class);
							if (bean != null) {
								if ("true".equals(bean.getSuccess())) {

								} else {
									ToastUtil.show(mContext, "图片删除失败");
								}
							}
						}
					}

				});
	}

	private void showPopupWindow(final int type) {
		// checkStr matches the chosen text, not its position, so these labels must stay identical
		// to the strings compared there.
		String[] types = { "从相册选择", "拍照" };
		PopupWindowUtil.showPopupWindow(mContext, types, new PopupWindowUtil.Callback() {
			@Override
			public void callback(String text, int position) {
				// type is the slot number (1–3), passed through to pickPhoto or takePhoto.
				checkStr(text, type);
			}
		});

	}

	private void checkStr(String str, int type) {
		// Null, empty or unknown text launches nothing.
		if (str != null && str.length() > 0) {
			if (str.equals("从相册选择")) {
				pickPhoto(type);
			}
			if (str.equals("拍照")) {
				takePhoto(type);
			}
		}
	}

	// 选择相册
	private void pickPhoto(int type) {
		// ACTION_GET_CONTENT with an image type returns the chosen item as a Uri in
		// data.getData().
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
		// The result is delivered later, so mPostion is already set when onActivityResult reads
		// it.
		mPostion = type;
	}

	// 拍照
	private void takePhoto(int type) {
		String state = Environment.getExternalStorageState();
		// The photo is written to external MediaStore storage, so a storage card must be mounted;
		// otherwise only a toast is shown.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
			ContentValues values = new ContentValues();
			// An empty MediaStore row is inserted to get a Uri the camera can write the full-size
			// photo into. It is kept in mPhotoUri for when the result intent carries no data.
			mPhotoUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
			startActivityForResult(getImageByCamera, SELECT_PIC_BY_TACK_PHOTO);
			mPostion = type;
		} else {
			ToastUtil.show(mContext, "内存卡不存在");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick leaves every slot unchanged.
		if (RESULT_OK == resultCode) {
			if (requestCode == SELECT_PIC_BY_TACK_PHOTO || requestCode == SELECT_PIC_BY_PICK_PHOTO) {
				// Order of precedence: a data Uri (gallery, some cameras) first, then a "data"
				// bitmap extra saved to the cache directory, and otherwise the EXTRA_OUTPUT Uri
				// set in takePhoto.
				if (data != null) {
					if (data.getData() != null) {
						mPhotoUri = data.getData();
					} else if (data.getExtras() != null) {
						Bitmap bitmap = (Bitmap) data.getExtras().get("data");
						try {
							// If saving the bitmap fails, mPhotoUri becomes null and no slot is
							// updated.
							File savedir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "imgloader/Cache");
							String urlString = CommonUtils.saveImageFile(savedir, bitmap);
							mPhotoUri = Uri.parse(urlString);
						} catch (IOException e) {
							e.printStackTrace();
							mPhotoUri = null;
						}
					}
				}
				if (mPhotoUri != null) {
					ContentResolver cr = mContext.getContentResolver();
					if (mPostion == 1) {
						mPicPath1 = CommonUtils.getRealPathFromURI(mPhotoUri, cr);
						ImageLoader.getInstance().displayImage("file://" + mPicPath1, mAddImage1);
						mImgDelete1.setVisibility(View.VISIBLE);
						// The new local image replaces whatever the server held at this index. For
						// example, if a report has two server images and slot 2 is refilled, save
						// uploads mPicPath2 and deletes imglist[1].
						isDeleteImg1 = true;
					} else if (mPostion == 2) {
						mPicPath2 = CommonUtils.getRealPathFromURI(mPhotoUri, cr);
						ImageLoader.getInstance().displayImage("file://" + mPicPath2, mAddImage2);
						mImgDelete2.setVisibility(View.VISIBLE);
						isDeleteImg2 = true;
					} else if (mPostion == 3) {
						mPicPath3 = CommonUtils.getRealPathFromURI(mPhotoUri, cr);
						ImageLoader.getInstance().displayImage("file://" + mPicPath3, mAddImage3);
						mImgDelete3.setVisibility(View.VISIBLE);
						isDeleteImg3 = true;
					}

				}
			}
		}
	}

	/**
	 * @description：右侧完成
	 */
	@Override
	protected void onRightClick(View v) {
		// With no report, the tap does nothing and no dialog is shown.
		if (mReport != null) {
			// The progress dialog is cancelled in the response callback.
			MyProgressDialog.progressDialog(mContext);
			String id = mReport.getId();// 报告id
			// The member id comes from the user stored in shared preferences.
			String memberid = SharePreferenceUtil.getInstance(mContext).getUser().getId();
			String remark = mEditRemarks.getText().toString().trim();// 备注
			String checktime = mTextDate.getText().toString().trim();// 时间
			String physicalexam = mTextName.getText().toString().trim();// 医疗机构
			// Only non-empty paths are added, in slot order. If slots 1 and 3 hold new images, the
			// list has two entries and slot 2's gap is not represented.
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
			// Sends the local paths along with the edited fields built by updateReport.
			HttpResponseUtils.getInstace(mContext).postJson(HttpPath.EDIT_REPORT, picList,
					HttpPostParams.getInstance().updateReport(id, memberid, remark, checktime, physicalexam),
					new PostCommentResponseListener() {
						@Override
						public void requestCompleted(String response) throws JSONException {
							// Deletions run once the edit response arrives, whatever its result.
							// The size checks skip flagged slots with no server image behind them:
							// with one server image and isDeleteImg2 true, size > 1 fails and no
							// call is made.
							if (isDeleteImg1 && mReport.getImglist() != null && mReport.getImglist().size() > 0) {
								deleteReportImg(mReport.getImglist().get(0).getId());
							}
							if (isDeleteImg2 && mReport.getImglist() != null && mReport.getImglist().size() > 1) {
								deleteReportImg(mReport.getImglist().get(1).getId());
							}
							if (isDeleteImg3 && mReport.getImglist() != null && mReport.getImglist().size() > 2) {
								deleteReportImg(mReport.getImglist().get(2).getId());
							}
							// If the response is null, the dialog closes and no message is shown.
							MyProgressDialog.cancleProgress();
							if (response != null) {
								Base bean = GsonHandler.getNoExportGson().fromJson(response, Base.class);
								if (bean != null && "true".equals(bean.getSuccess())) {
									// On success the report is fetched again so the detail screen
									// shows server state, including uploaded images.
									getReport();
								} else {
									ToastUtil.show(mContext, "网络请求失败，请检查网络");
								}
							}
						}
					});
		}
	}

	/**
	 * @description：获取报告数据
	 */
	private void getReport() {
		// Only reached after a successful save, while the save's progress dialog may still be up.
		if (mReport != null) {
			String reportId = mReport.getId();// 报告id
			HttpResponseUtils.getInstace(mContext).postJson(HttpPath.GET_REPORT,
					HttpPostParams.getInstance().getReport(reportId), new PostCommentResponseListener() {
						@Override
						public void requestCompleted(String response) throws JSONException {
							MyProgressDialog.cancleProgress();
							if (response != null) {
								ReportList bean = GsonHandler.getNoExportGson().fromJson(response, ReportList.class);
								// The first element of data is taken as the refreshed report. An
								// empty or missing list counts as failure.
								if (bean != null && "true".equals(bean.getSuccess()) && bean.getData() != null && !bean.getData().isEmpty()) {
									mReport = bean.getData().get(0);
									// finish() follows so Back from the detail screen does not
									// return to this editor.
									Intent intent = new Intent(mContext, ReportDetailActivity.class);
									intent.putExtra("report", mReport);
									startActivity(intent);
									finish();
								} else {
									ToastUtil.show(mContext, "数据获取失败");
								}
							}
						}
					});
		}
	}

	private void deleteReport() {
		if (mReport == null) {
			// Without a report there is no id to send, so the attempt fails at once.
			ToastUtil.show(mContext, "删除失败");
		} else {
			MyProgressDialog.progressDialog(mContext);
			String reportId = mReport.getId();// 报告id
			HttpResponseUtils.getInstace(mContext).postJson(HttpPath.DELETE_REPORT,
					HttpPostParams.getInstance().getReport(reportId), new PostCommentResponseListener() {
						@Override
						public void requestCompleted(String response) throws JSONException {
							MyProgressDialog.cancleProgress();
							if (response != null) {
								Base bean = GsonHandler.getNoExportGson().fromJson(response, Base.class);
								if (bean != null && "true".equals(bean.getSuccess())) {
									ToastUtil.show(mContext, "删除成功");
									// On success, opens the report list and closes this screen.
									enterPage(ReportActivity.class);
									finish();
								} else {
									ToastUtil.show(mContext, "删除失败");
								}
							}
						}
					});
		}
	}

	@Override
	protected void onLeftImageViewClick(View v) {
		// The title's back image and the hardware Back key both go through exitHint.
		exitHint();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat count check makes a held key open only one dialog. Returning true consumes
		// the event so the default Back handling does not close the screen.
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
		builder.setNegativeButton("取消", null);
		// Only the "退出" button finishes, and nothing is saved on that path.
		builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.show();
	}

}
