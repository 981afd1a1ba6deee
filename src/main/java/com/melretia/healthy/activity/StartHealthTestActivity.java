/*
 * Shows the intro screen for one of six health questionnaires and hands the matching question list
 * to HealthTestDetailsActivity. onCreate reads the integer "testType" extra, builds only that
 * questionnaire's MatterBean list, and sets the heading text and banner image for it. Tapping the
 * start button picks the same list by type, packs it into an Intent with the type and a starting
 * page of 1, starts the details screen and finishes this one. Types 3 and 4 build and send the
 * same cardiovascular list and differ only in the type value passed on. Each question gets a
 * 1-based id and a map of letter-keyed options, often filled by the shared option helpers at the
 * end.
 */
package com.melretia.healthy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.MatterBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The intro screen for one questionnaire, which also acts as its own click listener for the start
 * button.
 */
public class StartHealthTestActivity extends MyActivity implements View.OnClickListener{

    /**
     * Set to this activity in initView and used as the Context when entryPage builds the Intent.
     */
    private Context mContext;
    private TextView mTestType;
    private ImageView mStartImage;
    //开始评估
    private ImageView mStartAssess;
    /**
     * Questionnaire code 1–6 read from the "testType" extra. initData, checkType and onClick all
     * switch on it, so it has to be set before they run. Any other value, including 0 when the key
     * is absent from the extras, matches no case anywhere.
     */
    private int type;
    /**
     * Created on the first entryPage call and reused on later ones, so extras put on it earlier,
     * such as page, stay attached.
     */
    private Intent intent;

    /**
     * Each list stays null until its init method runs. Only the list for the current type is
     * built, so the other lists remain null for the life of this activity.
     */
    private List<MatterBean> bloodpressureMatterList;//高血压列表
    private List<MatterBean> diabetesMatterList;//糖尿病列表
    private List<MatterBean> cardiovascularMatterList;//心血管列表
    private List<MatterBean> nutritionMatterList;//营养列表
    private List<MatterBean> sfMatterList;//SF-36评测列表
    /**
     * Scratch reference shared by every init loop. Each iteration assigns a fresh MatterBean
     * before filling it, so list entries are distinct objects; after a loop it still points at
     * that list's last item.
     */
    private MatterBean matterBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to come first. It inflates the layout, finds the views and reads type.
        // initData and checkType both depend on type, and checkType writes into the views that
        // findView looks up.
        initView();
        initData(type);
        // Runs after initData, but the two are independent: one fills a list, the other only sets
        // the heading text and banner image.
        checkType(type);
    }

    private void initView() {
        // The layout must be set before findView, because findViewById searches the content view
        // installed here.
        setContentView(R.layout.activity_starthealthtest);
        mContext=this;
        setTitle("健康评测");
        setTitleLeftImg(R.drawable.icon_fanhui);
        // getExtras() is dereferenced directly, so this screen has to be started with extras
        // present. getInt falls back to 0 when "testType" is missing, and 0 falls through to every
        // default branch.
        type=getIntent().getExtras().getInt("testType");//评测方式
        findView();
    }

    private void findView() {
        mTestType = (TextView) findViewById(R.id.tv_type);
        mStartImage = (ImageView) findViewById(R.id.iv_start_image);

        mStartAssess = (ImageView) findViewById(R.id.startAssess);
        // Only the start button gets a listener, so onClick only ever sees this view's id in
        // practice.
        mStartAssess.setOnClickListener(this);
    }

    private void initData(int type) {
        // Builds only the list for the current type. Cases 3 and 4 call the same builder, so the
        // male and female cardiovascular tests share one question set and the sex is carried only
        // by type. An unknown type builds nothing and leaves every list null.
        switch (type){
            case 1:
                //高血压评测
                initBloodPressureData();
                break;
            case 2://糖尿病评测
                initDiabetesData();
                break;
            case 3://心脑血管（男）评测
                initCardiovascularData();
                break;
            case 4://心脑血管（女）评测
                initCardiovascularData();
                break;
            case 5://营养评测
                initNutritionData();
                break;
            case 6://sf-36评测
                initSF36Data();
                break;
            default:
                break;
        }

    }

    /**
     * 界面显示评测类型
     * @param type
     */
    private void checkType(int type){
        // With an unknown type neither the text nor the image is changed, so both keep whatever
        // the layout defines.
        switch (type){
            case 1://高血压评测
                mTestType.setText("高血压高危人群评测问卷");
                mStartImage.setImageResource(R.drawable.gaoxueya_sta);
                break;
            case 2://糖尿病评测
                mTestType.setText("糖尿病高危人群评测问卷");
                mStartImage.setImageResource(R.drawable.tangniaobing_sta);
                break;
            case 3://心脑血管（男）评测
                mTestType.setText("心血管病高危人群评测问卷(男)");
                mStartImage.setImageResource(R.drawable.xinnao_nan_sta);
                break;
            case 4://心脑血管（女）评测
                mTestType.setText("心血管病高危人群评测问卷(女)");
                mStartImage.setImageResource(R.drawable.xinnao_nv_sta);
                break;
            case 5://营养评测
                mTestType.setText("营养调查评测问卷");
                mStartImage.setImageResource(R.drawable.yingyang_sta);
                break;
            case 6://sf-36评测
                mTestType.setText("SF-36评测问卷");
                mStartImage.setImageResource(R.drawable.sf_sta);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id and only startAssess acts. The inner switch uses the
        // same type-to-list mapping as initData, so the list it passes is always the one onCreate
        // built. For example, type 4 sends cardiovascularMatterList, the same nine items as type
        // 3, tagged with 4.
        switch (v.getId()) {
            case R.id.startAssess://开始评估
                switch (type){
                    case 1://高血压评测
                        entryPage(type,bloodpressureMatterList);
                        break;
                    case 2://糖尿病评测
                        entryPage(type,diabetesMatterList);
                        break;
                    case 3://心脑血管（男）评测
                        entryPage(type,cardiovascularMatterList);
                        break;
                    case 4://心脑血管（女）评测
                        entryPage(type,cardiovascularMatterList);
                        break;
                    case 5://营养评测
                        entryPage(type,nutritionMatterList);
                        break;
                    case 6://sf-36评测
                        entryPage(type,sfMatterList);
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * 进入评测页面
     * @param type
     * @param matterList
     */
    private void entryPage(int type,List<MatterBean> matterList){
        // First call: create the Intent aimed at HealthTestDetailsActivity and set page to 1, so
        // the details screen opens at its first question page.
        if(intent==null){
            intent=new Intent(mContext, HealthTestDetailsActivity.class);
            intent.putExtra("type",type);
            intent.putExtra("page",1);
            // toArray() gives an Object[], which goes in through the Serializable overload of
            // putExtra. The receiver therefore reads an array rather than a List, and the beans
            // travel inside the Intent's extras.
            intent.putExtra("list", matterList.toArray());
            startActivity(intent);
            // Finishing right after starting removes this intro screen, so leaving the details
            // screen with back does not return here.
            finish();
        }else{
            intent.putExtra("type",type);
            intent.putExtra("list", matterList.toArray());
            startActivity(intent);
            finish();
        }
    }


    /**
     * 高血压数据初始化
     */
    private void initBloodPressureData(){
        // The list is created on first use and cleared on every call, so running the builder twice
        // yields the same five items rather than ten.
        if(bloodpressureMatterList==null)
            bloodpressureMatterList=new ArrayList<MatterBean>();
        bloodpressureMatterList.clear();
        // i runs from 1 to 5 and becomes the bean id, so ids are 1-based and the item at index 0
        // has id 1. Every value of i hits exactly one branch, so each bean gets text and options
        // before it is added.
        for(int i=1; i<=5; i++){
            matterBean=new MatterBean();
            matterBean.setId(i);
            // Outside SF-36, every question carries an empty title; only the SF-36 builder sets
            // group headings.
            matterBean.setTitle("");
            if(i==1){
                matterBean.setMatter("您是否在不同日三次血压水平达到: 收缩压≥120mmHg或舒张压≥80mmHg");
                // All five blood-pressure questions use the two-option yes/no set from
                // setDefaultOptionData.
                setDefaultOptionData(matterBean);
            }else if(i==2){
                matterBean.setMatter("您的体重指数(BMI)是否≥24kg/m2");
                setDefaultOptionData(matterBean);
            }else if(i==3){
                matterBean.setMatter("您的双亲、祖父母、外祖父母等是否有高血压疾病史");
                setDefaultOptionData(matterBean);
            }else if(i==4){
                matterBean.setMatter("您是否有长期过量饮酒史？(每日饮酒量≥100ml白酒或其它酒类相同酒精量，且每周饮酒4次及以上)");
                setDefaultOptionData(matterBean);
            }else if(i==5){
                matterBean.setMatter("您的高密度脂蛋白(HDL-C)是否≤1.04mmol/L");
                setDefaultOptionData(matterBean);
            }
            bloodpressureMatterList.add(matterBean);
        }
    }


    /**
     * 糖尿病数据初始化
     */
    private void initDiabetesData(){
        if(diabetesMatterList==null)
            diabetesMatterList=new ArrayList<MatterBean>();
        diabetesMatterList.clear();
        // Seven questions with ids 1–7. All are yes/no except id 5, which builds its own
        // four-level physical activity scale.
        for(int i=1; i<=7; i++){
            matterBean=new MatterBean();
            matterBean.setId(i);
            matterBean.setTitle("");
            if(i==1){
                matterBean.setMatter("您的年龄是否≥45岁，且体重指数(BMI)≥24,且空腹血糖范围是否为6.1≤GLU<7mmol/L");
                setDefaultOptionData(matterBean);
            }else if(i==2){
                matterBean.setMatter("您是否有双亲、同胞糖尿病史");
                setDefaultOptionData(matterBean);
            }else if(i==3){
                matterBean.setMatter("您是否有高血压或心脑血管病史");
                setDefaultOptionData(matterBean);
            }else if(i==4){
                matterBean.setMatter("您的这两项检测值：高密度脂蛋白降低(≤0.9mmol/L),和/或甘油三酯(≥2.2mmol/L)");
                setDefaultOptionData(matterBean);
            }else if(i==5){
                matterBean.setMatter("您的体力活动情况：");
                // The options are keyed by letters A–D. HashMap iteration order is unspecified, so
                // the letter keys, not the order of the put calls, are what fix the sequence of
                // choices.
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("A","极轻（静坐或很少活动）");
                map.put("B","轻度体力活动（包括散步、家务劳动、工作和出行时的步行等）");
                map.put("C","中等强度体力活动（如骑自行车、乒乓球、羽毛球、交谊舞等）");
                map.put("D","重体力活动（如搬运重物、赛跑、游泳或长时间健身操等）");
                matterBean.setOptionData(map);
            }else if(i==6){
                matterBean.setMatter("您是否使用一些特殊药物，如糖皮质激素、利尿剂等");
                setDefaultOptionData(matterBean);
            }else if(i==7){
                matterBean.setMatter("您是否是年龄≥30岁的妊娠妇女有妊娠糖尿病史者；曾有分娩大婴儿(≥4kg)；有多囊卵巢综合症的妇女。");
                setDefaultOptionData(matterBean);
            }
            diabetesMatterList.add(matterBean);
        }
    }


    /**
     * 心脑血管（男，女）数据初始化
     */
    private void initCardiovascularData(){
        if(cardiovascularMatterList==null)
            cardiovascularMatterList=new ArrayList<MatterBean>();
        cardiovascularMatterList.clear();
        // Nine questions shared by types 3 and 4. Ids 1–8 each build their own set of range
        // buckets, from two options for ids 4 and 7 up to six (A–F) for the systolic pressure at
        // id 5. Only id 9 uses the yes/no helper.
        for(int i=1; i<=9; i++){
            matterBean=new MatterBean();
            matterBean.setId(i);
            matterBean.setTitle("");
            if(i==1){
                matterBean.setMatter("您的年龄");
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("A","35岁～39岁");
                map.put("B","40～44");
                map.put("C","45～49");
                map.put("D","50～54");
                map.put("E","55～59");
                matterBean.setOptionData(map);
            }else if(i==2){
                matterBean.setMatter("您的高密度脂蛋白(HDL-C)的范围");
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("A","≥1.55mmol/L");
                map.put("B","1.3～1.54mmol/L");
                map.put("C","1.04～1.29mmol/L");
                map.put("D","<1.04mmol");
                matterBean.setOptionData(map);
            }else if(i==3){
                matterBean.setMatter("您的总胆固醇(TG)范围");
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("A","<4.14mmol/L");
                map.put("B","4.15～5.19mmol/L");
                map.put("C","5.2～6.19mmol/L");
                map.put("D","6.2～7.2mmol/L");
                map.put("E","≥7.21mmol/L");
                matterBean.setOptionData(map);
            }else if(i==4){
                matterBean.setMatter("您是否正在进行高血压治疗（用药）？本次血压测量值是治疗过程中的测量结果吗？");
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("A","未治疗结果");
                map.put("B","治疗中结果");
                matterBean.setOptionData(map);
            }else if(i==5){
                matterBean.setMatter("您本次测量的血压收缩压（高压）范围（mmHg）");
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("A","<120");
                map.put("B","120～129");
                map.put("C","130～139");
                map.put("D","140～159");
                map.put("E","160～179");
                // F is the sixth key and appears only on this question among the cardiovascular
                // items, so a consumer cannot assume at most five options.
                map.put("F","≥180");
                matterBean.setOptionData(map);
            }else if(i==6){
                matterBean.setMatter("您本次测量的血压舒张压（低压）范围（mmHg）");
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("A","<80");
                map.put("B","80～84");
                map.put("C","85～89");
                map.put("D","90～99");
                map.put("E","≥100");
                matterBean.setOptionData(map);
            }else if(i==7){
                matterBean.setMatter("您吸烟吗");
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("A","吸烟");
                map.put("B","不吸烟");
                matterBean.setOptionData(map);
            }else if(i==8){
                matterBean.setMatter("您本次测量的体重指数（BMI）是：");
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("A","<24");
                map.put("B","24～27.9");
                map.put("C","≥28");
                matterBean.setOptionData(map);
            }else if(i==9){
                matterBean.setMatter("您有糖尿病吗？");
                setDefaultOptionData(matterBean);
            }
            cardiovascularMatterList.add(matterBean);
        }
    }


    /**
     * 营养评测数据初始化
     */
    private void initNutritionData(){
        if(nutritionMatterList==null)
            nutritionMatterList=new ArrayList<MatterBean>();
        nutritionMatterList.clear();
        // Nine diet questions with ids 1–9. Each offers four options A–D except id 9, which offers
        // three (A–C).
        for(int i=1; i<=9; i++){
            matterBean=new MatterBean();
            matterBean.setId(i);
            matterBean.setTitle("");
            if(i==1){
                matterBean.setMatter("您每天的饮食情况：蔬菜");
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("A","1个拳头大");
                map.put("B","2个拳头大");
                map.put("C","3个拳头大");
                map.put("D","＞3个拳头大");
                matterBean.setOptionData(map);
            }else if(i==2){
                matterBean.setMatter("您每天的饮食情况：水果");
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("A","不吃");
                map.put("B","半个拳头大");
                map.put("C","1个拳头大");
                map.put("D","＞1个拳头大");
                matterBean.setOptionData(map);
            }else if(i==3){
                matterBean.setMatter("您每天的饮食情况：鱼虾、禽畜肉");
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("A","＜半个手掌大");
                map.put("B","半个手掌大");
                map.put("C","1个手掌大");
                map.put("D","＞1个手掌");
                matterBean.setOptionData(map);
            }else if(i==4){
                matterBean.setMatter("您每天的饮食情况：蛋类");
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("A","不吃");
                map.put("B","1个");
                map.put("C","2个");
                map.put("D","＞2个");
                matterBean.setOptionData(map);
            }else if(i==5){
                matterBean.setMatter("您每天的饮食情况：奶类");
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("A","不喝");
                map.put("B","＜100ml");
                map.put("C","100-200ml");
                map.put("D","＞200ml");
                matterBean.setOptionData(map);
            }else if(i==6){
                matterBean.setMatter("您每天的饮食情况：坚果");
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("A","不吃");
                map.put("B","＜1两/周");
                map.put("C","1-2两/周");
                map.put("D","＞2两/周");
                matterBean.setOptionData(map);
            }else if(i==7){
                matterBean.setMatter("您每天的饮食情况：煎炸食物");
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("A","不吃");
                map.put("B","1-2次/周");
                map.put("C","3-5次/周");
                map.put("D","1次/天");
                matterBean.setOptionData(map);
            }else if(i==8){
                matterBean.setMatter("您每天的饮食情况：水");
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("A","＜1000ml");
                map.put("B","1000-1500ml");
                map.put("C","1500-2000ml");
                map.put("D","＞2000ml");
                matterBean.setOptionData(map);
            }else if(i==9){
                matterBean.setMatter("您每天的饮食情况：饮食习惯");
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("A","口味重");
                map.put("B","口味适中");
                map.put("C","喜清淡饮食");
                matterBean.setOptionData(map);
            }
            nutritionMatterList.add(matterBean);
        }
    }


    /**
     * sf36评测数据初始化
     */
    private void initSF36Data(){
        if(sfMatterList==null)
            sfMatterList=new ArrayList<MatterBean>();
        sfMatterList.clear();
        // 36 items grouped by title. Ids 1–2 have no heading. Ids 3–12 share the
        // activity-limitation heading and its three-level options. Ids 13–16 and 17–19 are yes/no
        // items under the physical and emotional headings. Ids 20–22 reuse the emotional heading.
        // Ids 23–32 take frequency options and ids 33–36 agreement options.
        for(int i=1; i<=36; i++){
            matterBean=new MatterBean();
            matterBean.setId(i);
            // Unlike the other builders, which set an empty title before branching, each branch
            // here sets its own title, so consecutive items with the same title form one group.
            if(i==1){
                matterBean.setTitle("");
                matterBean.setMatter("总体来讲，您的健康状况");
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("A","非常好");
                map.put("B","很好");
                map.put("C","好");
                map.put("D","一般");
                map.put("E","差");
                matterBean.setOptionData(map);
            }else if(i==2){
                matterBean.setTitle("");
                matterBean.setMatter("跟1年前比，您觉得您的健康状况是");
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("A","好多了");
                map.put("B","好一些");
                map.put("C","差不多");
                map.put("D","差一些");
                map.put("E","差多了");
                matterBean.setOptionData(map);
            }else if(i==3){
                matterBean.setTitle("以下这些问题都和日常活动有关。请您想一想您的健康状况是否限制了这些活动？如果有限制，程度如何？");
                matterBean.setMatter("重体力活动，如跑步举重、参加剧烈运动等");
                // The three-level limitation set (A–C) is shared by all ten items from id 3 to id
                // 12.
                setLimitationOptionData(matterBean);
            }else if(i==4){
                matterBean.setTitle("以下这些问题都和日常活动有关。请您想一想您的健康状况是否限制了这些活动？如果有限制，程度如何？");
                matterBean.setMatter("适度的活动，如移动一张桌子、扫地、打太极拳、做简单体操等");
                setLimitationOptionData(matterBean);
            }else if(i==5){
                matterBean.setTitle("以下这些问题都和日常活动有关。请您想一想您的健康状况是否限制了这些活动？如果有限制，程度如何？");
                matterBean.setMatter("手提日常用品，如买菜、购物等");
                setLimitationOptionData(matterBean);
            }else if(i==6){
                matterBean.setTitle("以下这些问题都和日常活动有关。请您想一想您的健康状况是否限制了这些活动？如果有限制，程度如何？");
                matterBean.setMatter("上几层楼梯");
                setLimitationOptionData(matterBean);
            }else if(i==7){
                matterBean.setTitle("以下这些问题都和日常活动有关。请您想一想您的健康状况是否限制了这些活动？如果有限制，程度如何？");
                matterBean.setMatter("上一层楼梯");
                setLimitationOptionData(matterBean);
            }else if(i==8){
                matterBean.setTitle("以下这些问题都和日常活动有关。请您想一想您的健康状况是否限制了这些活动？如果有限制，程度如何？");
                matterBean.setMatter("弯腰、屈膝、下蹲");
                setLimitationOptionData(matterBean);
            }else if(i==9){
                matterBean.setTitle("以下这些问题都和日常活动有关。请您想一想您的健康状况是否限制了这些活动？如果有限制，程度如何？");
                matterBean.setMatter("步行1500米以上的路程");
                setLimitationOptionData(matterBean);
            }else if(i==10){
                matterBean.setTitle("以下这些问题都和日常活动有关。请您想一想您的健康状况是否限制了这些活动？如果有限制，程度如何？");
                matterBean.setMatter("步行1000米的路程");
                setLimitationOptionData(matterBean);
            }else if(i==11){
                matterBean.setTitle("以下这些问题都和日常活动有关。请您想一想您的健康状况是否限制了这些活动？如果有限制，程度如何？");
                matterBean.setMatter("步行100米的路程");
                setLimitationOptionData(matterBean);
            }else if(i==12){
                matterBean.setTitle("以下这些问题都和日常活动有关。请您想一想您的健康状况是否限制了这些活动？如果有限制，程度如何？");
                matterBean.setMatter("自己洗澡、穿衣");
                setLimitationOptionData(matterBean);
            }else if(i==13){
                matterBean.setTitle("在过去4个星期里，您的工作和日常活动有无因为身体健康的原因而出现以下这些问题？");
                matterBean.setMatter("减少了工作或其他活动时间");
                // Ids 13–19 are yes/no; 13–16 sit under the physical-health heading and 17–19
                // under the emotional one.
                setDefaultOptionData(matterBean);
            }else if(i==14){
                matterBean.setTitle("在过去4个星期里，您的工作和日常活动有无因为身体健康的原因而出现以下这些问题？");
                matterBean.setMatter("本来想要做的事情只能完成一部分");
                setDefaultOptionData(matterBean);
            }else if(i==15){
                matterBean.setTitle("在过去4个星期里，您的工作和日常活动有无因为身体健康的原因而出现以下这些问题？");
                matterBean.setMatter("想要干的工作或活动受到限制");
                setDefaultOptionData(matterBean);
            }else if(i==16){
                matterBean.setTitle("在过去4个星期里，您的工作和日常活动有无因为身体健康的原因而出现以下这些问题？");
                matterBean.setMatter("完成工作或其他活动困难增多（比如需要额外的努力）");
                setDefaultOptionData(matterBean);
            }else if(i==17){
                matterBean.setTitle("在过去4个星期里，您的工作和日常活动有无因为情绪的原因（如压抑或忧虑）而出现以下这些问题？");
                matterBean.setMatter("减少了工作或其他活动时间");
                setDefaultOptionData(matterBean);
            }else if(i==18){
                matterBean.setTitle("在过去4个星期里，您的工作和日常活动有无因为情绪的原因（如压抑或忧虑）而出现以下这些问题？");
                matterBean.setMatter("本来想要做的事情只能完成一部分");
                setDefaultOptionData(matterBean);
            }else if(i==19){
                matterBean.setTitle("在过去4个星期里，您的工作和日常活动有无因为情绪的原因（如压抑或忧虑）而出现以下这些问题？");
                matterBean.setMatter("干事情不如平时仔细");
                setDefaultOptionData(matterBean);
            }else if(i==20){
                matterBean.setTitle("在过去4个星期里，您的工作和日常活动有无因为情绪的原因（如压抑或忧虑）而出现以下这些问题？");
                matterBean.setMatter("在过去的4个星期里，您的健康或情绪不好在多大程度上影响了您与家人、朋友、邻居或集体的正常社会交往？");
                // Ids 20 and 22 use the five-level severity helper, while id 21 builds its own
                // six-level map (A–F) that inserts one extra level at B, between the first level
                // and the rest of the severity scale.
                setSeverityOptionData(matterBean);
            }else if(i==21){
                matterBean.setTitle("在过去4个星期里，您的工作和日常活动有无因为情绪的原因（如压抑或忧虑）而出现以下这些问题？");
                matterBean.setMatter("在过去4个星期里，您有身体疼痛吗？");
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("A","完全没有");
                map.put("B","一点点");
                map.put("C","轻度");
                map.put("D","中等");
                map.put("E","严重");
                map.put("F","很严重");
                matterBean.setOptionData(map);
            }else if(i==22){
                matterBean.setTitle("在过去4个星期里，您的工作和日常活动有无因为情绪的原因（如压抑或忧虑）而出现以下这些问题？");
                matterBean.setMatter("在过去4个星期里，您的身体疼痛影响了您的工作和家务吗？");
                setSeverityOptionData(matterBean);
            }else if(i==23){
                matterBean.setTitle("您的感觉，以下这些问题是关于过去1个月里您自己的感觉，对每一条问题所说的事情，您的情况是怎么样的？");
                matterBean.setMatter("您觉得生活充实");
                // All ten items from id 23 to id 32 use the five-level frequency set (A–E).
                setFrequencyOptionData(matterBean);
            }else if(i==24){
                matterBean.setTitle("您的感觉，以下这些问题是关于过去1个月里您自己的感觉，对每一条问题所说的事情，您的情况是怎么样的？");
                matterBean.setMatter("您是一个敏感的人");
                setFrequencyOptionData(matterBean);
            }else if(i==25){
                matterBean.setTitle("您的感觉，以下这些问题是关于过去1个月里您自己的感觉，对每一条问题所说的事情，您的情况是怎么样的？");
                matterBean.setMatter("您的情绪非常不好，什么事情都不能使您高兴起来");
                setFrequencyOptionData(matterBean);
            }else if(i==26){
                matterBean.setTitle("您的感觉，以下这些问题是关于过去1个月里您自己的感觉，对每一条问题所说的事情，您的情况是怎么样的？");
                matterBean.setMatter("您的心理很平静");
                setFrequencyOptionData(matterBean);
            }else if(i==27){
                matterBean.setTitle("您的感觉，以下这些问题是关于过去1个月里您自己的感觉，对每一条问题所说的事情，您的情况是怎么样的？");
                matterBean.setMatter("您做事精力充沛");
                setFrequencyOptionData(matterBean);
            }else if(i==28){
                matterBean.setTitle("您的感觉，以下这些问题是关于过去1个月里您自己的感觉，对每一条问题所说的事情，您的情况是怎么样的？");
                matterBean.setMatter("您的情绪低落");
                setFrequencyOptionData(matterBean);
            }else if(i==29){
                matterBean.setTitle("您的感觉，以下这些问题是关于过去1个月里您自己的感觉，对每一条问题所说的事情，您的情况是怎么样的？");
                matterBean.setMatter("您觉得筋疲力尽");
                setFrequencyOptionData(matterBean);
            }else if(i==30){
                matterBean.setTitle("您的感觉，以下这些问题是关于过去1个月里您自己的感觉，对每一条问题所说的事情，您的情况是怎么样的？");
                matterBean.setMatter("您是个快乐的人");
                setFrequencyOptionData(matterBean);
            }else if(i==31){
                matterBean.setTitle("您的感觉，以下这些问题是关于过去1个月里您自己的感觉，对每一条问题所说的事情，您的情况是怎么样的？");
                matterBean.setMatter("您感到厌烦");
                setFrequencyOptionData(matterBean);
            }else if(i==32){
                matterBean.setTitle("您的感觉，以下这些问题是关于过去1个月里您自己的感觉，对每一条问题所说的事情，您的情况是怎么样的？");
                matterBean.setMatter("不健康影响了您的社会活动（如走亲访友）");
                setFrequencyOptionData(matterBean);
            }else if(i==33){
                matterBean.setTitle("总体健康状况，请看下列每一条问题，哪一种答案最符合您的情况");
                matterBean.setMatter("我好像比别人容易生病");
                // The last four items, ids 33–36, use the five-level agreement set (A–E).
                setAgreementOptionData(matterBean);
            }else if(i==34){
                matterBean.setTitle("总体健康状况，请看下列每一条问题，哪一种答案最符合您的情况");
                matterBean.setMatter("我跟周围人一样健康");
                setAgreementOptionData(matterBean);
            }else if(i==35){
                matterBean.setTitle("总体健康状况，请看下列每一条问题，哪一种答案最符合您的情况");
                matterBean.setMatter("我认为我的健康状况在变坏");
                setAgreementOptionData(matterBean);
            }else if(i==36){
                matterBean.setTitle("总体健康状况，请看下列每一条问题，哪一种答案最符合您的情况");
                matterBean.setMatter("我的健康状况非常好");
                setAgreementOptionData(matterBean);
            }
            // Added after the branch has run, so every stored bean already has its id, title, text
            // and options.
            sfMatterList.add(matterBean);
        }
    }

    /**
     * Every option helper builds a new map on each call, so no two beans share an options map and
     * changing one bean's options leaves the others alone. This one puts five levels A–E on a bean
     * and is used for SF-36 ids 33–36.
     */
    private void setAgreementOptionData(MatterBean bean) {
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("A","符合");
        map.put("B","大部分符合");
        map.put("C","不确定");
        map.put("D","大部分不符合");
        map.put("E","完全不符合");
        bean.setOptionData(map);
    }

    /**
     * Puts five levels A–E on a bean; used for SF-36 ids 23–32.
     */
    private void setFrequencyOptionData(MatterBean bean) {
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("A","所有时间");
        map.put("B","大部分时间");
        map.put("C","一部分时间");
        map.put("D","小部分时间");
        map.put("E","没有这种感觉");
        bean.setOptionData(map);
    }

    /**
     * Puts five levels A–E on a bean; used for SF-36 ids 20 and 22, while id 21 builds its own
     * six-level variant.
     */
    private void setSeverityOptionData(MatterBean bean) {
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("A","完全没有");
        map.put("B","轻度");
        map.put("C","中等");
        map.put("D","严重");
        map.put("E","很严重");
        bean.setOptionData(map);
    }

    /**
     * Puts three levels A–C on a bean; used for SF-36 ids 3–12.
     */
    private void setLimitationOptionData(MatterBean bean) {
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("A","很大限制");
        map.put("B","部分限制");
        map.put("C","无限制");
        bean.setOptionData(map);
    }

    /**
     * Puts two options on a bean, A for yes and B for no. Every yes/no question in all five
     * builders takes its options from here.
     */
    private void setDefaultOptionData(MatterBean bean) {
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("A","是");
        map.put("B","否");
        bean.setOptionData(map);
    }


}
