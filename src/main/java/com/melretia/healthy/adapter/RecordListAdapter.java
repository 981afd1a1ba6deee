/*
 * Binds a caller-owned list of friends to recycled rows through a ViewHolder. Each row gets a head
 * image, a display name and the friend's latest record text. The shared image options show the
 * default icon while loading and for a missing or failed image, and cache loaded images in memory
 * and on disk.
 */
package com.melretia.healthy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.bean.Friend;
import com.melretia.healthy.utils.StringUtils;
import com.melretia.healthy.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the friends' record feed: head image, name (remark name, else nickname) and the record.
 */
public class RecordListAdapter extends BaseAdapter {
	private Context context;
	private List<Friend> list;
	private DisplayImageOptions options;

	public RecordListAdapter(Context context, List<Friend> list) {
		this.context = context;
		// The options are built once per adapter and reused for every row.
		this.list = list;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default)
				.showImageForEmptyUri(R.drawable.icon_default)
				.showImageOnFail(R.drawable.icon_default).cacheInMemory(true)
				.cacheOnDisk(true).build();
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
			conertView = View.inflate(context, R.layout.record_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.riv_friend_headimg = (RoundedImageView) conertView
					.findViewById(R.id.riv_friend_headimg);
			viewHolder.tv_friend_name = (TextView) conertView
					.findViewById(R.id.tv_friend_name);
			viewHolder.tv_record = (TextView) conertView.findViewById(R.id.tv_record);
			conertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) conertView.getTag();
		}

		Friend friend = list.get(position);
		ImageLoader.getInstance().displayImage(friend.getHeadimg(),
				viewHolder.riv_friend_headimg, options);
		// A remark name that StringUtils.isBlank rejects falls back to the nickname.
		if (StringUtils.isBlank(friend.getRemarkname())) {
			viewHolder.tv_friend_name.setText(friend.getNickname());
		} else {
			viewHolder.tv_friend_name.setText(friend.getRemarkname());
		}
		// The record text is shown exactly as the Friend bean holds it.
		viewHolder.tv_record.setText(friend.getRecordcontent());
		return conertView;
	}

	static class ViewHolder {
		RoundedImageView riv_friend_headimg;
		TextView tv_friend_name;
		TextView tv_record;
	}
}
