package com.melretia.healthy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.bean.FPListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Shows article entries using two row layouts: position 0 uses a large layout and every later
 * position uses a standard one. Both layouts must contain the same image, title and intro ids,
 * because a single ViewHolder binds them.
 */
public class IntroListAdapter extends BaseAdapter {
	private List<FPListBean.DataEntity> actives;
	private LayoutInflater inflater;

	private static final int ARTICLE_BIG_TYPE = 0;
	private static final int ARTICLE_TYPE = 1;

	public IntroListAdapter(Context context, List<FPListBean.DataEntity> actives) {
		inflater = LayoutInflater.from(context);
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
	public int getItemViewType(int position) {
		// Only position 0 is the big type. ListView uses this value to recycle a row only into
		// positions that need the same layout.
		return position == 0 ? ARTICLE_BIG_TYPE : ARTICLE_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		// This must equal the number of distinct values returned by getItemViewType, which here is
		// two.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			// The type chooses the layout only when a row is inflated. A recycled convertView
			// already carries the layout for this position's type.
			if (getItemViewType(position) == ARTICLE_BIG_TYPE) {
				convertView = inflater.inflate(R.layout.intro_list_item, null);
			} else {
				convertView = inflater.inflate(R.layout.news_list_item, null);
			}
			holder = new ViewHolder();
			holder.news_img = (ImageView) convertView
					.findViewById(R.id.news_img);
			holder.news_title = (TextView) convertView
					.findViewById(R.id.news_title);
			holder.news_intro = (TextView) convertView
					.findViewById(R.id.news_intro);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FPListBean.DataEntity active = actives.get(position);
		holder.news_title.setText(active.getTitle());
		ImageLoader.getInstance().displayImage(active.getImg(), holder.news_img);
		holder.news_intro.setText(active.getIntro());
		return convertView;
	}

	private class ViewHolder {
		ImageView news_img;
		TextView news_title;
		TextView news_intro;
	}
}
