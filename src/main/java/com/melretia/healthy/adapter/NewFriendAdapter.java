/*
 * Lists friend requests, each showing an avatar, nickname, mobile number and an accept label.
 * Tapping the label on a pending request posts an accept call to the server. Avatars use one
 * shared options object that shows a default icon while loading, for an empty URI and on failure.
 * After the post, a success flag of "true" finishes the owning NewFriendActivity; otherwise the
 * server's message is shown as a toast.
 */
package com.melretia.healthy.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.NewFriendActivity;
import com.melretia.healthy.bean.Base;
import com.melretia.healthy.bean.Friend;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.StringUtils;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.view.MyProgressDialog;
import com.melretia.healthy.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import org.json.JSONException;

public class NewFriendAdapter extends BaseAdapter {
	/**
	 * This is typed as NewFriendActivity rather than Context so that acceptFriend can finish the
	 * screen after a successful accept.
	 */
	private NewFriendActivity context;
	private List<Friend> list;

	private ImageLoader imageLoader;
	DisplayImageOptions options;

	public NewFriendAdapter(NewFriendActivity context, List<Friend> list) {
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		// Built once and reused for every row. Images are cached in memory and on disk, and each
		// is stretched exactly to fit the view.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default)
				.showImageForEmptyUri(R.drawable.icon_default)
				.showImageOnFail(R.drawable.icon_default).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (conertView == null) {
			conertView = View.inflate(context, R.layout.item_list_newfriend,
					null);
			viewHolder = new ViewHolder();
			viewHolder.riv_icon = (RoundedImageView) conertView
					.findViewById(R.id.riv_icon);
			viewHolder.tv_name = (TextView) conertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_mobile = (TextView) conertView.findViewById(R.id.tv_mobile);
			viewHolder.tv_accept = (TextView) conertView.findViewById(R.id.tv_accept);
			conertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) conertView.getTag();
		}

		final Friend friend = list.get(position);
		imageLoader.displayImage(friend.getHeadimg(), viewHolder.riv_icon,
				options);
		viewHolder.tv_name.setText(friend.getNickname());
		viewHolder.tv_mobile.setText(friend.getMobile());
		// A blank isapply shows no label and no action, as a new row does, also in a reused row.
		if(!StringUtils.isBlank(friend.getIsapply())){
			// Only "Y" means a request was already sent. Any other non-blank value is treated as
			// pending, and the row is made acceptable.
			if("Y".equals(friend.getIsapply())){
				//已发送请求
				viewHolder.tv_accept.setText("已发送验证请求");
				viewHolder.tv_accept.setClickable(false);
			}else{
				//等待添加
				viewHolder.tv_accept.setText("接受");
				viewHolder.tv_accept.setClickable(true);
				// The listener captures this row's friend, so a tap sends that friend's id with
				// the accept flag "Y".
				viewHolder.tv_accept.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						acceptFriend(friend.getId(),"Y");
					}
				});
			}
			
		}else{
			viewHolder.tv_accept.setText("");
			viewHolder.tv_accept.setOnClickListener(null);
		}
		return conertView;
	}
	/**
	 * 接受好友
	 * @param friendid
	 * @param isaccept
	 */
	private void acceptFriend(String friendid,String isaccept) {
		// Posts the friend id and the accept flag. The response is parsed as Base, and its success
		// string must equal "true" for the screen to close.
		HttpResponseUtils.getInstace(context).postJson(HttpPath.ACCEPT_FRIEND,
				HttpPostParams.getInstance().acceptFriendParams(friendid,isaccept),
				new PostCommentResponseListener() {
					@Override
					public void requestCompleted(String response)
							throws JSONException {
						// Cancels any progress dialog first. When the response is null, this is
						// the only thing that happens.
						MyProgressDialog.cancleProgress();
						if(response!=null){
							Base base =GsonHandler.getNoExportGson().fromJson(response, Base.class);
							if("true".equals(base.getSuccess())){
								context.finish();
							}else{
								ToastUtil.show(context, base.getMsg());
							}
						}
					}
				});
	}
	static class ViewHolder {
		RoundedImageView riv_icon;
		TextView tv_name;
		TextView tv_mobile;
		TextView tv_accept;
	}
}
