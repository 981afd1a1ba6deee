/*
 * Binds a caller-owned list of friends to rows with a follow switch. A tap flips isconcern on the
 * shared Friend object and then reports the position, so the list already holds the new state when
 * the listener reads it. The adapter does not redraw by itself: the switch image changes only when
 * getView runs again for that row.
 */
package com.melretia.healthy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.bean.Friend;
import com.melretia.healthy.utils.StringUtils;
import com.melretia.healthy.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the follow settings: head image, name and a switch showing whether the friend is followed.
 * Tapping a row flips the friend's isconcern ("Y"/"N") and then reports the position, so the screen
 * sends the new state.
 */
public class SetConcernAdapter extends BaseAdapter {
	private Context context;
	private List<Friend> list;
	private DisplayImageOptions options;
	/**
	 * This must be set before any row is tapped, because the click handler calls it without a null
	 * check.
	 */
	private ItemClickListener itemClickListener;

	public interface ItemClickListener {
		void onClick(int position);
	}

	public SetConcernAdapter(Context context, List<Friend> list) {
		this.context = context;
		this.list = list;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default)
				.showImageForEmptyUri(R.drawable.icon_default)
				.showImageOnFail(R.drawable.icon_default).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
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
	public View getView(final int position, View conertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (conertView == null) {
			conertView = View.inflate(context, R.layout.item_list_setconcern, null);
			viewHolder = new ViewHolder();
			viewHolder.riv_icon = (RoundedImageView) conertView.findViewById(R.id.riv_icon);
			viewHolder.tv_name = (TextView) conertView.findViewById(R.id.tv_name);
			viewHolder.iv_isconcern = (ImageView) conertView.findViewById(R.id.iv_isconcern);
			conertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) conertView.getTag();
		}

		final Friend friend = list.get(position);
		ImageLoader.getInstance().displayImage(friend.getHeadimg(), viewHolder.riv_icon, options);
		if (StringUtils.isBlank(friend.getRemarkname())) {
			viewHolder.tv_name.setText(friend.getNickname());
		} else {
			viewHolder.tv_name.setText(friend.getRemarkname());
		}
		// Only "Y" shows the switch on; "N", null or any other value shows it off.
		if ("Y".equals(friend.getIsconcern())) {
			viewHolder.iv_isconcern.setImageResource(R.drawable.btn_kaiguan);
		} else {
			viewHolder.iv_isconcern.setImageResource(R.drawable.btn_kaiguan_huise);
		}
		conertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// "Y" becomes "N", and any other value, including null, becomes "Y".
				friend.setIsconcern("Y".equals(friend.getIsconcern()) ? "N" : "Y");
				// Only the position is passed, so the listener reads the updated Friend from its
				// own copy of the list.
				itemClickListener.onClick(position);
			}
		});
		return conertView;
	}

	static class ViewHolder {
		RoundedImageView riv_icon;
		TextView tv_name;
		ImageView iv_isconcern;
	}
}
