/*
 * Shows a form for recording one kind of health reading (blood pressure, height and weight for a
 * BMI, exercise, or blood sugar) for a friend, picked by the integer extra "type". onCreate loads
 * the views, reads the current user's id and the friend's id, and fills in today's date and time.
 * init(int) then relabels and hides the shared rows so the same fields serve the chosen kind. The
 * save button sends the chosen kind through save() to one load method, which checks the input, and
 * then to one add method, which posts JSON. The posting callback closes the progress dialog and
 * finishes the screen when the server answers with success "true".
 */
package com.melretia.healthy.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.Base;
import com.melretia.healthy.bean.Friend;
import com.melretia.healthy.bean.User;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.DateUtil;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.melretia.healthy.utils.StringUtils;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.view.MyProgressDialog;

import org.json.JSONException;

/**
 * One screen serves four record kinds by reusing the same three EditText fields: the
 * high-pressure, low-pressure and heart-rate inputs mean other things for BMI, sugar and exercise.
 */
public class InputRecrodActivity extends MyActivity implements View.OnClickListener{
	private RelativeLayout mItem1,mItem2,mItem3,mItem4,mItem5,mItem6;
	private String[] strSugar;
	private String[] strSport;
	private TextView mDate,mTime,mTvHeartrate,mTvType;
	private TextView mTvHighPressure,mTvLowPressure,mHighpressureDesc,mLowpressureDesc,mHeartrateDesc;
	private EditText mHighPressure,mLowPressure,mHeartrate;
	private ImageButton mSava;
	/**
	 * Set once from the "type" extra; it is read by both init(int) and save(), so it must stay
	 * within 1 to 4.
	 */
	private int mType;
	private RadioGroup mRadioGroup;
	/**
	 * Both ids must be non-blank or save() sends nothing and shows no message.
	 */
	private String memberid;
	private User user;
	private Intent intent;
	private String friendid;
	private Friend friend;
	private View mLine1,mLine2,mLine3,mLine4,mLine5,mLine6;
	/**
	 * Tag of the selected sugar radio button, as text; it starts at "1", the tag of the first
	 * button, which is checked by default.
	 */
	private String state="1";//血糖类型
	/**
	 * Tag of the selected sport radio button; it starts at 1 to match the first button, which is
	 * checked by default.
	 */
	private int sportitem=1;//运动项目
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inputrecord);
		setTitleLeftImg(R.drawable.icon_fanhui);
		init();
		// findView() also sets preferenceUtil, so it has to run before the user is read on the
		// next lines.
		findView();
		
		user=preferenceUtil.getUser();
		if(user!=null){
			memberid=user.getId();
		}
		intent=getIntent();
		if(intent!=null){
			friend=(Friend) intent.getSerializableExtra("friend");
			if(friend!=null){
				friendid=friend.getFriendid();
			}
		}
		
		mDate.setText(DateUtil.getCurrentDateAndTime("yyyy-MM-dd"));
		mTime.setText(DateUtil.getCurrentDateAndTime("HH:mm"));
		// Bundle.getInt returns 0 when the key is absent, and init(int) then throws, so callers
		// must pass a type from 1 to 4.
		mType=getIntent().getExtras().getInt("type");
		init(mType);
	}
	
	
	/**
	 * Each branch only adjusts the labels, hints and visibility of views already found by
	 * findView(); any type other than 1 to 4 throws.
	 */
	private void init(int type){
		if(type==1){
			inputBloodPressureData();//血压数据录入
		}else if(type==2){
			inputBodybuildingData();//健身仪录入
		}else if(type==3){
			inputMotionData();//运动数据录入
		}else if(type==4){
			inputBloodSugarData();//血糖数据录入
		}else{
			throw new RuntimeException("参数传递错误");
		}
	}
	//血糖数据录入
	private void inputBloodSugarData() {
		setTitle("血糖数据录入");
		/* 显示类型 */
		strSugar=StringUtils.getStrSugar();
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParam.setMargins(0, 10, 10, 0);
		// One radio button is made for each sugar label; with an empty array no buttons are added
		// and state keeps "1".
		if(strSugar.length>0){
			for(int i=0;i<strSugar.length;i++){
				final RadioButton radioButton=new RadioButton(this);
				// Tags start at 1, so the third button carries tag 3 and selecting it sets state
				// to "3".
				radioButton.setTag(i+1);
				radioButton.setText(strSugar[i]+"  ");
				radioButton.setTextSize(14);
				radioButton.setTextColor(getResources().getColor(R.color.gray));
				// A transparent drawable hides the standard radio circle, and the custom radio
				// image is drawn to the right of the text instead.
				radioButton.setButtonDrawable(new ColorDrawable(0));
				Drawable img =
						getResources().getDrawable(R.drawable.radio);
						img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
						radioButton.setPadding(0, 0, 0, 8);
				radioButton.setCompoundDrawables(null,null,img, null);
				mRadioGroup.addView(radioButton,layoutParam);
				// The first button is checked before its listener is attached, so this initial
				// check fires no callback and state keeps its default "1".
				if(i==0){
					radioButton.setChecked(true);
				}
				radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							buttonView.setTextColor(getResources().getColor(R.color.black));
							// Only the newly checked button updates state; the button being
							// unchecked just turns gray.
							state=buttonView.getTag().toString();
						}else{
							buttonView.setTextColor(getResources().getColor(R.color.gray));
						}
					}
				});
			}
		}
		mTvType.setText("类型");
		mItem4.setVisibility(View.GONE);
		mItem5.setVisibility(View.GONE);
		mLine4.setVisibility(View.GONE);
		mLine5.setVisibility(View.GONE);
		
		mItem3.setVisibility(View.VISIBLE);
		mLine3.setVisibility(View.VISIBLE);
		mHeartrateDesc.setVisibility(View.VISIBLE);
		mHeartrateDesc.setText("(mmol/L)");
		mTvHeartrate.setText("血糖");
		mHeartrate.setHint("请输入血糖");
	}
	//运动数据录入
	private void inputMotionData() {
		setTitle("运动数据录入");
		/* 显示类型 */
		strSport=StringUtils.getStrSport();
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParam.setMargins(0, 10, 10, 0);
		// Same construction as the sugar buttons, but the tag is parsed back to an int into
		// sportitem.
		if(strSport.length>0){
			for(int i=0;i<strSport.length;i++){
				final RadioButton radioButton=new RadioButton(this);
				radioButton.setTag(i+1);
				radioButton.setText(strSport[i]+"  ");
				radioButton.setTextSize(14);
				radioButton.setTextColor(getResources().getColor(R.color.gray));
				radioButton.setButtonDrawable(new ColorDrawable(0));
				Drawable img =
						getResources().getDrawable(R.drawable.radio);
						img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
				radioButton.setCompoundDrawables(null,null,img, null);
				radioButton.setPadding(0, 0, 0, 8);
				mRadioGroup.addView(radioButton,layoutParam);
				if(i==0){
					radioButton.setChecked(true);
				}
				radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							buttonView.setTextColor(getResources().getColor(R.color.black));
							sportitem=Integer.parseInt(buttonView.getTag().toString());
						}else{
							buttonView.setTextColor(getResources().getColor(R.color.gray));
						}
					}
				});
			}
		}
		mTvType.setText("项目");
		mItem3.setVisibility(View.VISIBLE);
		mLine3.setVisibility(View.VISIBLE);
		mItem4.setVisibility(View.GONE);
		mItem5.setVisibility(View.GONE);
		mLine4.setVisibility(View.GONE);
		mLine5.setVisibility(View.GONE);
		// The heart-rate row is reused for the exercise duration, and loadSport later reads that
		// same field.
		mTvHeartrate.setText("时长");
		mHeartrate.setHint("请输入运动时长");
		mHeartrateDesc.setVisibility(View.VISIBLE);
	}
	//健身仪录入
	private void inputBodybuildingData() {
		setTitle("健身仪表盘数据录入");
		// The high- and low-pressure rows are relabelled as height in cm and weight in kg, and
		// loadBmi reads them in that order.
		mTvHighPressure.setText("身高");
		mTvLowPressure.setText("体重");
		mTvHeartrate.setText("BMI");
		mHighpressureDesc.setText("(cm)");
		mLowpressureDesc.setText("(kg)");
		mHighPressure.setHint("请输入身高");
		mLowPressure.setHint("请输入体重");
		// The BMI field shows a placeholder and cannot take focus; the real BMI is computed only
		// when saving and is never displayed.
		mHeartrate.setText("- -");
		mHeartrate.setFocusable(false);
	}
	//血压数据录入
	private void inputBloodPressureData(){
		// Blood pressure uses the layout's default labels, so only the title changes.
		setTitle("血压数据录入");
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_item1:
			// The date picker is given the current time text along with the date view it writes
			// into; the time row does the reverse.
			DateUtil.setDate(this, mTime.getText().toString(), mDate);
			break;
		case R.id.rl_item2:
			DateUtil.setTime(this, mDate.getText().toString(), mTime);
			break;
		case R.id.btn_save:
			try {
				save(mType);
			} catch (NumberFormatException e) {
				// A field whose text is no number, such as a lone ".", is refused like a value out of range.
				ToastUtil.show(getApplicationContext(), "输入的值不是数字，请重新输入");
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * The choice uses the field mType, set in onCreate, to pick the load method.
	 */
	private void save(int type) {
		if (!StringUtils.isBlank(memberid)&&!StringUtils.isBlank(friendid)) {
			if(mType==1){
				loadBlood();
			}else if(mType==2){
				loadBmi();
			}else if(mType==3){
				loadSport();
			}else if(mType==4){
				loadSugar();
			}
		}
		
	}
	/**
	 * Looks up every view, registers this activity as the click handler, and sets preferenceUtil,
	 * which onCreate needs right after this call.
	 */
	private void findView() {
		mDate=(TextView) findViewById(R.id.tv_date);
		mTime=(TextView) findViewById(R.id.tv_time);
		mItem1=(RelativeLayout) findViewById(R.id.rl_item1);
		mItem2=(RelativeLayout) findViewById(R.id.rl_item2);
		mItem3=(RelativeLayout) findViewById(R.id.rl_item3);
		mItem4=(RelativeLayout) findViewById(R.id.rl_item4);
		mItem5=(RelativeLayout) findViewById(R.id.rl_item5);
		mItem6=(RelativeLayout) findViewById(R.id.rl_item6);
		mTvHighPressure=(TextView) findViewById(R.id.tv_highpressure);
		mTvLowPressure=(TextView) findViewById(R.id.tv_lowpressure);
		mHighpressureDesc=(TextView) findViewById(R.id.tv_highpressure_desc);
		mLowpressureDesc=(TextView) findViewById(R.id.tv_lowpressure_desc);
		mHeartrateDesc=(TextView) findViewById(R.id.tv_heartrate_desc);
		mTvHeartrate=(TextView) findViewById(R.id.tv_heartrate);
		mHighPressure=(EditText) findViewById(R.id.et_input_highpressure);
		mLowPressure=(EditText) findViewById(R.id.et_input_lowpressure);
		mHeartrate=(EditText) findViewById(R.id.et_input_heartrate);
		mSava=(ImageButton) findViewById(R.id.btn_save);
		mTvType=(TextView) findViewById(R.id.tv_type);
		mRadioGroup=(RadioGroup) findViewById(R.id.radioGroup);
		mLine1=findViewById(R.id.line1);
		mLine2=findViewById(R.id.line2);
		mLine3=findViewById(R.id.line3);
		mLine4=findViewById(R.id.line4);
		mLine5=findViewById(R.id.line5);
		mLine6=findViewById(R.id.line6);
		mItem1.setOnClickListener(this);
		mItem2.setOnClickListener(this);
		// Rows 4 to 6 are registered, but onClick has no case for them, so clicks there fall
		// through to default.
		mItem4.setOnClickListener(this);
		mItem5.setOnClickListener(this);
		mItem6.setOnClickListener(this);
		mSava.setOnClickListener(this);
		preferenceUtil=SharePreferenceUtil.getInstance(this);
	}
	/**
	 * 血压录入
	 */
	private void loadBlood(){
		// The stored time is the date and time texts joined by a space, such as "2020-01-05 08:30"
		// in the yyyy-MM-dd HH:mm form set in onCreate.
		String recordtime=mDate.getText().toString().trim()+" "+mTime.getText().toString().trim();
		String highblood=mHighPressure.getText().toString().trim();
		String lowblood=mLowPressure.getText().toString().trim();
		String heartrate=mHeartrate.getText().toString().trim();
		if(StringUtils.isBlank(recordtime)){
			ToastUtil.show(getApplicationContext(), "请选择日期");
		}else if(StringUtils.isBlank(highblood)){
			ToastUtil.show(getApplicationContext(), "请输入高压");
		}else if(Double.parseDouble(highblood)<70||Double.parseDouble(highblood)>200){
			ToastUtil.show(getApplicationContext(), "高压的值不在范围内，请重新输入");
		}else if(StringUtils.isBlank(lowblood)){
			ToastUtil.show(getApplicationContext(), "请输入低压");
		}else if(Double.parseDouble(lowblood)<40||Double.parseDouble(lowblood)>120){
			ToastUtil.show(getApplicationContext(), "低压的值不在范围内，请重新输入");
		}else if(StringUtils.isBlank(heartrate)){
			ToastUtil.show(getApplicationContext(), "请输入心率");
		}else if(Double.parseDouble(heartrate)<40||Double.parseDouble(heartrate)>200){
			ToastUtil.show(getApplicationContext(), "心率的值不在范围内，请重新输入");
		}else{
			// The progress dialog opened here is closed only in the posting callback.
			MyProgressDialog.progressDialog(this);
			addBlood(memberid, friendid, highblood, lowblood, heartrate, recordtime);
		}
	}
	/**
	 * 增加血压
	 */
	private void addBlood(String memberid,String friendid,String highblood,String lowblood,String heartrate,String recordtime){
		// Values are sent as the trimmed strings typed in, not as parsed numbers.
		HttpResponseUtils.getInstace(InputRecrodActivity.this).postJson(HttpPath.ADD_BLOOD, HttpPostParams.getInstance().addBloodParams(memberid, friendid, highblood, lowblood, heartrate, recordtime), new PostCommentResponseListener() {
			
			@Override
			public void requestCompleted(String response) throws JSONException {
				// The dialog is closed before any other check, so a null response still clears it,
				// but no toast is shown in that case.
				MyProgressDialog.cancleProgress();
				if(response!=null){
					Base base=GsonHandler.getNoExportGson().fromJson(response, Base.class);
					// Only the exact string "true" counts as success; the screen closes then, and
					// otherwise it stays open so the user can try again.
					if("true".equals(base.getSuccess())){
						Toast.makeText(InputRecrodActivity.this, "保存成功", Toast.LENGTH_LONG).show();
						InputRecrodActivity.this.finish();
					}else{
						Toast.makeText(InputRecrodActivity.this, "保存失败", Toast.LENGTH_LONG).show();
					}
					
				}
				
			}
		});
	}
	/**
	 * 血糖录入
	 */
	private void loadSugar(){
		String recordtime=mDate.getText().toString().trim()+" "+mTime.getText().toString().trim();
		String glparaprandia=mHeartrate.getText().toString().trim();
		if(StringUtils.isBlank(recordtime)){
			Toast.makeText(this, "请选择日期", Toast.LENGTH_LONG).show();
		}else if(StringUtils.isBlank(glparaprandia)){
			Toast.makeText(this, "请输入血糖", Toast.LENGTH_LONG).show();
		}else if(Double.parseDouble(glparaprandia)<0||Double.parseDouble(glparaprandia)>30){
			ToastUtil.show(getApplicationContext(), "血糖的值不在范围内，请重新输入");
		}else{
			MyProgressDialog.progressDialog(this);
			// Unlike the other add methods, friendid comes before memberid here, matching the
			// order addSugarParams takes.
			addSugar(friendid, memberid, Double.parseDouble(glparaprandia), state, recordtime);
		}
	}
	/**
	 * 增加血糖
	 */
	private void addSugar(String friendid,String memberid,double glparaprandia,String state,String recordtime){
		HttpResponseUtils.getInstace(InputRecrodActivity.this).postJson(HttpPath.ADD_SUGAR, HttpPostParams.getInstance().addSugarParams(friendid, memberid, glparaprandia, state, recordtime), new PostCommentResponseListener() {
			
			@Override
			public void requestCompleted(String response) throws JSONException {
				MyProgressDialog.cancleProgress();
				if(response!=null){
					Base base=GsonHandler.getNoExportGson().fromJson(response, Base.class);
					if("true".equals(base.getSuccess())){
						Toast.makeText(InputRecrodActivity.this, "保存成功", Toast.LENGTH_LONG).show();
						InputRecrodActivity.this.finish();
					}else{
						Toast.makeText(InputRecrodActivity.this, "保存失败", Toast.LENGTH_LONG).show();
					}
				}
				
			}
		});
	}
	/**
	 * BMI采集
	 */
	private void loadBmi(){
		// Sex and the other body measures are fixed defaults, since the form collects only height
		// and weight.
		String sex="F";
		double waistline=0;
		double hipline=0;
		double wrist=0;
		double forearm=0;
		double leanbodymass=0;
		double bodyfat=0;
		double bodyfatrate=0;
		double whr=0;
		String recordtime=mDate.getText().toString().trim()+" "+mTime.getText().toString().trim();
		if(StringUtils.isBlank(recordtime)){
			Toast.makeText(this, "请选择日期", Toast.LENGTH_LONG).show();
		}else{
			String heightStr=mHighPressure.getText().toString().trim();
			String weightStr=mLowPressure.getText().toString().trim();
			if(StringUtils.isBlank(heightStr)){
				ToastUtil.show(getApplicationContext(), "请输入身高");
			}else if(StringUtils.isBlank(weightStr)){
				ToastUtil.show(getApplicationContext(), "请输入体重");
			}else{
				// Both fields are parsed before the range checks, so text that is not a number
				// throws to onClick's handler rather than reaching the range messages.
				double height=Double.parseDouble(heightStr);
				double weight=Double.parseDouble(weightStr);
				if(height<80||height>230){
					ToastUtil.show(getApplicationContext(), "身高的值不在范围内，请重新输入");
				}else if(weight<10||weight>180){
					ToastUtil.show(getApplicationContext(), "体重的值不在范围内，请重新输入");
				}else{
					// Height is in cm, so it is divided by 100 twice: for 170 cm and 65 kg, 65 /
					// 1.7 / 1.7 ≈ 22.49.
					double bmi=weight/(height/100)/(height/100);
					MyProgressDialog.progressDialog(this);
					addBmi(memberid, friendid, sex, height, weight, waistline, hipline, wrist, forearm, bmi, leanbodymass, bodyfat, bodyfatrate, whr, recordtime);
				}
			}
		}
	}
	
	/**
	 * 增加bmi
	 */
	private void addBmi(String memberid,String friendid,String sex,double height,double weight,double waistline,double hipline,double wrist,double forearm,double bmi,double leanbodymass,double bodyfat,double bodyfatrate,double whr,String recordtime){
		HttpResponseUtils.getInstace(InputRecrodActivity.this).postJson(HttpPath.ADD_BMI, HttpPostParams.getInstance().addBmiParams(memberid, friendid, sex, height, weight, waistline, hipline, wrist, forearm, bmi, leanbodymass, bodyfat, bodyfatrate, whr, recordtime), new PostCommentResponseListener() {
			
			@Override
			public void requestCompleted(String response) throws JSONException {
				MyProgressDialog.cancleProgress();
				if(response!=null){
					Base base=GsonHandler.getNoExportGson().fromJson(response, Base.class);
					if("true".equals(base.getSuccess())){
						Toast.makeText(InputRecrodActivity.this, "保存成功", Toast.LENGTH_LONG).show();
						InputRecrodActivity.this.finish();
					}else{
						Toast.makeText(InputRecrodActivity.this, "保存失败", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}
	/**
	 * 运动采集
	 */
	private void loadSport(){
		// The sport start time and the finished flag are fixed, and the minutes are sent as typed,
		// with no numeric parse or range check.
		String sporttime="0";
		String sportminutes=mHeartrate.getText().toString().trim();
		String isfinish="Y";
		String recordtime=mDate.getText().toString().trim()+" "+mTime.getText().toString().trim();
		if(StringUtils.isBlank(recordtime)){
			ToastUtil.show(getApplicationContext(), "请选择日期");
		}else if(StringUtils.isBlank(sportminutes)){
			ToastUtil.show(getApplicationContext(), "请输入运动时长");
		}else{
			MyProgressDialog.progressDialog(this);
			addSport(memberid, friendid, sporttime, sportminutes, sportitem, isfinish, recordtime);
		}
	}
	/**
	 * 添加运动
	 */
	private void addSport(String memberid,String friendid,String sporttime,String sportminutes,int sportitem,String isfinish,String recordtime){
		// Sends the sportitem chosen from the radio buttons, which is 1 unless the user picked
		// another item; the response is handled the same way as in the other add methods.
		HttpResponseUtils.getInstace(InputRecrodActivity.this).postJson(HttpPath.ADD_SPORT, HttpPostParams.getInstance().addSportParams(memberid, friendid, sporttime, sportminutes, sportitem, isfinish, recordtime), new PostCommentResponseListener() {
			
			@Override
			public void requestCompleted(String response) throws JSONException {
				MyProgressDialog.cancleProgress();
				if(response!=null){
					Base base=GsonHandler.getNoExportGson().fromJson(response, Base.class);
					if("true".equals(base.getSuccess())){
						Toast.makeText(InputRecrodActivity.this, "保存成功", Toast.LENGTH_LONG).show();
						InputRecrodActivity.this.finish();
					}else{
						Toast.makeText(InputRecrodActivity.this, "保存失败", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}
}
