package com.melretia.healthy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.bean.JoinListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Lists activities, each with a title, creation time, image and intro, plus a join label. A tap on
 * the join label is forwarded by position to a registered JoinClick callback. Entries already
 * joined show a joined label with no listener. Other entries get a listener that calls back only
 * if a handler exists, and it reads the field at click time, so setJoinClick can be called before
 * or after rows are bound.
 */
@SuppressLint("SimpleDateFormat")
public class JoinListAdapter extends BaseAdapter {
	private List<JoinListBean.DataEntity.ListEntity> actives;
	private LayoutInflater inflater;
	/**
	 * This is null until setJoinClick is called, and while it is null, taps on the join label do
	 * nothing.
	 */
	private JoinClick joinClick;

	public JoinListAdapter(Context context,
			List<JoinListBean.DataEntity.ListEntity> actives) {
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
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.join_list_item, null);
			holder = new ViewHolder();
			holder.tv_headtime = (TextView) convertView
					.findViewById(R.id.tv_headtime);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_img = (ImageView) convertView.findViewById(R.id.tv_img);
			holder.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
			holder.tv_more = (TextView) convertView
					.findViewById(R.id.tv_more);
			holder.tv_join = (TextView) convertView.findViewById(R.id.myjoin_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		JoinListBean.DataEntity.ListEntity active = actives.get(position);
		// The header and the time field both show the creation time.
		holder.tv_headtime.setText(active.getCreatetime());
		holder.tv_title.setText("活动："+active.getTitle());
		holder.tv_time.setText(active.getCreatetime());
		ImageLoader.getInstance().displayImage(active.getImg(), holder.tv_img);
		holder.tv_intro.setText(active.getIntro());
		// isjoin must not be null, since equals is called on it. Only exactly "Y" counts as
		// joined.
		if(active.getIsjoin().equals("Y")){
			holder.tv_join.setText("[已参与]");
			// 复用的视图可能还带着其他条目的点击事件
			holder.tv_join.setOnClickListener(null);
		}else{
			holder.tv_join.setText("[我要参与]");
			// A new listener is made on each bind and captures this row's final position. It
			// replaces any listener left from an earlier row that used this view.
			holder.tv_join.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(joinClick != null) joinClick.joinItemnClick(position);
				}
			});
		}
		
		return convertView;
	}
	
	public static class ViewHolder {
		TextView tv_headtime;
		TextView tv_title;
		TextView tv_time;
		ImageView tv_img;
		TextView tv_intro;
		TextView tv_more;
		TextView tv_join;
	}

	public void setJoinClick(JoinClick joinClick) {
		this.joinClick = joinClick;
	}

	public interface JoinClick{
		void joinItemnClick(int position);
	}
}
