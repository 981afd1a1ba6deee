/*
 * Shows a list of health records in rows of one layout. The type given to the constructor decides
 * how each row's two description fields and its time are filled. Each element is cast to Blood,
 * Bmi, Sport or Sugar to match that type, so every element in the list must be of the matching
 * class. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.melretia.healthy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.bean.Blood;
import com.melretia.healthy.bean.Bmi;
import com.melretia.healthy.bean.Sport;
import com.melretia.healthy.bean.Sugar;
import com.melretia.healthy.utils.DateUtil;
import com.melretia.healthy.utils.StringUtils;

import java.util.List;

public class EnteringInfoAdapter extends BaseAdapter implements ListAdapter {
	private Context context;
	private List<Object> list;
	/**
	 * Selects the record kind: 1 Blood, 2 Bmi, 3 Sport, 4 Sugar. For any other value getView sets
	 * no text, so a recycled row keeps whatever it showed before.
	 */
	public int TYPE;
	private String[] strSport;

	public EnteringInfoAdapter(Context context, List<Object> list,int type) {
		this.context = context;
		this.list = list;
		this.TYPE = type;
		// Sport item labels, looked up in getView by a one-based item number.
		strSport=StringUtils.getStrSport();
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
		// Only a freshly inflated row looks up its three views. A recycled row reuses the holder
		// stored in its tag.
		if (conertView == null) {
			conertView = View.inflate(context,
					R.layout.item_list_record, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_desc1 = (TextView) conertView
					.findViewById(R.id.tv_desc1);
			viewHolder.tv_desc2 = (TextView) conertView
					.findViewById(R.id.tv_desc2);
			viewHolder.tv_time = (TextView) conertView
					.findViewById(R.id.tv_time);
			conertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) conertView.getTag();
		}

		if (TYPE == 1) {
			// 血压的显示
			Blood blood = (Blood) list.get(position);
			viewHolder.tv_desc1.setText(blood.getHighblood() + "/"
					+ blood.getLowblood());
			viewHolder.tv_desc2.setText(blood.getHeartrate());
			viewHolder.tv_time.setText(DateUtil.strToDateLong(blood
					.getRecordtime()));
		} else if (TYPE == 2) {
			// 体重显示
			Bmi bmi = (Bmi) list.get(position);
			viewHolder.tv_desc1.setText(bmi.getWeight() + "");
			viewHolder.tv_desc2.setText(StringUtils.get2Double(bmi.getBmi()) + "");
			viewHolder.tv_time.setText(DateUtil.strToDateLong(bmi
					.getRecordtime()));
		} else if (TYPE == 3) {
			// 运动显示
			Sport sport = (Sport) list.get(position);
			// The sport item must be a numeric string from 1 to strSport.length. For example, "1"
			// selects strSport[0]. A non-numeric value throws NumberFormatException, and an
			// out-of-range value throws an index exception.
			viewHolder.tv_desc1.setText(strSport[Integer.parseInt(sport
					.getSportitem()) - 1]);
			viewHolder.tv_desc2.setText(sport.getSporttime());
			viewHolder.tv_time.setText(DateUtil.strToDateLong(sport
					.getCreatetime()));
		} else if (TYPE == 4) {
			// 血糖显示
			Sugar sugar = (Sugar) list.get(position);
			viewHolder.tv_desc1.setText(sugar.getSugar());
			// Any state other than "1" or "2", including null, falls through to the last label.
			if ("1".equals(sugar.getState())) {
				viewHolder.tv_desc2.setText("空腹");
			} else if ("2".equals(sugar.getState())) {
				viewHolder.tv_desc2.setText("餐后1小时");
			} else {
				viewHolder.tv_desc2.setText("餐后2小时");
			}
			viewHolder.tv_time.setText(DateUtil.strToDateLong(sugar
					.getRecordtime()));
		}

		return conertView;
	}

	static class ViewHolder {
		TextView tv_desc1;
		TextView tv_desc2;
		TextView tv_time;
	}
}
