/*
 * Loads the stored user from preferences into the form and lets dialogs fill in sex and birthday.
 * On save it posts the four fields; only a successful reply rewrites the stored user and closes
 * the screen. mSexValue holds the server code apart from the label in mSex, so the label can be
 * Chinese while the request sends M or F. onCreate must call init before getUser, and initView
 * before initData, because initData fills the views that initView looks up.
 */
package com.melretia.healthy.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.Base;
import com.melretia.healthy.bean.User;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.view.MyProgressDialog;
import com.melretia.healthy.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The logged-in member's own profile (layout friend_detail): edits nickname, sex, birthday and
 * signature, saves them to the server and into the stored user.
 */
public class UserInfoActivity extends MyActivity {

	/**
	 * The same pattern parses the birthday shown on screen and formats the picked one. A birthday
	 * stored in any other form makes the picker start at today.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd";

	private RoundedImageView mIcon;
	private EditText mNickname, mSign;
	private TextView mSex, mBirthday;
	private ImageView mSave;
	private User mUser;
	/** "M" or "F" as the server stores it. */
	private String mSexValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_detail);
		// init sets preferenceUtil, which getUser below reads.
		init();
		setTitle("个人信息");
		setTitleLeftImg(R.drawable.icon_fanhui);
		mUser = preferenceUtil.getUser();
		initView();
		initData();
	}

	private void initView() {
		mIcon = (RoundedImageView) findViewById(R.id.iv_icon);
		mNickname = (EditText) findViewById(R.id.et_input_nickname);
		mSex = (TextView) findViewById(R.id.tv_selete_sex);
		mBirthday = (TextView) findViewById(R.id.tv_selete_birthday);
		mSign = (EditText) findViewById(R.id.et_input_sign);
		mSave = (ImageView) findViewById(R.id.iv_confirm_add);
		mSave.setImageResource(R.drawable.baocun);
		mSave.setContentDescription("保存");
		mSave.setVisibility(View.VISIBLE);

		mSex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSex();
			}
		});
		mBirthday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectBirthday();
			}
		});
		mSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void initData() {
		if (!TextUtils.isEmpty(mUser.getHeadimg())) {
			ImageLoader.getInstance().displayImage(mUser.getHeadimg(), mIcon);
		}
		mNickname.setText(mUser.getNickname());
		// A null sex becomes an empty string, so a user who never picks one posts an empty sex
		// rather than null.
		mSexValue = mUser.getSex() != null ? mUser.getSex() : "";
		if (!TextUtils.isEmpty(mSexValue)) {
			// Any value other than "F" that is not empty is shown as 男.
			mSex.setText("F".equals(mSexValue) ? "女" : "男");
		}
		mBirthday.setText(mUser.getBirthday());
		mSign.setText(mUser.getSignature());
	}

	private void selectSex() {
		final String[] sexes = { "男", "女" };
		new AlertDialog.Builder(this).setItems(sexes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mSex.setText(sexes[which]);
				// The index follows the array order: 0 is 男 and maps to M, 1 is 女 and maps to F.
				mSexValue = which == 0 ? "M" : "F";
			}
		}).show();
	}

	private void selectBirthday() {
		// The locale is fixed so the date is parsed and written the same way whatever the device
		// language is.
		final SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		try {
			// An empty or badly formed text throws ParseException, and the calendar stays at now.
			// "1990-05-20" opens the picker on 20 May 1990, with Calendar.MONTH giving 4 because
			// months are zero-based.
			calendar.setTime(format.parse(mBirthday.getText().toString()));
		} catch (ParseException e) {
			// no birthday yet: the picker starts at today
		}
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				Calendar picked = Calendar.getInstance();
				// The picker's month is zero-based, like Calendar.set, so it passes through
				// unchanged. The time of day stays at now, but the format drops it.
				picked.set(year, month, day);
				mBirthday.setText(format.format(picked.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void save() {
		// The values are read once before the request, so the callback stores exactly what was
		// sent even if the fields change while it waits.
		final String nickname = mNickname.getText().toString();
		final String sex = mSexValue;
		final String birthday = mBirthday.getText().toString();
		final String signature = mSign.getText().toString();
		// The dialog is only closed in the callback, and it is closed before any check of the
		// reply.
		MyProgressDialog.progressDialog(this);
		HttpResponseUtils.getInstace(this).postJson(HttpPath.SAVE_USER_INFO,
				HttpPostParams.getInstance().addUserInfoParams(mUser.getId(), nickname, sex, signature, birthday),
				new PostCommentResponseListener() {
					@Override
					public void requestCompleted(String response) throws JSONException {
						MyProgressDialog.cancleProgress();
						// A null response only closes the dialog; no message is shown and the
						// screen stays open.
						if (response != null) {
							Base bean = GsonHandler.getNoExportGson().fromJson(response, Base.class);
							// success is compared as the text "true", not parsed as a boolean.
							if ("true".equals(bean.getSuccess())) {
								ToastUtil.show(UserInfoActivity.this,
										TextUtils.isEmpty(bean.getMsg()) ? "保存成功" : bean.getMsg());
								// The current user is serialized to a JSON tree and only the four
								// edited properties are overwritten, so the id, head image and
								// other stored fields carry over unchanged into setUser.
								JsonObject json = GsonHandler.getNoExportGson().toJsonTree(mUser).getAsJsonObject();
								json.addProperty("nickname", nickname);
								json.addProperty("sex", sex);
								json.addProperty("birthday", birthday);
								json.addProperty("signature", signature);
								preferenceUtil.setUser(json.toString());
								finish();
							} else {
								ToastUtil.show(UserInfoActivity.this, bean.getMsg());
							}
						}
					}
				});
	}
}
