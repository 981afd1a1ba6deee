/*
 * The "mine" page shows the avatar, a rotating pair of health factors and entries to several tool
 * screens. initData runs from onCreate and again on every onResume. Without a stored user it shows
 * a login prompt and the default icon. Otherwise it fetches the user info, shows the head image,
 * and builds adjacent-pair strings from the healthy list. It then starts a handler loop that
 * switches the AutoTextView text every 2 seconds; the loop is removed before each restart and in
 * onStop. Pressing back twice within 2 seconds ends the process.
 */
package com.melretia.healthy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.MyUser;
import com.melretia.healthy.bean.User;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.utils.UserUtil;
import com.melretia.healthy.view.AutoTextView;
import com.melretia.healthy.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 我的主页
 */
public class MineActivity extends MyActivity implements View.OnClickListener {
    private RoundedImageView mIcon;
    private Context mContext;
    private List<String> mListStr;
    private TextView mHint;
    /**
     * Built during field initialization on the UI thread, so the rotation runnable runs on the
     * main looper and may touch views.
     */
    private Handler mHandler = new Handler();
    /**
     * Reset to the pair count on each load and incremented on each tick; taking it modulo the list
     * size picks the text to show.
     */
    private int mTextCount;
    private AutoTextView mAutoTextView;
    private SharePreferenceUtil mSharePreference;
    private User mUser;
    private User mUserData;
    
    /**
     * One shared instance, so removeCallbacks can cancel whatever copy is pending before a new
     * loop starts.
     */
    Runnable    runnable    = new runnable();  
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();
        initData();
    } 
    
    private void initView(){
    	setContentView(R.layout.mine);
    	mSharePreference=SharePreferenceUtil.getInstance(this.getApplicationContext());
    	mIcon = (RoundedImageView)findViewById(R.id.head);
    	mHint = (TextView)findViewById(R.id.health_check);
    	findViewById(R.id.healthy_set).setOnClickListener(this);
    	findViewById(R.id.healthy_tool).setOnClickListener(this);
    	findViewById(R.id.healthy_test).setOnClickListener(this);
    	findViewById(R.id.base_info).setOnClickListener(this);
    	mAutoTextView = (AutoTextView) findViewById(R.id.autotextview);
    	mIcon.setOnClickListener(this);
    	mHint.setOnClickListener(this);
    }
    
    private void initData(){
    	if(mSharePreference.getUser() == null){
    		mAutoTextView.setText("请您先登录");
    		mIcon.setImageResource(R.drawable.icon_default);
    	}else{
    		// Clears the login prompt while the user-info request is in flight.
    		mAutoTextView.setText("");
    		mUser = mSharePreference.getUser();
            String memberid = mUser.getId();
    		HttpResponseUtils.getInstace(mContext).postJson(HttpPath.GET_USER_INFO,
                    HttpPostParams.getInstance().getFriendsParams(memberid),
                    new PostCommentResponseListener() {

                        @Override
                        public void requestCompleted(String response) throws JSONException {
                            if (response != null) {
                                MyUser bean = GsonHandler.getNoExportGson().fromJson(response,
                                        MyUser.class);
                                // The success flag is compared as the string "true", not as a
                                // boolean.
                                if(null != bean && "true".equals(bean.getSuccess())){
                                    mUserData = bean.getData();
                    				mListStr = new ArrayList<String>();
                    				// The image is loaded only when the head image URL is
                    				// non-empty and differs from one fixed URL string; in every
                    				// other case the default icon is used.
                    				if((!TextUtils.isEmpty(mUserData.getHeadimg()))
                    						&& (!mUserData.getHeadimg().equals("http://203.0.113.10"))){
                    					ImageLoader.getInstance()
                    							   .displayImage(mUserData.getHeadimg(), mIcon);
                    				}else{
                    					mIcon.setImageResource(R.drawable.icon_default);
                    				}
                    				mHint.setText("可改变风险因素");
                    				List<String> healthy = mUserData.getHealthy();
                    				Log.e("test", "healthy size: "+ healthy.size());
                    				// Pairs overlap, so n items give n-1 entries. For example,
                    				// ["a","b","c"] gives "a\nb" and "b\nc".
                    				for(int i=0; i<healthy.size(); i++){
                    					if((i+1) < healthy.size()){
                    						mListStr.add(healthy.get(i) + "\n" +healthy.get(i+1));
                    					}
                    				}
                    				// fewer than two items yield no pairs to show or rotate
                    				if(!mListStr.isEmpty()){
                    					mAutoTextView.setText(mListStr.get(0));
                    					// onCreate and onResume both call initData, so two
                    					// responses can arrive; removing the pending runnable
                    					// first keeps a single loop running.
                    					mHandler.removeCallbacks(runnable);
                    					// Starting the count at the size makes the first tick show
                    					// the second entry. With 3 entries the count goes from 3
                    					// to 4, and 4 % 3 = 1.
                    					mTextCount = mListStr.size();
                    					mHandler.postDelayed(runnable, 2000);
                    				}
                                }else {
                                	ToastUtil.show(mContext, bean.getMsg());
                                }
                            }
                        }
                    });
    	}
    	
    }
    
    private class runnable implements Runnable {  
        public void run() {  
            mAutoTextView.next();  
            mTextCount ++;  
            if (mTextCount>=Integer.MAX_VALUE){  
            	mTextCount = mListStr.size();  
            }  
            mAutoTextView.setText(mListStr.get(mTextCount%mListStr.size()));  
            // The runnable re-posts only when there are two or more entries; with one entry the
            // loop ends after a single tick.
            if (mListStr.size()>1){  
                mHandler.postDelayed(this, 2000);  
             }  
        }  
    } 
    /**
     * Time of the last back press. It starts at 0, so the first press always shows the toast.
     */
    private long exitTime = 0;
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, a second press 1.5 s after the first exits the app; one after 3 s shows
            // the toast again and resets the timer.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.show(
                        getApplicationContext(), 
                        "再按一次退出程序", Toast.LENGTH_SHORT);
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // finish alone would leave the process alive; System.exit also ends it.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
    	// Each entry opens its screen only when UserUtil.isLogin returns true.
    	switch(v.getId()){
    	case R.id.head:
    		if(UserUtil.isLogin(this)){
    			Intent mIntent = new Intent(this, UserInfoActivity.class);
    			startActivity(mIntent);
    		}		
    		break;
    	case R.id.health_check:
    		if(UserUtil.isLogin(this)){
    			Intent mIntent = new Intent(this, HealthCheckActivity.class);
    			// mUserData is set only by a successful user-info response, so before one arrives
    			// this extra carries null.
    			mIntent.putExtra("user", mUserData);
    			startActivity(mIntent);
    		}			
    		break;
    	case R.id.base_info:
    		if(UserUtil.isLogin(this)){
    			Intent mIntent = new Intent(this, ReportActivity.class);
    			startActivity(mIntent);
    		}
    		break;
    	case R.id.healthy_test:
    		if(UserUtil.isLogin(this)){
    			Intent mIntent = new Intent(this, HealthTestActivity.class);
    			startActivity(mIntent);
    		}
    		break;
    	case R.id.healthy_tool:
    		if(UserUtil.isLogin(this)){
    			Intent mIntent = new Intent(this, DayToolActivity.class);
    			startActivity(mIntent);
    		}    		
    		break;
    	case R.id.healthy_set:
    		if(UserUtil.isLogin(this)){
    			Intent mIntent = new Intent(this, MineSetActivity.class);
    			startActivity(mIntent);
    		}
    		break;
    	}
    }
    
    @Override
    protected void onResume(){
    	super.onResume();
    	// Refreshes the user data each time the page returns to the foreground, which also
    	// restarts the rotation stopped in onStop.
    	initData();
    }
    
    @Override
    protected void onStop(){
    	super.onStop(); 
        // Stops the rotation while the page is not visible; the views are not updated in the
        // background.
        mHandler.removeCallbacks(runnable);
    }
}
