/*
 * Binds a list of SportBean records to list rows, turning their one-based sporttime and sportitem
 * codes into labels from two string-array resources, choosing a state icon and shading the two
 * cells of each row by whether its index is odd or even. Inflated rows are reused through a
 * ViewHolder kept as the view's tag. Taps on the project cell and the state cell go to the
 * ItemClick and ItemPictureClick listeners, which are read when the tap happens, so they can be
 * set before or after the adapter is attached.
 */
package com.melretia.healthy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.bean.SportBean;

import java.util.List;

public class SportTableAdapter extends BaseAdapter {
	/**
	 * The constructor stores the caller's list itself, so later changes to that list appear once
	 * the list view refreshes.
	 */
	private List<SportBean> sportBeans;
	private Context context;
	/**
	 * Both label arrays are loaded once in the constructor and indexed by a record's numeric code
	 * minus one.
	 */
	private String[] sportItems;
	private String[] sportTimes;
	private SportBean sportBean;
	private String sportItem;
	private String sportTime;
	private ItemClick itemClick;
	private ItemPictureClick itemPicture;

	public SportTableAdapter(Context context, List<SportBean> sportBeans) {
		this.context = context;
		this.sportBeans = sportBeans;
		this.sportBeans = sportBeans;
		this.sportBean = new SportBean();
		this.sportTimes = context.getResources().getStringArray(R.array.sport_time);
		this.sportItems = context.getResources().getStringArray(R.array.sport_item);
	}

	@Override
	public int getCount() {
		return sportBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return sportBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A null convertView means there is no row to reuse, so one is inflated and its child
		// views are looked up once.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.sporttab_item, null);
			viewHolder.week_txt = (TextView) convertView.findViewById(R.id.week_item_txt);
			viewHolder.project_txtTextView = (TextView) convertView.findViewById(R.id.sport_item_txt);
			viewHolder.completeState_img = (ImageView) convertView.findViewById(R.id.state_item_img);
			viewHolder.week = (RelativeLayout) convertView.findViewById(R.id.time_item_layout);
			viewHolder.project = (RelativeLayout) convertView.findViewById(R.id.sport_item_layout);
			viewHolder.state = (RelativeLayout) convertView.findViewById(R.id.completestate_item_layout);
			// Storing the holder as the tag lets a reused row skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final SportBean sportBean = sportBeans.get(position);
		// The codes are numeric strings counted from one, so sporttime "3" shows sportTimes[2]; a
		// non-numeric code or one outside the array's range throws here.
		viewHolder.week_txt.setText(sportTimes[Integer.valueOf(sportBean.getSporttime()) - 1]);
		viewHolder.project_txtTextView.setText(sportItems[Integer.valueOf(sportBean.getSportitem()) - 1]);
		// Finished rows disable the text and icon; the else branch re-enables them because a
		// reused row may still be disabled from the record it showed before.
		if ("Y".equals(sportBean.getIsfinish())) {
			viewHolder.project_txtTextView.setEnabled(false);
			viewHolder.completeState_img.setEnabled(false);

		} else {
			viewHolder.project_txtTextView.setEnabled(true);
			viewHolder.completeState_img.setEnabled(true);
		}
		// Item "1" always gets the rest icon whatever its finish state; otherwise "Y" and "N" pick
		// the icon, and any other isfinish value sets no image here.
		if ("1".equals(sportBean.getSportitem())) {
			viewHolder.completeState_img.setImageResource(R.drawable.sportrest);
		} else if ("Y".equals(sportBean.getIsfinish())) {
			viewHolder.completeState_img.setImageResource(R.drawable.sportstatecomplete);
		} else if ("N".equals(sportBean.getIsfinish())) {
			viewHolder.completeState_img.setImageResource(R.drawable.sportstatenocomplete);
		}

		// Listeners are set on every bind so that the captured position and sportBean belong to
		// this row and not to the record the reused view showed before.
		viewHolder.project.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until setItemClick has supplied a listener.
				if (itemClick != null) {
					itemClick.projectClick(position, sportBean.getIsfinish());
				}
			}
		});
		viewHolder.state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemPicture != null) {
					itemPicture.pictureClick(position, sportBean.getIsfinish(), sportBean.getSportitem());
				}
			}
		});
		// The two colors swap between the cells on alternate rows: row 1 puts #dcfeff on the
		// project cell, while row 0 puts it on the week cell.
		if (position % 2 == 1) {
			viewHolder.project.setBackgroundColor(Color.parseColor("#dcfeff"));
			viewHolder.week.setBackgroundColor(Color.parseColor("#ecffF6"));
		} else {
			viewHolder.week.setBackgroundColor(Color.parseColor("#dcfeff"));
			viewHolder.project.setBackgroundColor(Color.parseColor("#ecffF6"));
		}

		return convertView;
	}

	public void setItemClick(ItemClick itemClick) {
		this.itemClick = itemClick;
	}

	public void setProject(String project) {
		sportItem = project;
	};

	/**
	 * Receives the position and finish flag of the row whose project cell was tapped.
	 */
	public interface ItemClick {
		void projectClick(int position, String isFinish);

	};

	public void setItemPictureClick(ItemPictureClick itemPictureClick) {
		this.itemPicture = itemPictureClick;

	}

	public void setSportTime(String sportTimes) {
		sportTime = sportTimes;

	}

	/**
	 * Also receives the sportitem code, so the handler can tell the rest item "1" apart from the
	 * others.
	 */
	public interface ItemPictureClick {
		void pictureClick(int position, String isFinish, String sportItem);
	}

	/**
	 * Holds the child views of one inflated row, so rebinding the row needs no further lookups.
	 */
	class ViewHolder {
		TextView week_txt;
		TextView project_txtTextView;
		ImageView completeState_img;
		RelativeLayout project;
		RelativeLayout week;
		RelativeLayout state;

	}
}
