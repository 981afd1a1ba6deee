/*
 * Collects one body-measurement record and uploads it. The user picks a sex, sets height, weight,
 * hip, waist, wrist and forearm on six horizontal ruler scroll views, and picks a record time.
 * onScrollChanged turns each view's scroll offset into the matching mark field, and the plus and
 * minus images only scroll a view by one step, so that same callback updates the value. On save,
 * onClick derives BMI, a healthy weight range, lean mass, body fat, fat rate and waist-hip ratio
 * with formulas that differ by sex, fills the bundle field, and calls meterPanalHttp. That method
 * posts the values and, only when the reply reports success, opens TestReportActivity with the
 * same bundle, so the bundle must be filled before the post starts.
 */
package com.melretia.healthy.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.AddMeterPanelBean;
import com.melretia.healthy.bean.User;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.CommonUtils;
import com.melretia.healthy.utils.DateTimePickDialogUtil;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.melretia.healthy.utils.StringUtils;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.view.MyProgressDialog;
import com.melretia.healthy.view.ObservableScrollView;
import com.melretia.healthy.view.ScrollViewListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/**
 * 健身仪表盘
 *
 */
public class FPMeterPanelActivity extends MyActivity implements View.OnClickListener,ScrollViewListener{
	/**
	 * 头部
	 */
	
	private ImageView save_img;
	
	//------------选择性别---------
	private ImageView beauty_img; 
	private ImageView handsome_img; 
	private ImageView  selectbeauty_img; 
	private ImageView  selecthandsome_img; 
	//------记录时间-----
	private TextView record_hour_txt;
	//-------选择日期-----
	private String initStartDateTime; // 初始化开始时间
	/**
	 * Supplies the stored user whose id is sent with each saved record.
	 */
	private SharePreferenceUtil  preferenceUtil;



	private User   user;  
	private String   sex;
	
// -----记录身高、体重、臀围、腰围、腕围---------
	
	private ObservableScrollView heightScrollView;
	private ObservableScrollView weightScrollView;
	private ObservableScrollView tunWeiScrollView;
	private ObservableScrollView yaoWeiScrollView;
	private ObservableScrollView wanWeiScrollView;
	private ObservableScrollView zhouChangScrollView;
	
	private TextView  height_txt;
	private TextView  weight_txt;
	private TextView  tunWei_txt;
	private TextView  yaoWei_txt;
	private TextView  wanWei_txt;
	private TextView  zhouChang_txt;
	
	/**
	 * Base values each ruler shows at scroll offset zero. The height base is an int, so height
	 * moves in whole centimetres while the other five move in tenths.
	 */
	private  int  heightMark=80;
	private  double  weightMark=20;
	private  double tunWeiMark=20;
	private double  yaoWeuMark=20;
	private  double  wanWeiMark=0;
	private double zhouChangMark=0;
	
	/**
	 * Current values. Only onScrollChanged sets them and the save handler reads them. They start
	 * equal to the bases, so saving without scrolling sends the base values.
	 */
	private int markHeihgt=heightMark;
	private double markWeight=weightMark;
	private double markTunwei =tunWeiMark;
	private double markYaoWei =yaoWeuMark;
	private double markWanWei =wanWeiMark;
	private double markQianBi =zhouChangMark;
	private DecimalFormat decimalFormat;// 格式化浮点数 
	private  boolean isShow=true;
	/**
	 * Set in onCreate before any listener is attached; onScrollChanged reads screen density
	 * through it.
	 */
	private Context  context;
	
	private ImageView  height_add_img;
	private ImageView  height_jian_img;
	private ImageView  weight_add_img;
	private ImageView  weight_jian_img;
	private ImageView  tunWei_add_img;
	private ImageView  tunWei_jian_img;
	private ImageView  yaoWei_add_img;
	private ImageView  yaoWei_jian_img;
	private ImageView  wanWei_add_img;
	private ImageView  wanWei_jian_img;
	private ImageView  zhouChang_add_img;
	private ImageView  zhouChang_jian_img;
	/**
	 * Last scroll offset in dip, shared by all six rulers and overwritten by whichever ruler
	 * scrolled most recently.
	 */
	private int bianhua;//变化距离
	private String  recordkindTime;//记录时间
	private String  memberid;//测试人名字id
	//----------回退键---------
	private ImageButton titleLeftImg;
	
	
	private AddMeterPanelBean meterPanelBean;
	private Gson  gson;
	/**
	 * Filled by the save handler and read later in the upload callback, which passes it on to
	 * TestReportActivity.
	 */
	private Bundle bundle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Computed before intView, which shows it in record_hour_txt; the date picker also gets it
		// as its start value. Its pattern is the one meterPanalHttp parses when it converts the
		// record time.
		initStartDateTime =CommonUtils.convertDate(new Date() ,"yyyy年MM月dd日 HH:mm").toString();// 获得当前时间;
		preferenceUtil=SharePreferenceUtil.getInstance(FPMeterPanelActivity.this);
		
		context=FPMeterPanelActivity.this;
		// The layout must be set before intView looks up its views, and addListener must run after
		// intView because it uses titleLeftImg, which intView finds.
		setContentView(R.layout.activity_sportmeterpanel);
		
		intView();
		addListener();
		
	}
	@SuppressLint("CutPasteId")
	private void intView() {
		setTitle("健身仪表盘");
		setTitleLeftImg(R.drawable.icon_fanhui);
		// Always writes two decimals. A height of 170 becomes "170.00", and a rate of 0.163
		// becomes "0.16".
		// The server reads these texts as numbers with a dot, whatever the device's locale.
		decimalFormat = new DecimalFormat("###0.00", DecimalFormatSymbols.getInstance(Locale.US));
		
		save_img=(ImageView) findViewById(R.id.save_img);
		beauty_img=(ImageView) findViewById(R.id.beauty_head_img);
		handsome_img=(ImageView) findViewById(R.id.handsome_head_img);
		selectbeauty_img=(ImageView) findViewById(R.id.beauty_select_img);
		selecthandsome_img=(ImageView) findViewById(R.id.handsome_select_img);
		record_hour_txt=(TextView) findViewById(R.id.healthy_record_time_txt);
		
		height_txt=(TextView) findViewById(R.id.height_txt);
		weight_txt=(TextView) findViewById(R.id.weight_txt);
		tunWei_txt=(TextView) findViewById(R.id.hipline_txt);
		yaoWei_txt=(TextView) findViewById(R.id.waistline_txt);
		wanWei_txt=(TextView) findViewById(R.id.wanline_txt);
		zhouChang_txt=(TextView) findViewById(R.id.qianbiline_txt);
		titleLeftImg=(ImageButton) findViewById(R.id.title_left_img);
		
		heightScrollView=(ObservableScrollView) findViewById(R.id.height_scrollview);
		weightScrollView=(ObservableScrollView) findViewById(R.id.weight_scrollview);
		tunWeiScrollView=(ObservableScrollView) findViewById(R.id.tunwei_scrollview);
		yaoWeiScrollView=(ObservableScrollView) findViewById(R.id.yaowei_scrollview);
		wanWeiScrollView=(ObservableScrollView) findViewById(R.id.wanwei_scrollview);
	
		zhouChangScrollView=(ObservableScrollView) findViewById(R.id.zhouchang_scrollview);
		
		height_add_img=(ImageView) findViewById(R.id.add_height_img);
		height_jian_img=(ImageView) findViewById(R.id.jian_height_img);
		weight_add_img=(ImageView) findViewById(R.id.add_weight_img);
		weight_jian_img=(ImageView) findViewById(R.id.jian_weight_img);
		tunWei_add_img=(ImageView) findViewById(R.id.add_tunwei_img);
		tunWei_jian_img=(ImageView) findViewById(R.id.jian_tunwei_img);
		yaoWei_add_img=(ImageView) findViewById(R.id.add_yaowei_img);
		yaoWei_jian_img=(ImageView) findViewById(R.id.jian_yaowei_img);
		wanWei_add_img=(ImageView) findViewById(R.id.add_wanwei_img);
		wanWei_jian_img=(ImageView) findViewById(R.id.jian_wanwei_img);
		zhouChang_add_img=(ImageView) findViewById(R.id.add_zhouchang_img);
		zhouChang_jian_img=(ImageView) findViewById(R.id.jian_zhouchang_img);
		
		// Initial texts come from the bases. Doubles print in Java's default form, so weight shows
		// "20.0 kg" until the first scroll replaces the text.
		height_txt.setText(heightMark+" cm");
		weight_txt.setText(weightMark+" kg");
		tunWei_txt.setText(tunWeiMark+" cm");
		yaoWei_txt.setText(yaoWeuMark+" cm");
		wanWei_txt.setText(wanWeiMark+" cm");
		zhouChang_txt.setText(zhouChangMark+" cm");
		record_hour_txt.setText(initStartDateTime);
		save_img.setOnClickListener(this);
		beauty_img.setOnClickListener(this);
		handsome_img.setOnClickListener(this);
		
		// All six rulers report to the one onScrollChanged below, which tells them apart by object
		// identity.
		heightScrollView.setScrollViewListener(this);
		weightScrollView.setScrollViewListener(this);
		tunWeiScrollView.setScrollViewListener(this);
		yaoWeiScrollView.setScrollViewListener(this);
		wanWeiScrollView.setScrollViewListener(this);
		zhouChangScrollView.setScrollViewListener(this);
		
		record_hour_txt.setOnClickListener(this);
		height_add_img.setOnClickListener(this);
		height_jian_img.setOnClickListener(this);
		weight_add_img.setOnClickListener(this);
		weight_jian_img.setOnClickListener(this);
		tunWei_add_img.setOnClickListener(this);
		tunWei_jian_img.setOnClickListener(this);
		yaoWei_add_img.setOnClickListener(this);
		yaoWei_jian_img.setOnClickListener(this);
		wanWei_add_img.setOnClickListener(this);
		wanWei_jian_img.setOnClickListener(this);
		zhouChang_add_img.setOnClickListener(this);
		zhouChang_jian_img.setOnClickListener(this);
		
	}
	private void addListener() {
		// The back image closes this screen without saving anything.
		titleLeftImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.beauty_head_img://选择美女
			if(isShow==true){
				selectbeauty_img.setVisibility(View.VISIBLE);
				selecthandsome_img.setVisibility(View.GONE);
				sex="F";
			}else{
				selectbeauty_img.setVisibility(View.GONE);
				selecthandsome_img.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.handsome_head_img://选择美男
			if(isShow==true){
				selecthandsome_img.setVisibility(View.VISIBLE);
				selectbeauty_img.setVisibility(View.GONE);
				sex="M";
			}else{
				selecthandsome_img.setVisibility(View.GONE);
				selectbeauty_img.setVisibility(View.VISIBLE);
			}
			break;
		//-------------身高------------------------
		case R.id.jian_height_img://减身高
			// One step is 7 dip. The scroll offset is turned into dip, moved by 7, then turned
			// back to pixels. Only the scroll position changes here; the value updates when the
			// scroll reports back through onScrollChanged. Example at density 2: scrollX 140 px is
			// 70 dip, minus 7 gives 63 dip, which scrolls to 126 px, so height drops from 90 to 89
			// cm.
			int hrx=px2dip(FPMeterPanelActivity.this, heightScrollView.getScrollX());
			hrx=hrx-7;
			int hry=heightScrollView.getScrollY();
			heightScrollView.scrollTo(CommonUtils.dip2px(FPMeterPanelActivity.this, hrx), hry);
			break;
		case R.id.add_height_img://加身高
			int hrx1=px2dip(FPMeterPanelActivity.this, heightScrollView.getScrollX());
			// The plus button uses the same scheme: 7 dip further right adds one whole centimetre
			// of height.
			hrx1=hrx1+7;
			int hry1=heightScrollView.getScrollY();
			heightScrollView.scrollTo(CommonUtils.dip2px(FPMeterPanelActivity.this, hrx1), hry1);
			break;
			
			
		//---------------体重--------------------
		case R.id.jian_weight_img://减体重
			// Same 7-dip step. onScrollChanged turns 7 dip into 0.1 kg, so 70 dip is 21.0 kg and
			// 77 dip is 21.1 kg.
			int wrx=px2dip(FPMeterPanelActivity.this, weightScrollView.getScrollX());
			wrx=wrx-7;
			int wry=weightScrollView.getScrollY();
			weightScrollView.scrollTo(CommonUtils.dip2px(FPMeterPanelActivity.this, wrx), wry);
			break;
		case R.id.add_weight_img://加体重
			int wrx1=px2dip(FPMeterPanelActivity.this, weightScrollView.getScrollX());
			wrx1=wrx1+7;
			int wry1=weightScrollView.getScrollY();
			weightScrollView.scrollTo(CommonUtils.dip2px(FPMeterPanelActivity.this, wrx1), wry1);
			break;
		//---------------臀围---------------------	
		case R.id.jian_tunwei_img://减臀围
			// The hip, waist, wrist and forearm buttons repeat this pattern on their own rulers,
			// each step being 0.1 cm.
			int hpx=px2dip(FPMeterPanelActivity.this, tunWeiScrollView.getScrollX());
			hpx=hpx-7;
			int hpy=tunWeiScrollView.getScrollY();
			tunWeiScrollView.scrollTo(CommonUtils.dip2px(FPMeterPanelActivity.this, hpx), hpy);
			break;
		case R.id.add_tunwei_img://加臀围
			int hpx1=px2dip(FPMeterPanelActivity.this, tunWeiScrollView.getScrollX());
			hpx1=hpx1+7;
			int hpy1=tunWeiScrollView.getScrollY();
			tunWeiScrollView.scrollTo(CommonUtils.dip2px(FPMeterPanelActivity.this, hpx1), hpy1);
			break;
			
			//------------腰围------------------------
		case R.id.jian_yaowei_img://减腰围
			int pinx=px2dip(FPMeterPanelActivity.this, yaoWeiScrollView.getScrollX());
			pinx=pinx-7;
			int piny=yaoWeiScrollView.getScrollY();
			yaoWeiScrollView.scrollTo(CommonUtils.dip2px(FPMeterPanelActivity.this, pinx), piny);
			break;
			
		case R.id.add_yaowei_img://加腰围
			int pinx1=px2dip(FPMeterPanelActivity.this, yaoWeiScrollView.getScrollX());
			pinx1=pinx1+7;
			int piny1=yaoWeiScrollView.getScrollY();
			yaoWeiScrollView.scrollTo(CommonUtils.dip2px(FPMeterPanelActivity.this, pinx1), piny1);
			break;
			//------------腕围---------------------
		case R.id.jian_wanwei_img://减腕围
			int locx=px2dip(FPMeterPanelActivity.this, wanWeiScrollView.getScrollX());
			locx=locx-7;
			int locy=wanWeiScrollView.getScrollY();
			wanWeiScrollView.scrollTo(CommonUtils.dip2px(FPMeterPanelActivity.this, locx), locy);
			break;
		case R.id.add_wanwei_img://加腕围
			int locx1=px2dip(FPMeterPanelActivity.this, wanWeiScrollView.getScrollX());
			locx1=locx1+7;
			int locy1=wanWeiScrollView.getScrollY();
			wanWeiScrollView.scrollTo(CommonUtils.dip2px(FPMeterPanelActivity.this, locx1), locy1);
			break;	
			//-----------前臂围---------------------
		case R.id.jian_zhouchang_img://减前臂围
			
			int pimx=px2dip(FPMeterPanelActivity.this, zhouChangScrollView.getScrollX());
			pimx=pimx-7;
			int pimy=zhouChangScrollView.getScrollY();
			zhouChangScrollView.scrollTo(CommonUtils.dip2px(FPMeterPanelActivity.this, pimx), pimy);
			break;
		case R.id.add_zhouchang_img://加前臂围
			int pimx1=px2dip(FPMeterPanelActivity.this, zhouChangScrollView.getScrollX());
			pimx1=pimx1+7;
			int pimy1=zhouChangScrollView.getScrollY();
			zhouChangScrollView.scrollTo(CommonUtils.dip2px(FPMeterPanelActivity.this, pimx1), pimy1);
			break;
			//-----------------选择日期-------------------------------------
		case R.id.healthy_record_time_txt:
			// The picker gets the start time and record_hour_txt. The save handler later reads the
			// chosen time back from that text view, not from initStartDateTime.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					FPMeterPanelActivity.this, initStartDateTime,this);
			dateTimePicKDialog.dateTimePicKDialog( record_hour_txt);
			break;
			///-------------------------保存按钮---------------------------------------
		case R.id.save_img://保存按钮
			// sex is set only by the two head images, to "F" or "M". A blank value therefore means
			// no choice has been made yet, and saving stops with a toast.
			if(!StringUtils.isBlank(sex)){//判断男女
				if(sex.equals("M")){
				     bundle = new Bundle();
					String recordtime=record_hour_txt.getText().toString();
					
					// The six inputs are formatted for sending, but every derived value below is
					// computed from the unrounded mark fields.
					String height=decimalFormat.format(markHeihgt);
					String weight=decimalFormat.format(markWeight);
					String hipline=decimalFormat.format(markTunwei);
					String waistline=decimalFormat.format(markYaoWei);
					String wrist=decimalFormat.format(markWanWei);
					String forearm=decimalFormat.format(markQianBi);
					
					// BMI divides weight by height in metres twice. Example: 65 kg at 170 cm gives
					// 65 / 1.7 / 1.7 = 22.49.
					double bmi_ =markWeight/(markHeihgt/100.0)/(markHeihgt/100.0);//(体重/身高/身高)
					String bmi=decimalFormat.format(bmi_);
					// Weight range for BMI 18.5 to 23.9 at this height; at 170 cm that is 53.47 to
					// 69.07 kg. It goes only into the bundle as doubles, not to the server.
					Double weightHealthy_left=markHeihgt/100.0*(markHeihgt/100.0)*18.5;//计算正常体重左值
					Double weightHealthy_Right=markHeihgt/100.0*(markHeihgt/100.0)*23.9;//计算正常体重右值
					
					double bodyfatAnalysis=(markWeight*2.2*1.082+94.42-markYaoWei*4.15*0.39)/2.2;//瘦体重计算（适用美男）
					// Male lean mass uses weight and waist only. Example: 65 kg and an 80 cm waist
					// give (154.726 + 94.42 - 129.48) / 2.2 = 54.39 kg.
					double leanbodymass_=(markWeight*2.2*1.082+94.42-markYaoWei*4.15*0.39)/2.2;//瘦体重
					String leanbodymass=decimalFormat.format(leanbodymass_);
					// Fat mass is weight minus lean mass, and the rate is its share of weight: 65
					// - 54.39 = 10.61 kg, giving a rate of 0.16.
					double bodyfat_=markWeight/1-leanbodymass_;
					String bodyfat=decimalFormat.format(bodyfat_);
					double  bodyfatrate_=bodyfat_/markWeight;
					String bodyfatrate=decimalFormat.format(bodyfatrate_);
					// Male fat band of 14% to 17% of weight, which is 9.1 to 11.05 kg at 65 kg;
					// the female branch uses 21% to 24%.
					double bodyFatLeft= markWeight*0.14;
					double bodyFatRight= markWeight*0.17;
					// Waist-hip ratio; for example, an 80 cm waist and a 95 cm hip give 0.84.
					Double whr_=markYaoWei/(markTunwei/1);
					String whr=decimalFormat.format(whr_);
				
					// The bundle pairs the formatted strings with the raw doubles behind them, so
					// the next screen receives both display text and numbers.
					bundle.putString("sex",sex);
					bundle.putString("weight",weight);
					bundle.putString("bmi",bmi);
					bundle.putString("leanbodymass",leanbodymass);
					bundle.putString("bodyfat",bodyfat);
					bundle.putString("bodyfatrate",bodyfatrate);
					bundle.putString("whr",whr);
					
					bundle.putString("recordtime",recordtime);
					bundle.putString("height", height);
					bundle.putDouble("weightHealthyLeft",weightHealthy_left);
					bundle.putDouble("weightHealthyright",weightHealthy_Right);
					bundle.putDouble("bodyfatDouble",bodyfat_);
					bundle.putDouble("bmiDouble",bmi_);
					bundle.putDouble("bodyFatLeft",bodyFatLeft);
					bundle.putDouble("bodyFatRight",bodyFatRight);
					bundle.putDouble("markWeight",markWeight);
					
					// Runs only after the bundle is complete, because the upload callback hands on
					// this same bundle. The stored user id is passed as both the member and friend
					// id.
					meterPanalHttp(preferenceUtil.getUser().getId(),preferenceUtil.getUser().getId(),sex,height,
							weight,waistline,hipline,wrist,forearm,bmi,leanbodymass,bodyfat,bodyfatrate,whr,recordtime );
				
				}else if(sex.equals("F")){
					bundle = new Bundle();
					
					String recordtime=record_hour_txt.getText().toString();
					String height=decimalFormat.format(markHeihgt);
					String weight=decimalFormat.format(markWeight);
					String hipline=decimalFormat.format(markTunwei);
					String waistline=decimalFormat.format(markYaoWei);
					String wrist=decimalFormat.format(markWanWei);
					String forearm=decimalFormat.format(markQianBi);
					// Same BMI as the male branch, held as a boxed Double here.
					Double bmi_ =markWeight/(markHeihgt/100.0)/(markHeihgt/100.0);//(体重/身高/身高)
					String bmi=decimalFormat.format(bmi_);
					
					// Female lean mass also uses hip, wrist and forearm. Example: 55 kg, waist 70,
					// hip 90, wrist 15 and forearm 25 give (97.559 - 17.773 × 0.39) / 2.2 = 41.19
					// kg, so fat is 13.81 kg and the rate 0.25.
					double leanbodymass_=(markWeight*2.2*0.732+8.987-(markYaoWei*0.157+markTunwei*0.249-markWanWei/3.14-markQianBi*0.434)*0.39)/2.2;//瘦体重
					String leanbodymass=decimalFormat.format(leanbodymass_);
					Double biaomianweight=markHeihgt/100.0*(markHeihgt/100.0)*bmi_;//求标面体重
					Double weightHealthy_left=(markHeihgt/100.0)*(markHeihgt/100.0)*18.5;//计算正常体重左值
					Double weightHealthy_Right=markHeihgt/100.0*(markHeihgt/100.0)*23.9;//计算正常体重右值
					double bodyfat_=markWeight/1-leanbodymass_;
					String  bodyfat=decimalFormat.format(bodyfat_);
					// Female fat band of 21% to 24% of weight, which is 11.55 to 13.2 kg at 55 kg.
					double bodyFatLeft= markWeight*0.21;
					double bodyFatRight= markWeight*0.24;
					double  bodyfatrate_=bodyfat_/markWeight;
					String bodyfatrate=decimalFormat.format(bodyfatrate_);
					Double whr_=markYaoWei/(markTunwei/1);
					String whr=decimalFormat.format(whr_);
					
					
					bundle.putString("sex",sex);
					bundle.putString("weight",weight);
					bundle.putString("bmi",bmi);
					bundle.putString("leanbodymass",leanbodymass);
					bundle.putString("bodyfat",bodyfat);
					bundle.putString("bodyfatrate",bodyfatrate);
					bundle.putString("whr",whr);
					
					bundle.putString("recordtime",recordtime);
					bundle.putString("height", height);
					bundle.putDouble("weightHealthyLeft",weightHealthy_left);
					bundle.putDouble("weightHealthyright",weightHealthy_Right);
					bundle.putDouble("bodyfatDouble",bodyfat_);
					bundle.putDouble("bmiDouble",bmi_);
					bundle.putDouble("bodyFatLeft",bodyFatLeft);
					bundle.putDouble("bodyFatRight",bodyFatRight);
					bundle.putDouble("markWeight",markWeight);
					
					
					meterPanalHttp(preferenceUtil.getUser().getId(),preferenceUtil.getUser().getId(),sex,height,
							weight,waistline,hipline,wrist,forearm,bmi,leanbodymass,bodyfat,bodyfatrate,whr,recordtime );	
				}
				
			}else{//======判断性别=======
				// With no sex chosen, nothing is computed or sent and the bundle is left as it
				// was.
				Toast.makeText(context, "请选择性别", Toast.LENGTH_SHORT).show();
			}
			
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// Each ruler maps its horizontal offset to a value. The x != oldx check ignores changes
		// that are only vertical.
		if (heightScrollView==scrollView) {
			if (x!=oldx) {
				bianhua=px2dip(context, x);
				// Integer division: each full 7 dip adds 1 cm and any partial step is dropped. For
				// example, 640 dip gives 80 + 91 = 171 cm.
				markHeihgt=heightMark+bianhua/7;
				height_txt.setText(markHeihgt+"cm");
				
			}
		}else if (weightScrollView==scrollView) {
			if (x!=oldx) {
				bianhua=px2dip(context, x);
			    // Floating division, so 7 dip adds 0.1. For example, 100 dip gives 20 + 1.4286,
			    // which passes through StringUtils.get2Double before it is stored and shown.
			    markWeight=StringUtils.get2Double(weightMark+bianhua/7.0/10);
				weight_txt.setText(markWeight+"kg");
					
				
			}
		}else if (tunWeiScrollView==scrollView) {
			if (x!=oldx) {
				bianhua=px2dip(context, x);
			    markTunwei=StringUtils.get2Double(tunWeiMark+bianhua/7.0/10);
				tunWei_txt.setText(markTunwei+"cm");
				
				
			}
		}else if (yaoWeiScrollView==scrollView) {
			if (x!=oldx) {
				bianhua=px2dip(context, x);
				markYaoWei=StringUtils.get2Double(yaoWeuMark+bianhua/7.0/10);
				yaoWei_txt.setText(markYaoWei+"cm");
				
				
				
			}
		}else if (wanWeiScrollView==scrollView) {
			if (x!=oldx) {
				bianhua=px2dip(context, x);
				// Wrist and forearm start at 0, so the value is the offset in dip divided by 70;
				// 35 dip gives 0.5 cm before get2Double.
				markWanWei=StringUtils.get2Double(wanWeiMark+bianhua/7.0/10);
				wanWei_txt.setText(markWanWei+"cm");
			}
		}else if (zhouChangScrollView==scrollView) {
			if (x!=oldx) {
				bianhua=px2dip(context, x);
				markQianBi=StringUtils.get2Double(zhouChangMark+bianhua/7.0/10);
				zhouChang_txt.setText(markQianBi+"cm");
				
			}
		}
	}
	//=============保存成功上传=====================
	private void meterPanalHttp(String memberid,String friendid,String sex,String height,String weight,String waistline,
			String hipline,String wrist,String forearm,String bmi,String leanbodymass,String bodyfat,String bodyfatrate,String whr,String recordtime) {
		// The progress dialog shown here is closed at the start of requestCompleted, before the
		// response is examined.
		MyProgressDialog.progressDialog(FPMeterPanelActivity.this);
		Map<String, String> meterPanelMap=new HashMap<String, String>();
		meterPanelMap.put("memberid",memberid);
		meterPanelMap.put("friendid",friendid);
		
		meterPanelMap.put("sex",sex);
		meterPanelMap.put("height",height);
		meterPanelMap.put("weight",weight);
		meterPanelMap.put("waistline",waistline);
		meterPanelMap.put("hipline",hipline);
		meterPanelMap.put("wrist",wrist);
		meterPanelMap.put("forearm",forearm);
		meterPanelMap.put("bmi",bmi);
		meterPanelMap.put("leanbodymass",leanbodymass);
		meterPanelMap.put("bodyfat",bodyfat);
		meterPanelMap.put("bodyfatrate",bodyfatrate);
		meterPanelMap.put("whr",whr);
		// The record time sits in the text view in the display pattern and is converted here to
		// "yyyy-MM-dd HH:mm". The text must be in that source pattern for the conversion.
		meterPanelMap.put("recordtime",CommonUtils.convertDate(recordtime, "yyyy年MM月dd日 HH:mm", "yyyy-MM-dd HH:mm"));
		HttpResponseUtils.getInstace(FPMeterPanelActivity.this).postJson("http://app.healthapp.example/healthy/crm/bmi/add.htm", meterPanelMap, new PostCommentResponseListener() {						
			@Override
			public void requestCompleted(String response)throws JSONException {
				MyProgressDialog.cancleProgress();
				 // A null response only closes the dialog. Otherwise the reply is parsed into
				 // AddMeterPanelBean and its success field is compared with the string "true".
				 if(response != null) {
					 Log.i("tag", response);
					 gson=new Gson();
					 AddMeterPanelBean meterPanel=gson.fromJson(response,AddMeterPanelBean.class);
					 Log.i("tag", response);
					if (meterPanel.getSuccess().equals("true")) {
						// The report screen opens only on success, with the bundle the save
						// handler built; otherwise a toast appears and the user stays on this
						// screen.
						enterPage(TestReportActivity.class, bundle);
					}else{
						ToastUtil.show(FPMeterPanelActivity.this,"网络比较慢");
					}		
				 }
			}
		});					
	}
	/**
	 * Converts pixels to dip by dividing by screen density and adding 0.5 before the int cast,
	 * which rounds non-negative values to the nearest whole dip; at density 3, 100 px gives 33.83,
	 * so 33. The step buttons and onScrollChanged both use it, so they work on the same dip scale.
	 */
	public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

}
