/*
 * Runs the settings screen: it shows the cache size and handles taps on change-password, about,
 * clean-cache, check-update, share and log-out rows, all through the single onClick. checkUpdate
 * posts a version request, compares the installed version code with the server's code, and offers
 * to open the returned path with a view intent. Log-out deletes the stored user, starts the login
 * screen and finishes this one. When any child screen returns result code 0x1001, onActivityResult
 * closes this screen as well.
 */
package com.melretia.healthy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.UpdateVersion;
import com.melretia.healthy.bean.UpdateVersionList;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.CacheUtil;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.PackageManageUtils;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.melretia.healthy.utils.ShareSDKUtil;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.view.MyProgressDialog;

import org.json.JSONException;

/**
 * 我的设置界面
 */
public class MineSetActivity extends MyActivity  implements View.OnClickListener{
	/** 缓存大小 */
	private TextView mCacheSize;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_set);
		setTitle("设置");
		setTitleLeftImg(R.drawable.icon_fanhui);
		mCacheSize = (TextView) findViewById(R.id.tv_cache_size);
		// The size text is read once here and read again only after a clean attempt in the confirm
		// dialog.
		mCacheSize.setText(CacheUtil.getCacheSize(getApplicationContext()));
		findViewById(R.id.ll_revisepwd).setOnClickListener(this);
		findViewById(R.id.ll_aboutus).setOnClickListener(this);
		findViewById(R.id.login_out).setOnClickListener(this);
		findViewById(R.id.ll_clean_cache).setOnClickListener(this);
		findViewById(R.id.ll_update).setOnClickListener(this);
		findViewById(R.id.ll_softshare).setOnClickListener(this);
		preferenceUtil=new SharePreferenceUtil(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//修改密码
		case R.id.ll_revisepwd:
			Intent intent = new Intent(MineSetActivity.this, UpdatePwdActivity.class);
			// The child is started with 0x1001 as its request code, but onActivityResult tests
			// resultCode against that same value.
			startActivityForResult(intent, 0x1001);
			break;
		//关于我们
		case R.id.ll_aboutus:
			Intent intent2 = new Intent(MineSetActivity.this, AboutUsActivity.class);
			startActivity(intent2);
			break;
		//检查更新
		case R.id.ll_update:
			checkUpdate();
			break;
		//清除缓存
		case R.id.ll_clean_cache:
			// The static CacheUtil.isCache flag decides the path: the confirm dialog when it is
			// set, otherwise only a toast and nothing is deleted.
			if(CacheUtil.isCache){
				AlertDialog.Builder builder=new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("确认要删除缓存吗？");
				builder.setNegativeButton("取消", null);
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The boolean from cleanCache only picks the toast text; the size label is
						// refreshed whether or not cleaning succeeded.
						boolean isCacheSuccess=CacheUtil.cleanCache(getApplicationContext());
						ToastUtil.show(getApplicationContext(), isCacheSuccess ? "清除缓存成功" : "清除缓存失败");
						mCacheSize.setText(CacheUtil.getCacheSize(getApplicationContext()));
					}
				});
				builder.show();
			}else{
				ToastUtil.show(getApplicationContext(), "没有缓存,不需要清理");
			}
			break;
		//软件分享
		case R.id.ll_softshare:
			Log.i("tag", "康乐天使");
			ShareSDKUtil.show(this,"康乐天使", "http://app.healthapp.example/healthy/crm/app/down.htm",
					"以权威专家为核心的健康类服务软件","http://app.healthapp.example/pic/logoimg/logo.png");
			break;
		case R.id.login_out:
			// The stored user is removed before the login screen opens, and finish keeps Back from
			// returning to these settings.
			preferenceUtil.delUser();
			Intent intent3 = new Intent(MineSetActivity.this,LoginActivity.class);
			startActivity(intent3);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Written when a newer version is found and read later by the upgrade button listener, so it
	 * holds the path from the most recent offer.
	 */
	private String mApkPath;
	private SharePreferenceUtil preferenceUtil;
	
	/**
	 * 检查更新方法
	 */
	private void checkUpdate(){
		// The progress dialog is cancelled as the first step of the callback, even when the
		// response is null.
		MyProgressDialog.progressDialog(this);
		HttpResponseUtils.getInstace(this).postJson(HttpPath.GET_NEW_VERSION,
				HttpPostParams.getInstance().getNewVersion("1"), new PostCommentResponseListener() {
					@Override
					public void requestCompleted(String response) throws JSONException {
						MyProgressDialog.cancleProgress();
						if (response != null) {
							UpdateVersionList bean =GsonHandler.getNoExportGson().fromJson(response, UpdateVersionList.class);
							// success is compared as the string "true"; a parsed bean with any
							// other value shows its msg, and a success with null data shows
							// nothing.
							if (bean != null && "true".equals(bean.getSuccess())) {
								int oldCode=PackageManageUtils.getVerCode(getApplicationContext());
								if(bean.getData()!=null){
									UpdateVersion data = bean.getData();
									int newCode=data.getCode();
									// Example: installed code 5 and server code 5 give the
									// already-latest toast; server code 6 opens a dialog titled
									// with 6 and the server's note.
									if(oldCode>=newCode){
										ToastUtil.show(getApplicationContext(), "当前已是最新版本");
									}else if(oldCode<newCode){
										mApkPath=data.getPath();
										AlertDialog.Builder builder=new AlertDialog.Builder(MineSetActivity.this);
										builder.setTitle("发现新版本: "+newCode);
										builder.setMessage(data.getNote());
										builder.setNegativeButton("取消", null);
										builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												Intent intent =new Intent();  
												intent.setAction(Intent.ACTION_VIEW);
												// An ACTION_VIEW intent with the parsed path lets
												// the system pick an app that handles that URI.
												Uri content_url = Uri.parse(mApkPath); 
												intent.setData(content_url);
												startActivity(intent);
											}
										});
										builder.show();
									}
								}
							}else if (bean != null){
								ToastUtil.show(getApplicationContext(), bean.getMsg());
							}
						}
					}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any child that finishes with result 0x1001 also closes this screen; the request code is
		// not checked.
		if(resultCode == 0x1001){
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
