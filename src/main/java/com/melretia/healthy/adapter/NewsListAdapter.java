/*
 * Binds news entries to rows of a single layout that shows a title, an intro and an image loaded
 * by the shared ImageLoader. A holder kept in each row's tag avoids repeating view lookups when
 * ListView recycles rows.
 */
package com.melretia.healthy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.bean.HealthyChairBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {
	private Context context;
	private List<HealthyChairBean.DataEntity.ListEntity> actives;

	public NewsListAdapter(Context context,
			List<HealthyChairBean.DataEntity.ListEntity> actives) {
		this.context = context;
		this.actives = actives;
	}

	@Override
	public int getCount() {
		return actives.size();
	}

	@Override
	public Object getItem(int position) {
		return actives.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		PictureAndTextHolder pictureAndTextHolder;
		// A new row is inflated and its three views are found once. The holder is then reused for
		// every later bind of that row.
		if (convertView == null) {
			pictureAndTextHolder = new PictureAndTextHolder();
			// Because the parent passed is null, layout parameters on the item's root view are not
			// applied from the list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.news_list_item, null);
			pictureAndTextHolder.news_img = (ImageView) convertView
					.findViewById(R.id.news_img);
			pictureAndTextHolder.news_title = (TextView) convertView
					.findViewById(R.id.news_title);
			pictureAndTextHolder.news_intro = (TextView) convertView
					.findViewById(R.id.news_intro);
			convertView.setTag(pictureAndTextHolder);
		} else {
			pictureAndTextHolder = (PictureAndTextHolder) convertView.getTag();
		}

		// The list is read directly at each bind, so any change to it must be followed by
		// notifyDataSetChanged. All three fields are rewritten each time, so a recycled row shows
		// only this entry's data.
		HealthyChairBean.DataEntity.ListEntity active = actives.get(position);
		pictureAndTextHolder.news_title.setText(active.getTitle());
		ImageLoader.getInstance().displayImage(active.getImg(),
				pictureAndTextHolder.news_img);
		pictureAndTextHolder.news_intro.setText(active.getIntro());
		return convertView;
	}

	class PictureAndTextHolder {
		ImageView news_img;
		TextView news_title;
		TextView news_intro;
	}
}
