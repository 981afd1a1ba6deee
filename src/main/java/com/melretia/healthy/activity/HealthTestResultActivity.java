/*
 * Shows the result of one health assessment whose type comes in as the "type" extra, optionally
 * compared against an earlier score string passed as "preScore". onCreate starts a request for the
 * user's test records before the layout is built, and the response handler fills views that
 * findView assigns. So initView must run in the same onCreate pass, before any response is
 * handled. For type 6 the score string is parsed into per-dimension values and shown as above or
 * below thresholds and prior scores. The reset button reopens the test screen for the same type.
 */
package com.melretia.healthy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.HealthTest;
import com.melretia.healthy.bean.HealthTestList;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.view.MyProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class HealthTestResultActivity extends MyActivity implements View.OnClickListener{

    /**
     * Assessment type from the "type" extra; it stays 0 when there are no extras, and showData
     * only fills views for server entries whose type equals it.
     */
    private int mType;
    private TextView mTitle,mResult,mScorePcs,mScoreMcs,mDescPcs,mDescMcs,mResultPcs,mResultMcs;
    private TextView mResultPf,mResultPfPre,mResultRp,mResultRpPre,mResultBp,mResultBpPre;
    private TextView mResultGh,mResultGhPre,mResultVt,mResultVtPre,mResultSf,mResultSfPre;
    private TextView mResultRe,mResultRePre,mResultMh,mResultMhPre;
    private TextView mDesc;
    private ImageView mReset;
    private Context mContext;
    private SharePreferenceUtil mPreferenceUtil;
    private String mEvaluationdata,mHealthindicator;
    /**
     * Earlier score string in the same "KEY:value|..." form; empty or null means no comparison
     * rows are filled.
     */
    private String mPreScore = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        Bundle extras=getIntent().getExtras();
        if (extras!=null) {
            mType=(Integer) extras.get("type");
            mPreScore = (String) extras.get("preScore");
        }
        // The request is only queued here; its listener later writes to views, so the view setup
        // that follows must not be moved out of onCreate.
        initData();
        initView();
        MyProgressDialog.progressDialog(mContext);
    }
    
    private void initData(){
        mPreferenceUtil = SharePreferenceUtil.getInstance(mContext);
        // With no stored user nothing is requested, so the progress dialog shown in onCreate is
        // never cancelled by the listener.
        if (mPreferenceUtil.getUser() != null) {
            String user_id = mPreferenceUtil.getUser().getId();
            HttpResponseUtils.getInstace(mContext).postJson(HttpPath.USER_HEALTH_TEST, HttpPostParams.getInstance().findBloodParams(user_id), new PostCommentResponseListener() {
                
                @Override
                public void requestCompleted(String response) throws JSONException {
                    MyProgressDialog.cancleProgress();
                    if (response != null) {
                        HealthTestList result = GsonHandler.getNoExportGson().fromJson(response, HealthTestList.class);
                        // Success is checked as the string "true", not a boolean; a failed result
                        // with a message shows that message as a toast instead.
                        if (result != null && "true".equals(result.getSuccess())) {
                            showData(result);
                        } else if (result != null) {
                            ToastUtil.show(mContext, result.getMsg());
                        }
                    }
                }
            });
        }
    }
    
    private void initView(){
        // Type 6 has its own layout holding the score views; findView looks up the same ids in
        // either layout, and findViewById gives null for ids the chosen layout lacks.
        if (6==mType) {
       setContentView(R.layout.activity_healthtestresult_sf);         
        }else {
        setContentView(R.layout.activity_healthtestresult);         
        }
        mPreferenceUtil=SharePreferenceUtil.getInstance(this);
        mContext=this;
        setTitle("健康评测结果");
        setTitleLeftImg(R.drawable.icon_fanhui);
        findView();
    }
    
    private void findView(){
        mTitle=(TextView)findViewById(R.id.tv_title);        
        mResult=(TextView)findViewById(R.id.tv_result);
        mDesc=(TextView)findViewById(R.id.tv_desc);
        
        mScorePcs=(TextView)findViewById(R.id.tv_score_pcs);
        mScoreMcs=(TextView)findViewById(R.id.tv_score_mcs);
        
        mDescPcs=(TextView)findViewById(R.id.tv_desc_pcs);
        mDescMcs=(TextView)findViewById(R.id.tv_desc_mcs);
        
        mResultPcs=(TextView)findViewById(R.id.tv_result_pcs);
        mResultMcs=(TextView)findViewById(R.id.tv_result_mcs);
        
        mResultPf=(TextView)findViewById(R.id.tv_pf_result);
        mResultRp=(TextView)findViewById(R.id.tv_rp_result);
        mResultBp=(TextView)findViewById(R.id.tv_bp_result);
        mResultGh=(TextView)findViewById(R.id.tv_gh_result);
        mResultVt=(TextView)findViewById(R.id.tv_vt_result);
        mResultSf=(TextView)findViewById(R.id.tv_sf_result);
        mResultRe=(TextView)findViewById(R.id.tv_re_result);
        mResultMh=(TextView)findViewById(R.id.tv_mh_result);
        
        mResultPfPre=(TextView)findViewById(R.id.tv_pf_result_pre);
        mResultRpPre=(TextView)findViewById(R.id.tv_rp_result_pre);
        mResultBpPre=(TextView)findViewById(R.id.tv_bp_result_pre);
        mResultGhPre=(TextView)findViewById(R.id.tv_gh_result_pre);
        mResultVtPre=(TextView)findViewById(R.id.tv_vt_result_pre);
        mResultSfPre=(TextView)findViewById(R.id.tv_sf_result_pre);
        mResultRePre=(TextView)findViewById(R.id.tv_re_result_pre);
        mResultMhPre=(TextView)findViewById(R.id.tv_mh_result_pre);
        
        // The reset image is the one view used unconditionally here, so both layouts need an
        // iv_reset.
        mReset=(ImageView)findViewById(R.id.iv_reset);
        mReset.setOnClickListener(this);
    }
    
    private void showData(HealthTestList result){
        List<HealthTest> list = result.getData();
        // Every entry of the matching type is applied in order, so if the server returns several,
        // the last one's text remains on screen.
        for(int i=0;i<list.size();i++){           
            HealthTest healthTest=list.get(i);
            // The type arrives as a string and is parsed to int for comparison with mType.
            int type = Integer.valueOf(healthTest.getType());
            if (mType==type) {
                if (type == 1) {
                    mTitle.setText("本次评测包括5个问题\n您的评测结果如下：");
                    mDesc.setText("本模型用于高血压高危人群的筛查。有相关危险因素者比无危险因素者，患高血压风险高4倍左右。");
                }else if (type == 2) {
                    mTitle.setText("本次评测包括7个问题\n您的评测结果如下：");
                    mDesc.setText("本模型用于早期发现糖尿病，及时治疗、阻止或延缓其并发症的发生和发展。");
                }else if (type==3||type==4) {
                    mTitle.setText("本次评测包括9个问题\n您的评测结果如下：");
                    mDesc.setText("本模型可评估10年内心血管病的风险，管理危险因素，延缓疾病发生。");
                }else if(type==5){
                    mTitle.setText("本次评测包括9个问题\n您的评测结果如下：");
                }else if(type==6){
                    mTitle.setText("本次评测包括36个问题\n您的评测结果如下：");
                    mDesc.setText("生理机能(PF)：\t健康状况对行动、运动造成的影响。\n"
                            + "生理职能(RP)：\t健康状况对工作及其他活动造成的影响。\n"
                            + "躯体疼痛(BP)：\t有无疼痛及疼痛对生活照成的影响。\n"
                            + "一般健康状况(GH)：\t自我总体健康感觉。\n"
                            + "活力(VT)：\t个体对自身精力和疲劳程度的主观感受。\n"
                            + "社会功能(SF)：\t健康状况对您社交造成的影响。\n"
                            + "情感职能(RE)：\t情绪对工作和其他活动造成的影响。\n"
                            + "精神健康(MH)：\t您的心理健康状态。\n"
                            );
                   // Only type 6 carries a multi-part score, so only it reaches showScore.
                   showScore(healthTest.getScore());
                }
                // The result text is shown for every matching type, after the type-specific title
                // and description.
                mResult.setText(healthTest.getResult());
            }
        }
    }
    
    private void showScore(String score){
        if (score != null) {
            Map<String, String> map = scoreStrToMap(score);
            String PCS_score =map.get("PCS");
            String MCS_score =map.get("MCS");
            String PF_score =map.get("PF");
            String RP_score =map.get("RP");
            String BP_score =map.get("BP");
            String GH_score =map.get("GH");
            String VT_score =map.get("VT");
            String SF_score =map.get("SF");
            String RE_score =map.get("RE");
            String MH_score =map.get("MH");
            // The overall physical and mental summaries are split at 50: 52.1 gives the above-norm
            // text, while exactly 50 gives the below-norm text because the test is strictly
            // greater.
            if (Double.parseDouble(PCS_score)>50) {
                mDescPcs.setText("本次测评您的生理健康总评处于常模标准之上，详情请加入天使服务或咨询医师。");
            }else {
                mDescPcs.setText("本次测评您的生理健康总评处于常模标准之下，详情请加入天使服务或咨询医师。");
            }
            if (Double.parseDouble(MCS_score)>50) {
                mDescMcs.setText("本次测评您的精神健康总评处于常模标准之上，详情请加入天使服务或咨询医师。");
            }else {
                mDescMcs.setText("本次测评您的精神健康总评处于常模标准之下，详情请加入天使服务或咨询医师。");
            }
            mScorePcs.setText(PCS_score);
            mScoreMcs.setText(MCS_score);
            // The eight dimension values are judged by sign in setText, not against 50 like the
            // two summaries.
            setText(PF_score,mResultPf);
            setText(RP_score,mResultRp);
            setText(BP_score,mResultBp);
            setText(GH_score,mResultGh);
            setText(VT_score,mResultVt);
            setText(SF_score,mResultSf);
            setText(RE_score,mResultRe);
            setText(MH_score,mResultMh);
            
            // TextUtils.isEmpty treats both null and "" as empty, so a missing "preScore" extra
            // skips the comparison.
            if (!TextUtils.isEmpty(mPreScore)) {
                Map<String, String> mapPre = scoreStrToMap(mPreScore);
                String  PCS_scorePre =mapPre.get("PCS");
                String  MCS_scorePre =mapPre.get("MCS");
                String  PF_scorePre =mapPre.get("PF");
                String  RP_scorePre =mapPre.get("RP");
                String  BP_scorePre =mapPre.get("BP");
                String  GH_scorePre =mapPre.get("GH");
                String  VT_scorePre =mapPre.get("VT");
                String  SF_scorePre =mapPre.get("SF");
                String  RE_scorePre =mapPre.get("RE");
                String  MH_scorePre =mapPre.get("MH");
                // Same three-way test as compare, but with higher/same/lower wording and no red
                // colour for a drop.
                if (Double.parseDouble(PCS_score)>Double.parseDouble(PCS_scorePre)) {
                    mResultPcs.setText("高于");
                }else if (Double.parseDouble(PCS_score)==Double.parseDouble(PCS_scorePre)) {
                    mResultPcs.setText("一样");
                }else {
                    mResultPcs.setText("低于");
                } 
                if (Double.parseDouble(MCS_score)>Double.parseDouble(MCS_scorePre)) {
                    mResultMcs.setText("高于");
                }else if (Double.parseDouble(MCS_score)==Double.parseDouble(MCS_scorePre)) {
                    mResultMcs.setText("一样");
                }else {
                    mResultMcs.setText("低于");
                }                 
                compare(PF_score, PF_scorePre, mResultPfPre);
                compare(RP_score, RP_scorePre, mResultRpPre);
                compare(BP_score, BP_scorePre, mResultBpPre);
                compare(GH_score, GH_scorePre, mResultGhPre);
                compare(VT_score, VT_scorePre, mResultVtPre);
                compare(SF_score, SF_scorePre, mResultSfPre);
                compare(RE_score, RE_scorePre,  mResultRePre);
                compare(MH_score, MH_scorePre, mResultMhPre);                
            }
        }
    }
    
    /**
     * Parses both strings as doubles and shows improved, same or worse; "50" and "50.0" compare
     * equal. Only the worse case turns the text red.
     */
    private void compare(String score1,String score2,TextView textView){
        if (Double.parseDouble(score1)>Double.parseDouble(score2)) {
            textView.setText("变好");
        }else if (Double.parseDouble(score1)==Double.parseDouble(score2)) {
            textView.setText("一样");
        }else {
            textView.setText("变坏");
            textView.setTextColor(getResources().getColor(R.color.red));
        } 
    }
    
    // Parses "KEY:value|KEY:value|..." into a key/value map
    private Map<String, String> scoreStrToMap(String score){
        // The bar is escaped because split takes a regex, where a bare "|" is alternation.
        // Example: "PCS:52.1|MCS:48" becomes {PCS=52.1, MCS=48}.
        String[] scoreArray = score.split("\\|");
        Map<String, String> map = new HashMap<String, String>();
        for (int j = 0; j < scoreArray.length; j++) {
            String[] temp = scoreArray[j].split(":");
            // A repeated key overwrites the earlier one, since HashMap.put keeps the last value.
            map.put(temp[0], temp[1]);
        }
        return map;
    }
    
    /**
     * Shows "higher" for any value above 0; 0 and negatives such as "-3.2" both show "lower" in
     * red.
     */
    private void setText(String str,TextView tv){
        double score=Double.valueOf(str);
        if (score>0) {
            tv.setText("高于");
        }else {
            tv.setText("低于");
            tv.setTextColor(getResources().getColor(R.color.red));
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_reset:
            
            // The test screen receives the type under "testType", a different key from the "type"
            // this screen reads.
            Intent intent=new Intent(mContext,StartHealthTestActivity.class);
            intent.putExtra("testType", mType);
            startActivity(intent);
            // Closing this screen means going back from the new test does not return to the old
            // result.
            finish();
            break;

        default:
            break;
        }
    }
}
