/*
 * Runs a health questionnaire one question per screen, scores the answers on the device for one of
 * six test types, and posts the result. onCreate reads the test type, page number, question list
 * and answers so far from the intent extras, and showPage fills the title, the question text and
 * up to six option boxes. Each option click stores a letter in mOptionList and, unless isLastPage
 * finds the page past the end, nextPage starts this activity again with the list, page and
 * answers. On the last page the submit button appears. submitTest then picks a scorer by mType,
 * which fills mResult, mHealthindicator, mEvaluationdata and mScore, and submitData sends these
 * and opens the result screen on success.
 */
package com.melretia.healthy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.Base;
import com.melretia.healthy.bean.HealthTestList;
import com.melretia.healthy.bean.MatterBean;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.melretia.healthy.utils.StringUtils;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class HealthTestDetailsActivity extends MyActivity implements View.OnClickListener {
	/**
	 * Number of the page to show. After showPage it holds the page that comes after the one on
	 * screen, which is why isLastPage compares it with the list size and prePage steps back by
	 * two.
	 */
	private int mPage;
	/**
	 * Test kind from the "type" extra, read by checkType and computResult: 1 hypertension, 2
	 * diabetes, 3 and 4 cardiovascular for men and women, 5 nutrition, 6 SF-36. Values outside 1
	 * to 6 change no image and compute nothing.
	 */
	private int mType;
	private TextView mTitle;
	private Intent mIntent;
	private Context mContext;
	private TextView mMatters;
	private TextView mNumber;
	private ImageView mPrevious;
	private ImageView mSubmit;
	/**
	 * The questions of the test, in page order. Page n shows the item at index n - 1.
	 */
	private List<MatterBean> mMatterList;
	/**
	 * All six option boxes in A to F order, so resetCheckboxState can hide every box before it
	 * shows the ones a question needs.
	 */
	private List<CheckBox> mCheckbos = new ArrayList<CheckBox>();
	/**
	 * Answer letters by position, one per question answered so far. The scorers read them by
	 * index, so the order must match the question order.
	 */
	private List<String> mOptionList;
	private CheckBox mOptionA, mOptionB, mOptionC, mOptionD, mOptionE, mOptionF;
	private ImageView mImage;
	private boolean mLastPage;
	private final int SEX_MALE = 0;
	private final int SEX_WOMAN = 1;
	/**
	 * Text shown to the user. computGrade and the other scorers overwrite it, while the ICVD and
	 * SF-36 steps append to it.
	 */
	private String mResult = "";
	/**
	 * Overall indicator sent to the server: "1" for normal and "2" for at risk.
	 */
	private String mHealthindicator = "";
	/**
	 * Short finding sent with the result, such as heavy drinking, smoking or a nutrition verdict.
	 * It stays empty when no rule sets it.
	 */
	private String mEvaluationdata = "";
	/**
	 * Only the SF-36 scorer fills this, as pipe-separated label:value pairs. It stays empty for
	 * every other type.
	 */
	private String mScore = "";
	/**
	 * The eight SF-36 scale z-scores, kept as fields so computeSF36Result can put them into mScore
	 * and compare each one with zero.
	 */
	private double mPfStandardScore;
	private double mRpStandardScore;
	private double mBpStandardScore;
	private double mGhStandardScore;
	private double mVtStandardScore;
	private double mSfStandardScore;
	private double mReStandardScore;
	private double mMhStandardScore;
	private String mId;
	private SharePreferenceUtil mPreferenceUtil;
	/**
	 * The SF-36 score string saved by the previous run, read in submitTest before the new score
	 * replaces it. It goes to the result screen as the "preScore" extra.
	 */
	private String mPreScore;
	/**
	 * The private "score" preferences file. It holds the latest SF-36 mScore under the key
	 * "score", and submitTest copies that value to a per-user key.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor mEdit;

	/**
	 * Sets up the lists before initView and findView run, because showPage needs the views and
	 * both lists in place. Each extra is optional and is cast to the type that nextPage and
	 * prePage put in: Integer for type and page, Object arrays of MatterBean and String. After the
	 * extras are read, showPage draws page mPage and checkType picks the header image.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		sp = this.getSharedPreferences("score", MODE_PRIVATE);
		mEdit = sp.edit();
		mOptionList = new ArrayList<String>();
		mMatterList = new ArrayList<MatterBean>();
		mPreferenceUtil = SharePreferenceUtil.getInstance(this.mContext);
		initView();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.get("type") != null) {
				mType = (Integer) bundle.get("type");
			}
			if (bundle.get("page") != null) {
				mPage = (Integer) bundle.get("page");
			}
			if (bundle.get("list") != null) {
				Object[] objects = (Object[]) bundle.get("list");
				if (objects != null) {
					mMatterList.clear();
					for (int i = 0; i < objects.length; i++) {
						mMatterList.add((MatterBean) objects[i]);
					}
				}
			}
			if (bundle.get("option") != null) {
				Object[] objects = (Object[]) bundle.get("option");
				if (objects != null) {
					mOptionList.clear();
					for (int i = 0; i < objects.length; i++) {
						mOptionList.add((String) objects[i]);
					}
				}
			}
		}
		showPage(mPage);
		checkType(mType);
	}

	/**
	 * Picks the header image for the test type. Any other value leaves the image set by the
	 * layout.
	 */
	private void checkType(int type) {
		switch (type) {
		case 1:
			mImage.setImageResource(R.drawable.gaoxueya_con);
			break;
		case 2:
			mImage.setImageResource(R.drawable.tangniaobing_con);
			break;
		case 3:
			mImage.setImageResource(R.drawable.xinnao_nan_con);
			break;
		case 4:
			mImage.setImageResource(R.drawable.xinnao_nv_con);
			break;
		case 5:
			mImage.setImageResource(R.drawable.yingyang_con);
			break;
		case 6:
			mImage.setImageResource(R.drawable.sf_con);
			break;
		default:
			break;
		}
	}

	/**
	 * Draws one question and moves mPage forward. The question count goes into mNumber, the title
	 * is hidden when empty, and the question text is shown as its id, a separator and the text.
	 */
	private void showPage(int page) {
		// The guard tests the field mPage while the item read is page - 1. Every caller passes
		// mPage, so the two agree. A null item only shows a failure toast.
		if (mMatterList.size() >= mPage) {
			MatterBean matterBean = mMatterList.get(page - 1);
			if (matterBean != null) {
				int id = matterBean.getId();
				mNumber.setText(String.valueOf(mMatterList.size()));
				if (matterBean.getTitle() != null
						&& matterBean.getTitle().length() > 0) {
					mTitle.setVisibility(View.VISIBLE);
					mTitle.setText(matterBean.getTitle());
				} else {
					mTitle.setVisibility(View.GONE);
				}
				if (matterBean.getMatter() != null
						&& matterBean.getMatter().length() > 0) {
					mMatters.setText(id + "、" + matterBean.getMatter());
				}
				// The number of map entries decides how many boxes show, and the A to F keys
				// decide their labels. A question with four options therefore shows boxes A to D
				// with fresh, unchecked, enabled state.
				if (matterBean.getOptionData() != null) {
					Map<String, String> optionData = matterBean.getOptionData();
					showOptionNumber(optionData.size());
					showOption(optionData);
				}
				// isLastPage runs before mPage moves. Inside this guard it finds size >= mPage, so
				// it returns false and hides the submit button. mPage then becomes the item's id +
				// 1, not page + 1, so ids are expected to follow list order: showing question 3
				// with id 3 leaves mPage at 4.
				if (!isLastPage()) {
					mPage = id + 1;
				}
			} else {
				ToastUtil.show(getApplicationContext(), "数据获取失败");
			}
		}
	}

	/**
	 * Copies each label present under the keys A to F onto its box. A key that is missing leaves
	 * that box's old text, which showOptionNumber has hidden when the keys are the first n
	 * letters.
	 */
	private void showOption(Map<String, String> optionMap) {
		for (int i = 0; i < optionMap.size(); i++) {
			if (optionMap.get("A") != null) {
				mOptionA.setText(optionMap.get("A"));
			}
			if (optionMap.get("B") != null) {
				mOptionB.setText(optionMap.get("B"));
			}
			if (optionMap.get("C") != null) {
				mOptionC.setText(optionMap.get("C"));
			}
			if (optionMap.get("D") != null) {
				mOptionD.setText(optionMap.get("D"));
			}
			if (optionMap.get("E") != null) {
				mOptionE.setText(optionMap.get("E"));
			}
			if (optionMap.get("F") != null) {
				mOptionF.setText(optionMap.get("F"));
			}
		}
	}

	/**
	 * Shows the first optionSize boxes. A size of 0 or more than 6 matches no case and leaves
	 * every box as it was.
	 */
	private void showOptionNumber(int optionSize) {
		switch (optionSize) {
		case 1:
			resetCheckboxState(mOptionA);
			break;
		case 2:
			resetCheckboxState(mOptionA, mOptionB);
			break;
		case 3:
			resetCheckboxState(mOptionA, mOptionB, mOptionC);
			break;
		case 4:
			resetCheckboxState(mOptionA, mOptionB, mOptionC, mOptionD);
			break;
		case 5:
			resetCheckboxState(mOptionA, mOptionB, mOptionC, mOptionD, mOptionE);
			break;
		case 6:
			resetCheckboxState(mOptionA, mOptionB, mOptionC, mOptionD, mOptionE,
					mOptionF);
			break;
		default:
			break;
		}
	}

	/**
	 * Hides all six boxes, then shows, unchecks and enables only the ones passed in. The enable
	 * step undoes the locking that isLastPage applies on the last page.
	 */
	private void resetCheckboxState(CheckBox... checkbox) {
		for (int i = 0; i < mCheckbos.size(); i++) {
			mCheckbos.get(i).setVisibility(View.GONE);
		}
		for (int i = 0; i < checkbox.length; i++) {
			checkbox[i].setVisibility(View.VISIBLE);
			checkbox[i].setChecked(false);
			checkbox[i].setEnabled(true);
		}
	}

	/**
	 * The layout must be set before findView, because findViewById looks views up in the content
	 * view set here.
	 */
	private void initView() {
		setContentView(R.layout.activity_healthtestdetails);
		setTitle("健康评测");
		setTitleLeftImg(R.drawable.icon_fanhui);
		findView();
	}

	/**
	 * Binds the views and routes every option box and both buttons to onClick. mCheckbos is filled
	 * in A to F order to match showOptionNumber.
	 */
	private void findView() {
		mNumber = (TextView) findViewById(R.id.tv_nubmer);
		mMatters = (TextView) findViewById(R.id.tv_matters);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mImage = (ImageView) findViewById(R.id.iv_image);
		mOptionA = (CheckBox) findViewById(R.id.cb_option_a);
		mOptionB = (CheckBox) findViewById(R.id.cb_option_b);
		mOptionC = (CheckBox) findViewById(R.id.cb_option_c);
		mOptionD = (CheckBox) findViewById(R.id.cb_option_d);
		mOptionE = (CheckBox) findViewById(R.id.cb_option_e);
		mOptionF = (CheckBox) findViewById(R.id.cb_option_f);
		mSubmit = (ImageView) findViewById(R.id.btn_submit);
		mPrevious = (ImageView) findViewById(R.id.btn_pre);
		mOptionA.setOnClickListener(this);
		mOptionB.setOnClickListener(this);
		mOptionC.setOnClickListener(this);
		mOptionD.setOnClickListener(this);
		mOptionE.setOnClickListener(this);
		mOptionF.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		mPrevious.setOnClickListener(this);
		mCheckbos.add(mOptionA);
		mCheckbos.add(mOptionB);
		mCheckbos.add(mOptionC);
		mCheckbos.add(mOptionD);
		mCheckbos.add(mOptionE);
		mCheckbos.add(mOptionF);
	}

	/**
	 * Each option box first calls entering, which may start the next page, and then stores its
	 * letter. Submit and previous go to submitTest and prePage.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cb_option_a:
			entering();
			mOptionList.add("A");
			break;
		case R.id.cb_option_b:
			entering();
			mOptionList.add("B");
			break;
		case R.id.cb_option_c:
			entering();
			mOptionList.add("C");
			break;
		case R.id.cb_option_d:
			entering();
			mOptionList.add("D");
			break;
		case R.id.cb_option_e:
			entering();
			mOptionList.add("E");
			break;
		case R.id.cb_option_f:
			entering();
			mOptionList.add("F");
			break;
		case R.id.btn_submit:
			submitTest();
			break;
		case R.id.btn_pre:
			prePage();
			break;
		default:
			break;
		}
	}

	// 提交数据
	private void submitTest() {
		// Without a logged-in user nothing happens and no message is shown. With a user, any SF-36
		// score left by an earlier run is kept under the key user id + "preScore" and in
		// mPreScore, before computResult can save a new one under "score".
		if (mPreferenceUtil.getUser() != null) {
			mId = mPreferenceUtil.getUser().getId();
			if (!TextUtils.isEmpty(sp.getString("score", ""))) {
				mPreScore = sp.getString("score", "");
				sp.edit().putString(mId + "preScore", mPreScore).commit();
			}
			// 计算分数
			computResult(mOptionList, mType);
			// 提交数据. The dialog is closed only in the request callback in submitData.
			MyProgressDialog.progressDialog(mContext);
			submitData(mId, String.valueOf(mType), mResult, mHealthindicator,
					mEvaluationdata, mScore);
		}
	}

	/**
	 * Sends the answers to the scorer for this test type. A null list or an unknown type leaves
	 * the result fields at their earlier values, which are empty strings on a new instance.
	 */
	private void computResult(List<String> optionList, int type) {
		if (optionList != null) {
			switch (type) {
			case 1:// 高血压
				computBloodPressureResult(optionList);
				break;
			case 2:// 糖尿病
				computDiabetesResult(optionList);
				break;
			case 3:// 心脑血管（男）
				computeCardiovascularResult(optionList, SEX_MALE);
				break;
			case 4:// 心脑血管（女）
				computeCardiovascularResult(optionList, SEX_WOMAN);
				break;
			case 5:// 营养评测
				computeNutritionResult(optionList);
				break;
			case 6:// SF-36评测
				computeSF36Result(optionList);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 提交评测数据
	 * 
	 * @param id
	 * @param type
	 * @param result
	 * @param healthindicator
	 * @param evaluationdata
	 * @param score
	 */
	private void submitData(String id, String type, String result,
			String healthindicator, String evaluationdata, String score) {
		// Posts the user id, type, result text, indicator, finding and score to the add-test
		// endpoint. The listener runs when the request completes and closes the progress dialog
		// first.
		HttpResponseUtils
				.getInstace(this)
				.postJson(
						HttpPath.ADD_HEALTH_TEST,
						HttpPostParams.getInstance().addHealtyTestParams(id,
								type, result, healthindicator, evaluationdata,
								score), new PostCommentResponseListener() {

							@Override
							public void requestCompleted(String response)
									throws JSONException {
								MyProgressDialog.cancleProgress();
								if (response != null) {
									Base bean = null;
									// SF-36 replies are parsed into HealthTestList and all others
									// into Base. The assignment compiles, so HealthTestList is a
									// Base, and the success check below works the same way for
									// both.
									if (mType != 6) {
										bean = GsonHandler.getNoExportGson()
												.fromJson(response, Base.class);
									} else {
										bean = GsonHandler
												.getNoExportGson()
												.fromJson(response,
														HealthTestList.class);
									}
									// Only the string "true" in the success field counts as
									// success. It opens the result screen with the previous SF-36
									// score and the type, then closes this screen. Any other reply
									// shows the server message and keeps the page open.
									if (bean != null
											&& "true".equals(bean.getSuccess())) {
										ToastUtil.show(mContext, "提交成功");
										mIntent = new Intent(mContext,
												HealthTestResultActivity.class);
										mIntent.putExtra("preScore", mPreScore);
										mIntent.putExtra("type", mType);
										startActivity(mIntent);
										finish();
									} else if (bean != null) {
										ToastUtil.show(mContext, bean.getMsg());
									}
								}
							}
						});
	}

	/**
	 * An A at any position marks the user as high risk with indicator "2". Otherwise the indicator
	 * is "1".
	 */
	private void computBloodPressureResult(List<String> optionList) {
		boolean flag = false;
		for (String option : optionList) {
			if ("A".equals(option)) {
				flag = true;
			}
		}
		if (flag) {
			mHealthindicator = "2";
			mResult = "通过本次筛查，发现您是高血压高危人群，建议您改善生活方式，进行早期干预。请咨询康乐天使或医师。";
		} else {
			mHealthindicator = "1";
			mResult = "没有发现您有本模型中的高血压危险因素。";
		}
		// Index 3 is read directly, so this needs at least four answers. An A there records heavy
		// drinking as the finding.
		String option = optionList.get(3);
		if ("A".equals(option)) {
			mEvaluationdata = "饮酒过度";
		}
	}

	/**
	 * Same rule as the blood pressure test: one A anywhere gives indicator "2" and the high-risk
	 * text, and no A gives "1".
	 */
	private void computDiabetesResult(List<String> optionList) {
		boolean flag = false;
		for (String option : optionList) {
			if ("A".equals(option)) {
				flag = true;
			}
		}
		if (flag) {
			mHealthindicator = "2";
			mResult = "本次评估结果显示，您属于糖尿病高危人群或已是糖尿病患者，建议您进行糖尿病筛查，改变生活方式，定期监测血糖，请咨询康乐天使或医师。";
		} else {
			mHealthindicator = "1";
			mResult = "本次评估结果显示，您不属于糖尿病高危人群。详情请咨询康乐天使或医师";
		}
	}

	/* 心脑血管 男：0 女:1 */
	private void computeCardiovascularResult(List<String> optionList, int sex) {
		// Needs at least nine answers, in question order: 0 age band (A to E), 1 HDL, 2 cholesterol
		// (also used for the ICVD term), 3 treatment (A none, B treated), 4 systolic pressure, 6
		// smoking, 7 BMI, and the last answer. Both sexes are always scored, only the one of sex used.
		int framinghamScoreMan = 0;
		int framinghamScoreWoman = 0;
		int icvdScoreMan = 0;
		int icvdScoreWoman = 0;
		double icvdMeanDangerMan = 0;
		double icvdMeanDangerWoman = 0;
		// Worked example for a man: age B, cholesterol C, non-smoker, HDL B, treated, pressure
		// C. That gives 0 + 5 + 0 + 0 + 4 = 9 points, which maps to a decadeRiskMan of 5, reported
		// as "5%", low.
		String ageOption = optionList.get(0);
		// Worked example for a woman: age D adds 6, cholesterol B adds 2, smoking adds 4, HDL A
		// subtracts 1, and untreated pressure C adds 2. The total is 13, which gives
		// decadeRiskWoman 2, reported as "2%" and low.
		String mmolOption = optionList.get(2);
		String isSmokeOption = optionList.get(6);
		// The age band sets the base points and also picks which cholesterol and smoking points
		// apply, so those two answers have a different weight in each band. It also sets the ICVD
		// age points and the population mean risk.
		if ("A".equals(ageOption)) {
			framinghamScoreMan += -4;
			framinghamScoreWoman += -3;
			if ("B".equals(mmolOption)) {
				framinghamScoreMan += 4;
				framinghamScoreWoman += 4;
			} else if ("C".equals(mmolOption)) {
				framinghamScoreMan += 7;
				framinghamScoreWoman += 8;
			} else if ("D".equals(mmolOption)) {
				framinghamScoreMan += 9;
				framinghamScoreWoman += 11;
			} else if ("E".equals(mmolOption)) {
				framinghamScoreMan += 11;
				framinghamScoreWoman += 13;
			}
			if ("A".equals(isSmokeOption)) {
				framinghamScoreMan += 8;
				framinghamScoreWoman += 9;
			}
			icvdMeanDangerMan = 1;
			icvdMeanDangerWoman = 0.3;
		} else if ("B".equals(ageOption)) {
			if ("B".equals(mmolOption)) {
				framinghamScoreMan += 3;
				framinghamScoreWoman += 3;
			} else if ("C".equals(mmolOption)) {
				framinghamScoreMan += 5;
				framinghamScoreWoman += 6;
			} else if ("D".equals(mmolOption)) {
				framinghamScoreMan += 6;
				framinghamScoreWoman += 8;
			} else if ("E".equals(mmolOption)) {
				framinghamScoreMan += 8;
				framinghamScoreWoman += 10;
			}
			if ("A".equals(isSmokeOption)) {
				framinghamScoreMan += 5;
				framinghamScoreWoman += 7;
			}
			icvdScoreMan += 1;
			icvdMeanDangerMan = 1.4;
			icvdScoreWoman += 1;
			icvdMeanDangerWoman = 0.4;
		} else if ("C".equals(ageOption)) {
			framinghamScoreMan += 3;
			framinghamScoreWoman += 3;
			if ("B".equals(mmolOption)) {
				framinghamScoreMan += 3;
				framinghamScoreWoman += 3;
			} else if ("C".equals(mmolOption)) {
				framinghamScoreMan += 5;
				framinghamScoreWoman += 6;
			} else if ("D".equals(mmolOption)) {
				framinghamScoreMan += 6;
				framinghamScoreWoman += 8;
			} else if ("E".equals(mmolOption)) {
				framinghamScoreMan += 8;
				framinghamScoreWoman += 10;
			}
			if ("A".equals(isSmokeOption)) {
				framinghamScoreMan += 5;
				framinghamScoreWoman += 7;
			}
			icvdScoreMan += 2;
			icvdMeanDangerMan = 1.9;
			icvdScoreWoman += 2;
			icvdMeanDangerWoman = 0.6;
		} else if ("D".equals(ageOption)) {
			framinghamScoreMan += 6;
			framinghamScoreWoman += 6;
			if ("B".equals(mmolOption)) {
				framinghamScoreMan += 2;
				framinghamScoreWoman += 2;
			} else if ("C".equals(mmolOption)) {
				framinghamScoreMan += 3;
				framinghamScoreWoman += 4;
			} else if ("D".equals(mmolOption)) {
				framinghamScoreMan += 4;
				framinghamScoreWoman += 5;
			} else if ("E".equals(mmolOption)) {
				framinghamScoreMan += 5;
				framinghamScoreWoman += 7;
			}
			if ("A".equals(isSmokeOption)) {
				framinghamScoreMan += 3;
				framinghamScoreWoman += 4;
			}
			icvdScoreMan += 3;
			icvdMeanDangerMan = 2.6;
			icvdScoreWoman += 3;
			icvdMeanDangerWoman = 0.9;
		} else if ("E".equals(ageOption)) {
			framinghamScoreMan += 8;
			framinghamScoreWoman += 8;
			if ("B".equals(mmolOption)) {
				framinghamScoreMan += 2;
				framinghamScoreWoman += 2;
			} else if ("C".equals(mmolOption)) {
				framinghamScoreMan += 3;
				framinghamScoreWoman += 4;
			} else if ("D".equals(mmolOption)) {
				framinghamScoreMan += 4;
				framinghamScoreWoman += 5;
			} else if ("E".equals(mmolOption)) {
				framinghamScoreMan += 5;
				framinghamScoreWoman += 7;
			}
			if ("A".equals(isSmokeOption)) {
				framinghamScoreMan += 3;
				framinghamScoreWoman += 4;
			}
			icvdScoreMan += 4;
			icvdMeanDangerMan = 3.6;
			icvdScoreWoman += 4;
			icvdMeanDangerWoman = 1.4;
		}

		// HDL B adds nothing, A lowers the score and C or D raise it.
		String hdlOption = optionList.get(1);
		if ("A".equals(hdlOption)) {
			framinghamScoreMan += -1;
			framinghamScoreWoman += -1;
		} else if ("C".equals(hdlOption)) {
			framinghamScoreMan += 1;
			framinghamScoreWoman += 1;
		} else if ("D".equals(hdlOption)) {
			framinghamScoreMan += 2;
			framinghamScoreWoman += 2;
		}

		// Pressure points depend on the treatment answer. A treated user gets two more points than
		// an untreated user in the same band, and E and F score the same. An isTreat other than A
		// or B adds no pressure points.
		String isTreat = optionList.get(3);
		String mmhgOption = optionList.get(4);
		if ("A".equals(isTreat)) {// 未治疗
			if ("B".equals(mmhgOption)) {
				framinghamScoreMan += 1;
				framinghamScoreWoman += 1;
			} else if ("C".equals(mmhgOption)) {
				framinghamScoreMan += 2;
				framinghamScoreWoman += 2;
			} else if ("D".equals(mmhgOption)) {
				framinghamScoreMan += 3;
				framinghamScoreWoman += 3;
			} else if ("E".equals(mmhgOption) || "F".equals(mmhgOption)) {
				framinghamScoreMan += 4;
				framinghamScoreWoman += 4;
			}
		} else if ("B".equals(isTreat)) {// 治疗中
			if ("B".equals(mmhgOption)) {
				framinghamScoreMan += 3;
				framinghamScoreWoman += 3;
			} else if ("C".equals(mmhgOption)) {
				framinghamScoreMan += 4;
				framinghamScoreWoman += 4;
			} else if ("D".equals(mmhgOption)) {
				framinghamScoreMan += 5;
				framinghamScoreWoman += 5;
			} else if ("E".equals(mmhgOption) || "F".equals(mmhgOption)) {
				framinghamScoreMan += 6;
				framinghamScoreWoman += 6;
			}
		}
		// ICVD body mass points: B adds 1 and C adds 2.
		String icvdBmiOption = optionList.get(7);
		if ("B".equals(icvdBmiOption)) {
			icvdScoreMan += 1;
			icvdScoreWoman += 1;
		} else if ("C".equals(icvdBmiOption)) {
			icvdScoreMan += 2;
			icvdScoreWoman += 2;
		}
		// This holds the same index 4 answer as mmhgOption, so the two names are interchangeable
		// in the chain below.
		String icvdMmhgOption = optionList.get(4);
		if ("A".equals(mmhgOption)) {
			icvdScoreMan += -2;
			icvdScoreWoman += -2;
		} else if ("C".equals(icvdMmhgOption)) {
			icvdScoreMan += 1;
			icvdScoreWoman += 1;
		} else if ("D".equals(icvdMmhgOption)) {
			icvdScoreMan += 2;
			icvdScoreWoman += 2;
		} else if ("E".equals(icvdMmhgOption)) {
			icvdScoreMan += 5;
			icvdScoreWoman += 3;
		} else if ("F".equals(icvdMmhgOption)) {
			icvdScoreMan += 8;
			icvdScoreWoman += 4;
		}
		// Any cholesterol answer from C to E adds one ICVD point to both sexes, on top of the
		// Framingham cholesterol points above.
		String icvdTgOption = optionList.get(2);
		if ("C".equals(icvdTgOption) || "D".equals(icvdTgOption)
				|| "E".equals(icvdTgOption)) {
			icvdScoreMan += 1;
			icvdScoreWoman += 1;
		}
		if ("A".equals(isSmokeOption)) {
			icvdScoreMan += 2;
			icvdScoreWoman += 1;
		}
		// The last answer, wherever it falls in the list, adds ICVD points when it is A: one for
		// men and two for women.
		String icvdXueYaOption = optionList.get(optionList.size() - 1);
		if ("A".equals(icvdXueYaOption)) {
			icvdScoreMan += 1;
			icvdScoreWoman += 2;
		}
		// Turns the men's points into a ten-year risk percentage. Scores below 0 map to -1, which
		// computGrade prints as "<1%", and 17 or more map to the cap of 30.
		int decadeRiskMan = 0;
		if (framinghamScoreMan < 0) { // 风险
			decadeRiskMan = -1;
		} else if (framinghamScoreMan >= 0 && framinghamScoreMan <= 4) {
			decadeRiskMan = 1;
		} else if (framinghamScoreMan == 5 || framinghamScoreMan == 6) {
			decadeRiskMan = 2;
		} else if (framinghamScoreMan == 7) {
			decadeRiskMan = 3;
		} else if (framinghamScoreMan == 8) {
			decadeRiskMan = 4;
		} else if (framinghamScoreMan == 9) {
			decadeRiskMan = 5;
		} else if (framinghamScoreMan == 10) {
			decadeRiskMan = 6;
		} else if (framinghamScoreMan == 11) {
			decadeRiskMan = 8;
		} else if (framinghamScoreMan == 12) {
			decadeRiskMan = 10;
		} else if (framinghamScoreMan == 13) {
			decadeRiskMan = 12;
		} else if (framinghamScoreMan == 14) {
			decadeRiskMan = 16;
		} else if (framinghamScoreMan == 15) {
			decadeRiskMan = 20;
		} else if (framinghamScoreMan == 16) {
			decadeRiskMan = 25;
		} else if (framinghamScoreMan >= 17) {
			decadeRiskMan = 30;
		}
		// The women's table starts higher: anything under 9 maps to -1 ("<1%"), 9 to 12 give 1,
		// and 25 or more give 30.
		int decadeRiskWoman = 0;
		if (framinghamScoreWoman < 9) { // 风险
			decadeRiskWoman = -1;
		} else if (framinghamScoreWoman >= 9 && framinghamScoreWoman <= 12) {
			decadeRiskWoman = 1;
		} else if (framinghamScoreWoman == 13 || framinghamScoreWoman == 14) {
			decadeRiskWoman = 2;
		} else if (framinghamScoreWoman == 15) {
			decadeRiskWoman = 3;
		} else if (framinghamScoreWoman == 16) {
			decadeRiskWoman = 4;
		} else if (framinghamScoreWoman == 17) {
			decadeRiskWoman = 5;
		} else if (framinghamScoreWoman == 18) {
			decadeRiskWoman = 6;
		} else if (framinghamScoreWoman == 19) {
			decadeRiskWoman = 8;
		} else if (framinghamScoreWoman == 20) {
			decadeRiskWoman = 11;
		} else if (framinghamScoreWoman == 21) {
			decadeRiskWoman = 14;
		} else if (framinghamScoreWoman == 22) {
			decadeRiskWoman = 17;
		} else if (framinghamScoreWoman == 23) {
			decadeRiskWoman = 22;
		} else if (framinghamScoreWoman == 24) {
			decadeRiskWoman = 27;
		} else if (framinghamScoreWoman >= 25) {
			decadeRiskWoman = 30;
		}

		// computGrade must run first because it assigns mResult, and the ICVD step then appends to
		// that text. In the reverse order the ICVD part would be lost. Example from the woman
		// traced above: ICVD age D 3, BMI B 1, pressure C 1, smoker 1 gives 6, so the ICVD risk is
		// 2.8 against a mean of 0.9.
		if (sex == SEX_MALE) {// 男
			computGrade(decadeRiskMan,isSmokeOption);
			computICVDResultMan(icvdScoreMan, icvdMeanDangerMan);
		} else if (sex == SEX_WOMAN) {// 女
			computGrade(decadeRiskWoman,isSmokeOption);
			computICVDResultWoman(icvdScoreWoman, icvdMeanDangerWoman);
		}
	}

	/* 国人ICVD评分模型结果（女） */
	private void computICVDResultWoman(int icvdScore, double icvdMeanDanger) {
		// The lowest score is -2: pressure A gives -2 and every other ICVD term is zero or more.
		// Each score from -2 to 12 has its own risk value, and 13 or more take the cap of 43.1.
		double decardIcvdRisk = 0;
		if (icvdScore == -2) {
			decardIcvdRisk = 0.1;
		} else if (icvdScore == -1) {
			decardIcvdRisk = 0.2;
		} else if (icvdScore == 0) {
			decardIcvdRisk = 0.2;
		} else if (icvdScore == 1) {
			decardIcvdRisk = 0.3;
		} else if (icvdScore == 2) {
			decardIcvdRisk = 0.5;
		} else if (icvdScore == 3) {
			decardIcvdRisk = 0.8;
		} else if (icvdScore == 4) {
			decardIcvdRisk = 1.2;
		} else if (icvdScore == 5) {
			decardIcvdRisk = 1.8;
		} else if (icvdScore == 6) {
			decardIcvdRisk = 2.8;
		} else if (icvdScore == 7) {
			decardIcvdRisk = 4.4;
		} else if (icvdScore == 8) {
			decardIcvdRisk = 6.8;
		} else if (icvdScore == 9) {
			decardIcvdRisk = 10.3;
		} else if (icvdScore == 10) {
			decardIcvdRisk = 15.6;
		} else if (icvdScore == 11) {
			decardIcvdRisk = 23;
		} else if (icvdScore == 12) {
			decardIcvdRisk = 32.7;
		} else if (icvdScore >= 13) {
			decardIcvdRisk = 43.1;
		}
		// Matching the cap value exactly marks the open-ended top band, so the text shows "≥"
		// before the number. The comparison holds because both sides come from the same literal.
		if (decardIcvdRisk == 43.1) {
			mResult += "\n\n"
					+ "2.由国人ICVD评分模型分析，您本次风险评估结果为≥" + decardIcvdRisk
					+ ",依此模型的常模平均风险为" + icvdMeanDanger + "。";
		} else {
			mResult += "\n\n"
					+ "2.由国人ICVD评分模型分析，您本次风险评估结果为" + decardIcvdRisk
					+ ",依此模型的常模平均风险为" + icvdMeanDanger + "。";
		}
	}

	/* 国人ICVD评分模型结果（男） */
	private void computICVDResultMan(int icvdScore, double icvdMeanDanger) {
		// Men's ICVD table. Scores of -1 or less share 0.3, and 17 or more take the cap of 52.6,
		// which gets the "≥" prefix below.
		double decardIcvdRisk = 0;
		if (icvdScore <= -1) {
			decardIcvdRisk = 0.3;
		} else if (icvdScore == 0) {
			decardIcvdRisk = 0.5;
		} else if (icvdScore == 1) {
			decardIcvdRisk = 0.6;
		} else if (icvdScore == 2) {
			decardIcvdRisk = 0.8;
		} else if (icvdScore == 3) {
			decardIcvdRisk = 1.1;
		} else if (icvdScore == 4) {
			decardIcvdRisk = 1.5;
		} else if (icvdScore == 5) {
			decardIcvdRisk = 2.1;
		} else if (icvdScore == 6) {
			decardIcvdRisk = 2.9;
		} else if (icvdScore == 7) {
			decardIcvdRisk = 3.9;
		} else if (icvdScore == 8) {
			decardIcvdRisk = 5.4;
		} else if (icvdScore == 9) {
			decardIcvdRisk = 7.3;
		} else if (icvdScore == 10) {
			decardIcvdRisk = 9.7;
		} else if (icvdScore == 11) {
			decardIcvdRisk = 12.8;
		} else if (icvdScore == 12) {
			decardIcvdRisk = 16.8;
		} else if (icvdScore == 13) {
			decardIcvdRisk = 21.7;
		} else if (icvdScore == 14) {
			decardIcvdRisk = 27.7;
		} else if (icvdScore == 15) {
			decardIcvdRisk = 35.3;
		} else if (icvdScore == 16) {
			decardIcvdRisk = 44.3;
		} else if (icvdScore >= 17) {
			decardIcvdRisk = 52.6;
		}
		if (decardIcvdRisk == 52.6) {
			mResult += "\n\n"
					+ "2.由国人ICVD评分模型分析，您本次风险评估结果为≥" + decardIcvdRisk
					+ ",依此模型的常模平均风险为" + icvdMeanDanger + "。";
		} else {
			mResult += "\n\n"
					+ "2.由国人ICVD评分模型分析，您本次风险评估结果为" + decardIcvdRisk
					+ ",依此模型的常模平均风险为" + icvdMeanDanger + "。";
		}
	}

	/**
	 * 总结Framingham危险评分标准（男 女）
	 * @param decadeRisk
	 */
	private void computGrade(int decadeRisk
			,String isSmokeOption) {
		// Sorts the risk into high (20 and above), medium (10 to 19) and low (below 10). Only high
		// sets indicator "2". The cap 30 is shown as "≥30%" and -1 as "<1%". A smoker gets the
		// smoking finding in every band.
		if (decadeRisk >= 20) {
			mHealthindicator = "2";
			if (decadeRisk == 30) {
				mResult = "1.由Framingham危险评分标准分析，您本次风险评估结果为≥" + 30
						+ "%，风险等级为高。";
			} else {
				mResult = "1.由Framingham危险评分标准分析，您本次风险评估结果为" +decadeRisk
						+ "%，风险等级为高。";
			}
			if("A".equals(isSmokeOption)){
				mEvaluationdata = "吸烟过度";
			}
		} else if (decadeRisk >= 10 && decadeRisk <= 19) {
			mHealthindicator = "1";
			mResult = "1.由Framingham危险评分标准分析，您本次风险评估结果为" + decadeRisk
					+ "%，风险等级为中。";
			if("A".equals(isSmokeOption)){
				mEvaluationdata = "吸烟过度";
			}
		} else if (decadeRisk < 10) {
			mHealthindicator = "1";
			if (decadeRisk == -1) {
				mResult = "1.由Framingham危险评分标准分析，您本次风险评估结果为<" + 1
						+ "%，风险等级为低。";
			} else {
				mResult = "1.由Framingham危险评分标准分析，您本次风险评估结果为"
						+ decadeRisk + "%，风险等级为低。";
			}
			if("A".equals(isSmokeOption)){
				mEvaluationdata = "吸烟过度";
			}
		}
	}

	/* 营养评测结果处理 */
	private void computeNutritionResult(List<String> optionList) {
		// 营养评测
		int score = 0;
		// Each item score is kept so the excellent grade can require all nine items, not just the
		// total.
		int matter1 = 0;
		int matter2 = 0;
		int matter3 = 0;
		int matter4 = 0;
		int matter5 = 0;
		int matter6 = 0;
		int matter7 = 0;
		int matter8 = 0;
		int matter9 = 0;
		// Indices 0 to 8 each score one question. A letter not listed for an index, such as A at
		// most of them, scores 0. Answers past index 8 are ignored, and the highest possible total
		// is 27.
		for (int i = 0; i < optionList.size(); i++) {
			String option = optionList.get(i);
			if (i == 0) {// B、C、D：1、2、3
				if ("B".equals(option)) {
					matter1 = 1;
				} else if ("C".equals(option)) {
					matter1 = 2;
				} else if ("D".equals(option)) {
					matter1 = 3;
				}
				score += matter1;
			}
			if (i == 1) {// B、C、D：1、3、2
				if ("B".equals(option)) {
					matter2 = 1;
				} else if ("C".equals(option)) {
					matter2 = 3;
				} else if ("D".equals(option)) {
					matter2 = 2;
				}
				score += matter2;
			}
			if (i == 2) {// B、C、D：3、1、2
				if ("B".equals(option)) {
					matter3 = 3;
				} else if ("C".equals(option)) {
					matter3 = 1;
				} else if ("D".equals(option)) {
					matter3 = 2;
				}
				score += matter3;
			}
			// From here on the items use += instead of =. Each index is visited once per loop, so
			// the result is the same.
			if (i == 3) {// B*3、C、D*2
				if ("B".equals(option)) {
					matter4 += 3;
				} else if ("C".equals(option)) {
					matter4 += 1;
				} else if ("D".equals(option)) {
					matter4 += 2;
				}
				score += matter4;
			}
			if (i == 4) {// B、C*2、D*3
				if ("B".equals(option)) {
					matter5 += 1;
				} else if ("C".equals(option)) {
					matter5 += 2;
				} else if ("D".equals(option)) {
					matter5 += 3;
				}
				score += matter5;
			}
			if (i == 5) {// B、C*3、D*2
				if ("B".equals(option)) {
					matter6 += 1;
				} else if ("C".equals(option)) {
					matter6 += 3;
				} else if ("D".equals(option)) {
					matter6 += 2;
				}
				score += matter6;
			}
			if (i == 6) {// A*3、B*2、C
				if ("A".equals(option)) {
					matter7 += 3;
				} else if ("B".equals(option)) {
					matter7 += 2;
				} else if ("C".equals(option)) {
					matter7 += 1;
				}
				score += matter7;
			}
			if (i == 7) {// B、C*2、D*3
				if ("B".equals(option)) {
					matter8 += 1;
				} else if ("C".equals(option)) {
					matter8 += 2;
				} else if ("D".equals(option)) {
					matter8 += 3;
				}
				score += matter8;
			}
			if (i == 8) {// A、B*2、C*3
				if ("A".equals(option)) {
					matter9 += 1;
				} else if ("B".equals(option)) {
					matter9 += 2;
				} else if ("C".equals(option)) {
					matter9 += 3;
				}
				score += matter9;
			}
		}

		// Excellent needs a total above 20 and every item at 2 or more. Answers D, C, B, B, D, C,
		// A, D, C give 3 each, a total of 27, which is excellent. Changing index 2 to C drops that
		// item to 1 and the total to 25. That fails this test and also the 16 to 20 band, so it
		// falls to the last, worst grade.
		if (score > 20 && matter1 >= 2 && matter2 >= 2 && matter3 >= 2
				&& matter4 >= 2 && matter5 >= 2 && matter6 >= 2 && matter7 >= 2
				&& matter8 >= 2 && matter9 >= 2) {
			mResult = "您的饮食安排优秀，请继续保持";
			mHealthindicator = "1";
			mEvaluationdata = "营养度合理";
		} else if (score <= 20 && score >= 16) {
			mResult = "您的饮食安排欠佳，需要调整";
			mHealthindicator = "2";
			mEvaluationdata = "营养度不合理";
		} else {
			mResult = "您的饮食安排不合理，需做较大改进";
			mHealthindicator = "2";
			mEvaluationdata = "营养度不合理";
		}
	}

	/* SF-36结果处理 */
	private void computeSF36Result(List<String> optionList) {
		// The raw score for each of 36 questions, by index. A question with no answer, or a letter
		// outside its scale, keeps 0 and lowers its scale sum.
		double[] matter = new double[36];
		for (int i = 0; i < optionList.size(); i++) {
			String option = optionList.get(i);
			Log.e("test", "option: " + option);
			// Reverse-scored items: A scores 5 and E scores 1. Indices 2 to 11 score 1 to 3, and
			// 12 to 18 score 1 or 2.
			if (i == 0 || i == 1 || i == 19 || i == 22 || i == 25 || i == 26
					|| i == 29 || i == 33 || i == 35) {
				if ("A".equals(option)) {
					matter[i] = 5;
				} else if ("B".equals(option)) {
					matter[i] = 4;
				} else if ("C".equals(option)) {
					matter[i] = 3;
				} else if ("D".equals(option)) {
					matter[i] = 2;
				} else if ("E".equals(option)) {
					matter[i] = 1;
				}
			} else if (i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7
					|| i == 8 || i == 9 || i == 10 || i == 11) {
				if ("A".equals(option)) {
					matter[i] = 1;
				} else if ("B".equals(option)) {
					matter[i] = 2;
				} else if ("C".equals(option)) {
					matter[i] = 3;
				}
			} else if (i == 12 || i == 13 || i == 14 || i == 15 || i == 16
					|| i == 17 || i == 18) {
				if ("A".equals(option)) {
					matter[i] = 1;
				} else if ("B".equals(option)) {
					matter[i] = 2;
				}
			} else if (i == 20) {
				// Index 20 uses six weighted steps from 6 down to 1.0. Index 21 below uses five
				// steps from 6 down to 1.
				if ("A".equals(option)) {
					matter[i] = 6;
				} else if ("B".equals(option)) {
					matter[i] = 5.4;
				} else if ("C".equals(option)) {
					matter[i] = 4.2;
				} else if ("D".equals(option)) {
					matter[i] = 3.1;
				} else if ("E".equals(option)) {
					matter[i] = 2.2;
				} else if ("F".equals(option)) {
					matter[i] = 1.0;
				}
			} else if (i == 21) {
				if ("A".equals(option)) {
					matter[i] = 6;
				} else if ("B".equals(option)) {
					matter[i] = 4.75;
				} else if ("C".equals(option)) {
					matter[i] = 3.5;
				} else if ("D".equals(option)) {
					matter[i] = 2.25;
				} else if ("E".equals(option)) {
					matter[i] = 1;
				}
			} else if (i == 23 || i == 24 || i == 27 || i == 28 || i == 30
					|| i == 31 || i == 32 || i == 34) {
				if ("A".equals(option)) {
					matter[i] = 1;
				} else if ("B".equals(option)) {
					matter[i] = 2;
				} else if ("C".equals(option)) {
					matter[i] = 3;
				} else if ("D".equals(option)) {
					matter[i] = 4;
				} else if ("E".equals(option)) {
					matter[i] = 5;
				}
			}
		}
		// Each scale adds up its own questions: PF 2 to 11, RP 12 to 15, BP 20 and 21, GH 0 and 32
		// to 35, VT 22, 26, 28 and 30, SF 19 and 31, RE 16 to 18, MH 23 to 25, 27 and 29.
		double pfFactScore = 0;
		for (int j = 2; j < 12; j++) {
			pfFactScore += matter[j];
		}
		double rpFactScore = 0;
		for (int j = 12; j < 16; j++) {
			Log.e("test", "rp " + j + " : " + matter[j]);
			rpFactScore += matter[j];
		}
		double bpFactScore = matter[20] + matter[21];
		double ghFactScore = matter[0] + matter[32] + matter[33] + matter[34]
				+ matter[35];
		double vtFactScore = matter[22] + matter[26] + matter[28] + matter[30];
		double sfFactScore = matter[19] + matter[31];
		double reFactScore = matter[16] + matter[17] + matter[18];
		double mhFactScore = matter[23] + matter[24] + matter[25] + matter[27]
				+ matter[29];

		// Each sum is moved to 0 to 100 by subtracting its lowest possible sum and dividing by its
		// range. For PF, ten items scoring 1 to 3 give sums from 10 to 30. All A gives 10, which
		// becomes 0, and the z-score below is (0 - 83.3) / 23.8 = -3.5.
		double pfChangeScore = (pfFactScore - 10) / 20 * 100;
		double rpChangeScore = (rpFactScore - 4) / 4 * 100;
		double bpChangeScore = (bpFactScore - 2) / 10 * 100;
		double ghChangeScore = (ghFactScore - 5) / 20 * 100;
		double vtChangeScore = (vtFactScore - 4) / 16 * 100;
		double sfChangeScore = (sfFactScore - 2) / 8 * 100;
		double reChangeScore = (reFactScore - 3) / 3 * 100;
		double mhChangeScore = (mhFactScore - 5) / 20 * 100;

		// Each transformed score is made into a z-score by subtracting its first constant and
		// dividing by the second. The sign of the z-score drives computThisStandardScore.
		mPfStandardScore = (pfChangeScore - 83.3) / 23.8;
		mRpStandardScore = (rpChangeScore - 82.5) / 25.5;
		mBpStandardScore = (bpChangeScore - 71.3) / 23.7;
		mGhStandardScore = (ghChangeScore - 70.9) / 21.0;
		mVtStandardScore = (vtChangeScore - 58.3) / 20.0;
		mSfStandardScore = (sfChangeScore - 84.3) / 22.9;
		mReStandardScore = (reChangeScore - 87.4) / 21.4;
		mMhStandardScore = (mhChangeScore - 75.0) / 17.8;
		// PCS and MCS are weighted sums of all eight z-scores with different weights, then turned
		// into norm scores as 50 + 10 * z. A z of 0 gives 50.
		double pcsStandardScore = mPfStandardScore * 0.42402 + mRpStandardScore
				* 0.35119 + mBpStandardScore * 0.31754 + mGhStandardScore
				* 0.24954 + mVtStandardScore * 0.02877 + mSfStandardScore
				* (-0.00753) + mReStandardScore * (-0.19206) + mMhStandardScore
				* (-0.22069);
		String pcsNormScore = StringUtils
				.cutDoublePoint3(50 + 10 * pcsStandardScore);

		double mcsStandardScore = mPfStandardScore * (-0.22999) + mRpStandardScore
				* (-0.12329) + mBpStandardScore * (-0.09731) + mGhStandardScore
				* (-0.01571) + mVtStandardScore * 0.23534 + mSfStandardScore
				* 0.26876 + mReStandardScore * 0.43407 + mMhStandardScore
				* 0.48581;
		String mcsNormScore = StringUtils
				.cutDoublePoint3(50 + 10 * mcsStandardScore);
		// The score string joins the two formatted norm scores with the eight raw z-scores,
		// separated by "|". It is also saved below as "score", which the next submitTest reads as
		// the previous score.
		mScore = "PCS:" + pcsNormScore + "|" + "MCS:" + mcsNormScore + "|" + "PF:" + mPfStandardScore
				+ "|" + "RP:" + mRpStandardScore + "|" + "BP:" + mBpStandardScore
				+ "|" + "GH:" + mGhStandardScore + "|" + "VT:" + mVtStandardScore
				+ "|" + "SF:" + mSfStandardScore + "|" + "RE:" + mReStandardScore
				+ "|" + "MH:" + mMhStandardScore;
		Log.e("test", mScore);
		mEdit.putString("score", mScore);
		mEdit.commit();
		// Each call sets mHealthindicator, so the MCS call, which runs second, decides the final
		// indicator. A PCS below 50 alone still ends with "1" when MCS is 50 or more.
		computNormScore(pcsNormScore, "PCS");
		computNormScore(mcsNormScore, "MCS");
		mResult += "\n";
		computThisStandardScore(mPfStandardScore, "PF");
		computThisStandardScore(mRpStandardScore, "RP");
		computThisStandardScore(mBpStandardScore, "BP");
		computThisStandardScore(mGhStandardScore, "GH");
		computThisStandardScore(mVtStandardScore, "VT");
		computThisStandardScore(mSfStandardScore, "SF");
		computThisStandardScore(mReStandardScore, "RE");
		computThisStandardScore(mMhStandardScore, "MH");
		mResult += "\n";
	}

	/* 标准分与常模标准相比较 */
	private void computNormScore(String normScore, String type) {
		// The formatted string is parsed back to a number. A score of exactly 50 counts as at or
		// above the norm.
		if (Double.valueOf(normScore) >= 50) {
			mResult += type + "得分等同或高于常模标准，详情请加入天使服务或咨询医师。\n";
			mHealthindicator = "1";
		} else {
			mResult += type + "得分低于常模标准，详情请加入天使服务或咨询医师。\n";
			mHealthindicator = "2";
		}
	}

	/* 同本次标准分相比较 */
	private void computThisStandardScore(Double thisScore, String type) {
		// Compares the sign of a z-score, meaning the scale score against the population mean:
		// above zero is above the norm, below zero is below it, and exactly zero is equal.
		if (thisScore > 0) {
			mResult += type + "：本次结果与标准比较高于标准。\n";
		} else if (thisScore < 0) {
			mResult += type + "：本次结果与标准比较低于标准。\n";
		} else {
			mResult += type + "：本次结果与标准比较等于标准。\n";
		}
	}

	/**
	 * 选择选项后，若不是提交页则进入下一页
	 */
	private void entering() {
		// After showPage, mPage already points past the question on screen. On the last question,
		// whose id equals the list size, mPage is size + 1 and isLastPage returns true, so the
		// submit button shows and the options lock instead of moving on. With 10 questions,
		// answering question 10 leaves mPage at 11.
		mLastPage = isLastPage();
		if (!mLastPage) {
			nextPage();
		}
	}

	private void prePage() {
		// Before the answer is dropped, the box for the most recent answer is shown in its pressed
		// state.
		if (mOptionList.size() > 0) {
			mOptionA.setPressed(false);
			mOptionB.setPressed(false);
			mOptionC.setPressed(false);
			mOptionD.setPressed(false);
			mOptionE.setPressed(false);
			mOptionF.setPressed(false);
			String lastOption = mOptionList.get(mOptionList.size() - 1);
			if ("A".equals(lastOption)) {
				mOptionA.setPressed(true);
			} else if ("B".equals(lastOption)) {
				mOptionB.setPressed(true);
			} else if ("C".equals(lastOption)) {
				mOptionC.setPressed(true);
			} else if ("D".equals(lastOption)) {
				mOptionD.setPressed(true);
			} else if ("E".equals(lastOption)) {
				mOptionE.setPressed(true);
			} else if ("F".equals(lastOption)) {
				mOptionF.setPressed(true);
			}
		}
		// Removes the last stored answer so the previous question can be answered again. When the
		// answer count equals mPage - 1, the number of the page on screen, the last two entries
		// are removed instead.
		if (mOptionList.size() > 0) {
			if (mPage - 1 == mOptionList.size()) {
				mOptionList = mOptionList.subList(0, mOptionList.size() - 2);
			} else {
				mOptionList.remove(mOptionList.size() - 1);
			}
		}
		mSubmit.setVisibility(View.GONE);
		// mPage holds the page after the one on screen, so going back one page means subtracting
		// two: showing page 3 gives mPage 4, and the previous page is 2. An mPage of 2 means the
		// first question is on screen, so the quit dialog opens and nothing is started. An mPage
		// below 2 is passed on unchanged.
		if (mPage > 2) {
			mPage = mPage - 2;
		} else if (mPage == 2) {
			quitHealthTest();
			return;
		}
		// Starts this activity again with the page, questions and trimmed answers, then also
		// redraws this instance at the same page.
		mIntent = new Intent(this, HealthTestDetailsActivity.class);
		mIntent.putExtra("page", mPage);
		mIntent.putExtra("list", mMatterList.toArray());
		mIntent.putExtra("option", mOptionList.toArray());
		startActivity(mIntent);
		showPage(mPage);
	}

	/**
	 * 下一页
	 */
	private void nextPage() {
		// Clears the pressed highlight that prePage may have set, then starts this activity again
		// with the questions, the next page number and the answers so far.
		mOptionA.setPressed(false);
		mOptionB.setPressed(false);
		mOptionC.setPressed(false);
		mOptionD.setPressed(false);
		mOptionE.setPressed(false);
		mOptionF.setPressed(false);
		mIntent = new Intent(this, HealthTestDetailsActivity.class);
		mIntent.putExtra("list", mMatterList.toArray());
		mIntent.putExtra("page", mPage);
		mIntent.putExtra("option", mOptionList.toArray());
		startActivity(mIntent);
		showPage(mPage);
	}

	/**
	 * 判断是否是提交页
	 * 
	 * @return
	 */
	private boolean isLastPage() {
		// Besides answering, this changes the screen. Past the end it shows submit and disables
		// all six boxes, so no more answers can be added. Otherwise it hides submit.
		boolean isLast = false;
		if (mMatterList.size() < mPage) {
			mSubmit.setVisibility(View.VISIBLE);

			mOptionA.setEnabled(false);
			mOptionB.setEnabled(false);
			mOptionC.setEnabled(false);
			mOptionD.setEnabled(false);
			mOptionE.setEnabled(false);
			mOptionF.setEnabled(false);

			isLast = true;
		} else {
			mSubmit.setVisibility(View.GONE);
		}
		return isLast;
	}

	/**
	 * 退出评测页面
	 */
	private void quitHealthTest() {
		// Confirming closes this screen. Cancel has no listener, so it only dismisses the dialog
		// and the test stays open.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否结束健康测试?");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * The left title image asks for confirmation before leaving, just as the back key does.
	 */
	@Override
	protected void onLeftImageViewClick(View view) {
		quitHealthTest();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key opens the dialog, and that key goes no further:
		// the page closes only when the dialog is confirmed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			quitHealthTest();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
