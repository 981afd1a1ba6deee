/*
 * Binds a caller-owned friend list to recycled rows. The first call for a row inflates it and
 * caches its views in a ViewHolder tag; later calls read the tag instead of searching again. The
 * image options are built once and shared by every row, so a head image that is loading, missing
 * or failed shows the default icon, and loaded images are cached in memory and on disk.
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
 * Rows of the friend management list: head image, name (remark name, else nickname), sex and mobile.
 */
public class FriendMangerListAdapter extends BaseAdapter {
	private Context context;
	private List<Friend> list;
	private DisplayImageOptions options;

	public FriendMangerListAdapter(Context context, List<Friend> list) {
		this.context = context;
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
		// The id is just the position, so it is not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View conertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (conertView == null) {
			conertView = View.inflate(context, R.layout.item_list_friendmanger, null);
			viewHolder = new ViewHolder();
			viewHolder.riv_icon = (RoundedImageView) conertView.findViewById(R.id.riv_icon);
			viewHolder.tv_name = (TextView) conertView.findViewById(R.id.tv_name);
			viewHolder.tv_sex = (TextView) conertView.findViewById(R.id.tv_sex);
			viewHolder.tv_phone = (TextView) conertView.findViewById(R.id.tv_phone);
			conertView.setTag(viewHolder);
		} else {
			// A reused row keeps its views, and every field is set again below, so no value from
			// the previous friend is left behind.
			viewHolder = (ViewHolder) conertView.getTag();
		}

		Friend friend = list.get(position);
		ImageLoader.getInstance().displayImage(friend.getHeadimg(), viewHolder.riv_icon, options);
		// A remark name that StringUtils.isBlank rejects falls back to the nickname.
		if (StringUtils.isBlank(friend.getRemarkname())) {
			viewHolder.tv_name.setText(friend.getNickname());
		} else {
			viewHolder.tv_name.setText(friend.getRemarkname());
		}
		// Only "F" shows 女; "M", null or any other value shows 男.
		if ("F".equals(friend.getSex())) {
			viewHolder.tv_sex.setText("女");
		} else {
			viewHolder.tv_sex.setText("男");
		}
		viewHolder.tv_phone.setText(friend.getMobile());
		return conertView;
	}

	static class ViewHolder {
		RoundedImageView riv_icon;
		TextView tv_name;
		TextView tv_sex;
		TextView tv_phone;
	}
}
