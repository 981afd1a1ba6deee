/*
 * Shows a read-only profile of the Friend passed in the "friend" intent extra and lets the user
 * send that person a friend request. onCreate uses the detail layout only when the extra is
 * present, then initView locks the fields, initData fills them and reads the stored user, and
 * addListener wires the add button. The member and friend ids gathered in initData are checked by
 * the click handler before addFriend posts the request, and a successful reply closes the screen.
 */
package com.melretia.healthy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.Base;
import com.melretia.healthy.bean.Friend;
import com.melretia.healthy.bean.User;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.melretia.healthy.utils.StringUtils;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.view.MyProgressDialog;
import com.melretia.healthy.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;

public class FriendDetailActivity extends MyActivity{
    private Intent mIntent;
    private Friend mFriend;
    private RoundedImageView mIcon;
    private ImageView mConfirmAdd;
    private RelativeLayout mItemBirthday;
    private TextView mSex;
    private EditText mName,mDesc;
    private String mMemberid;
    private String mFriendid;
    private SharePreferenceUtil mSp;
    private User mUser;
    private View mLine;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIntent = getIntent();
        // Without the extra the fallback layout is shown and no views or listeners are set up, so
        // the other methods must not run in that case.
        if(mIntent != null){
            mFriend = (Friend) mIntent.getSerializableExtra("friend");
            if(mFriend != null){
                setContentView(R.layout.friend_detail);
                initView();
                initData();
                addListener();
            } else{
                setContentView(R.layout.friend_detail_none);
            }
        }
        // Title and back icon are set for both layouts.
        setTitle("详细资料");
        setTitleLeftImg(R.drawable.icon_fanhui);

    }

    private void initView() {
        mIcon = (RoundedImageView)findViewById(R.id.iv_icon);
        mName = (EditText)findViewById(R.id.et_input_nickname);
        mSex = (TextView)findViewById(R.id.tv_selete_sex);
        mDesc = (EditText)findViewById(R.id.et_input_sign);
        mConfirmAdd = (ImageView)findViewById(R.id.iv_confirm_add);
        mItemBirthday = (RelativeLayout)findViewById(R.id.rl_item_birthday);//隐藏生日
        mLine = findViewById(R.id.line);//隐藏横线

        //不可编辑
        mName.setFocusable(false);
        mDesc.setFocusable(false);
        mItemBirthday.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
        mConfirmAdd.setVisibility(View.VISIBLE);
    }

    private void initData() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // A blank head image URL and the one fixed URL string both fall back to the bundled
        // default icon.
        if(!TextUtils.isEmpty(mFriend.getHeadimg()) && !mFriend.getHeadimg().equals("http://203.0.113.1")){
            imageLoader.displayImage(mFriend.getHeadimg(),mIcon);
        }else{
            mIcon.setImageResource(R.drawable.icon_default);
        }

        if(!TextUtils.isEmpty(mFriend.getNickname())){
            mName.setText(mFriend.getNickname());
        }else{
            mName.setHint("未设置");
        }
        if(!TextUtils.isEmpty(mFriend.getSex())){
            // Only "F" maps to female; any other non-empty value is shown as male.
            if("F".equals(mFriend.getSex()))
                mSex.setText("女");
            else
                mSex.setText("男");
        }else{
            mSex.setHint("未设置");
        }
        if(!TextUtils.isEmpty(mFriend.getSignature())){
            mDesc.setText(mFriend.getSignature());
        }else{
            mDesc.setHint("未设置");
        }

        mSp = SharePreferenceUtil.getInstance(this);
        mUser = mSp.getUser();

        // With no stored user mMemberid stays null, and the click handler then sends nothing.
        if(mUser != null){
            mMemberid = mUser.getId();
        }
        mFriendid = mFriend.getId();
    }

    private void addListener() {
        mConfirmAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding oneself is detected by equal mobile numbers; a stored user without a
                // mobile skips this check.
                if(mUser != null && mUser.getMobile()!=null && mUser.getMobile().equals(mFriend.getMobile())){
                    ToastUtil.show(getApplicationContext(),"您不能添加自己");
                }else{
                    // Both ids must be non-blank; otherwise the tap does nothing and no progress
                    // dialog opens.
                    if(!StringUtils.isBlank(mMemberid) &&
                            !StringUtils.isBlank(mFriendid)){
                        MyProgressDialog.progressDialog(FriendDetailActivity.this);
                        addFriend(mMemberid,mFriendid);
                    }
                }
            }
        });
    }

    private void addFriend(String memberid, String friendid){
        HttpResponseUtils.getInstace(this).postJson(HttpPath.ADD_FRIEND,
                HttpPostParams.getInstance().addFriendParams(memberid,friendid),
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(String response) throws JSONException {
                        // The dialog opened in the click handler is closed on every callback,
                        // before the response is checked, including a null one.
                        MyProgressDialog.cancleProgress();
                        if(response != null){
                            Base obj = GsonHandler.getNoExportGson()
                                    .fromJson(response, Base.class);
                            // Success shows a toast and closes this screen; failure keeps it open
                            // and shows the server's message.
                            if ("true".equals(obj.getSuccess())) {
                                ToastUtil.show(FriendDetailActivity.this,"以发送验证请求");
                                finish();
                            }else{
                                //添加异常了
                                ToastUtil.show(FriendDetailActivity.this,obj.getMsg());
                            }
                        }
                    }
                });
    }
}
