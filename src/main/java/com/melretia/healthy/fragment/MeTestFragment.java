/*
 * Shows the signed-in user's health test records as a list, and opens a result screen when one is
 * tapped. onCreateView inflates the layout, shows a progress dialog and calls initData, which
 * posts the user id to USER_HEALTH_TEST. The response callback parses a HealthTestList, keeps at
 * most one record of type "6", then binds MyAdapter and the click listener. mDataList is shared by
 * the callback, the adapter and enterResult, so the adapter and listener are attached only after
 * it is assigned. Each row's type picks its title and image, and its health indicator picks its
 * wording and color.
 */
package com.melretia.healthy.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.HealthTestResultActivity;
import com.melretia.healthy.bean.HealthTest;
import com.melretia.healthy.bean.HealthTestList;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.DateUtil;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.view.MyProgressDialog;

import java.util.List;

import org.json.JSONException;

public class MeTestFragment extends Fragment {

	private ListView mListView;
	private TextView mEmptyHint;
	private Context mContext;

	/**
	 * Records from the last successful response; null until the callback assigns it, and trimmed
	 * there to a single type "6" entry.
	 */
	private List<HealthTest> mDataList;
	/**
	 * Written by getView for each row it binds, so it holds the type of the row bound most
	 * recently rather than any one fixed row.
	 */
	private int mType;
	private SharePreferenceUtil mPreferenceUtil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		view = inflater.inflate(R.layout.fragment_metest, null);
		mContext = getActivity();
		mListView = (ListView) view.findViewById(R.id.listview);
		mEmptyHint = (TextView) view.findViewById(R.id.tv_empty_hint);
		// While no adapter is set, or the list is empty, the hint view is shown in place of the
		// rows.
		mListView.setEmptyView(mEmptyHint);

		// The dialog opened here is closed either by the early return in initData or at the start
		// of the response callback.
		MyProgressDialog.progressDialog(mContext);
		initData();
		return view;
	}

	private void initData() {
		mPreferenceUtil = SharePreferenceUtil.getInstance(mContext);
		// With no user, no request is sent, the dialog is closed and the list shows the empty hint.
		if (null == mPreferenceUtil.getUser()) {
			MyProgressDialog.cancleProgress();
			return;
		}
		String id = mPreferenceUtil.getUser().getId();
		Log.e("test", "id: "+id);
		HttpResponseUtils
				.getInstace(mContext)
				.postJson(HttpPath.USER_HEALTH_TEST,
						HttpPostParams.getInstance().findBloodParams(id),
						new PostCommentResponseListener() {

							@Override
							public void requestCompleted(String response)
									throws JSONException {
								// Closed before any parsing, so the dialog goes away even when the
								// body is null or reports failure.
								MyProgressDialog.cancleProgress();
								if (null != response) {
									HealthTestList bean = GsonHandler
											.getNoExportGson().fromJson(
													response,
													HealthTestList.class);
									// Only a success field equal to the string "true" fills the
									// list; any other parsed bean shows its message as a toast and
									// leaves the list untouched.
									if (null != bean
											&& "true".equals(bean.getSuccess())) {
										mDataList = bean.getData();
										int sf = 0;
										//index: SF问卷的两处位置
										int[] indexs = new int[2];
										//进行对是否包含两个以上SF问卷的筛选
										for(int i=0; i<mDataList.size(); i++){
											if("6".equals(mDataList.get(i).getType())){
												indexs[sf]=i;
												sf++; 
											}
										}
										//sf==2,则存在两处SF问卷，只保留其中一项
										if(sf>1){
											String date1 = mDataList.get(indexs[0]).getCreatetime();
											String date2 = mDataList.get(indexs[1]).getCreatetime();
											
											int comparison = DateUtil.compareTo(date1, date2);
											if(comparison==0){
												mDataList.remove(indexs[0]);
											}else{
												mDataList.remove(indexs[1]);
											}
										}
										// The adapter reads mDataList directly, so it must be
										// created after the list has been assigned and trimmed.
										MyAdapter adapter = new MyAdapter(mContext);
										mListView.setAdapter(adapter);
										adapter.notifyDataSetChanged();
										//点击跳转到对应评测结果页面
										mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												// The position indexes mDataList directly, as this
												// list adds no header rows.
												enterResult(position);
											}
										});
									} else if (null != bean) {
										ToastUtil.show(mContext, bean.getMsg());
									}
								}
							}
						});
	}
									
	/**
	 * Opens HealthTestResultActivity for the tapped record and passes its type as an Integer
	 * extra; a record with a null or empty type does nothing.
	 */
	private void enterResult(int position){
		HealthTest test = mDataList.get(position);
		if(null!=test && null!=test.getType() && test.getType().length()>0){
			String type = test.getType();
			// Type "6" also passes the stored score string, read from the private "score"
			// preferences under the user id followed by "preScore", with "" when none is saved.
			if("6".equals(type)){
				Intent intent = new Intent(mContext, HealthTestResultActivity.class);
				SharedPreferences sharedPreferences = mContext.getSharedPreferences("score", Context.MODE_PRIVATE);
				//获取本地最新评测结论
				String id = mPreferenceUtil.getUser().getId();
				String preScore = sharedPreferences.getString(id+"preScore", "");
				intent.putExtra("type", Integer.valueOf(type));
				intent.putExtra("preScore", preScore);
				startActivity(intent);
			}else{
				Intent intent = new Intent(mContext, HealthTestResultActivity.class);
				intent.putExtra("type", Integer.valueOf(type));
				startActivity(intent);
			}
		}
	}

	/**
	 * Binds mDataList rows into item_list_healthy views; the count and items are read live from
	 * the fragment's list.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row view is inflated and its child views cached in a ViewHolder stored as the
			// tag; a recycled row reuses that holder without further lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_list_healthy, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_type = (TextView) convertView
						.findViewById(R.id.tv_type);
				viewHolder.tv_indicator = (TextView) convertView
						.findViewById(R.id.tv_indicator);
				viewHolder.tv_result = (TextView) convertView
						.findViewById(R.id.tv_result);
				viewHolder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				viewHolder.iv_image = (ImageView) convertView
						.findViewById(R.id.iv_image);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			HealthTest info = mDataList.get(position);
			if(null != info){
				// The type string is parsed to an int here; a value outside 1 to 6 leaves the
				// title and image unset by this call.
				mType = Integer.valueOf(info.getType());
				
				if(mType==1){
					viewHolder.tv_type
					.setText("高血压高危人群评测");
					viewHolder.iv_image.setImageResource(R.drawable.gaoxue_bg2);
				}else if(mType==2){
					viewHolder.tv_type
					.setText("糖尿病高危人群评测");
					viewHolder.iv_image.setImageResource(R.drawable.tangniaobing_bg2);
				}else if(mType==3){
					viewHolder.tv_type
					.setText("心血管病风险评估(男)");
					viewHolder.iv_image.setImageResource(R.drawable.xinnao_nan_bg2);
				}else if(mType==4){
					viewHolder.tv_type
					.setText("心血管病风险评估(女)");
					viewHolder.iv_image.setImageResource(R.drawable.xinnao_nv_bg2);
				}else if(mType==5){
					viewHolder.tv_type
					.setText("营养调查测评");
					viewHolder.iv_image.setImageResource(R.drawable.yingyang_bg2);
				}else if(mType==6){
					viewHolder.tv_type
					.setText("SF-36健康调查简表");
					viewHolder.iv_image.setImageResource(R.drawable.sf_bg2);
				}
					
				// Indicator "1" is shown green and "2" red; any other value leaves the indicator
				// text and color unchanged.
				if("1".equals(info.getHealthindicator())){
					viewHolder.tv_indicator
					.setText("正常");
					viewHolder.tv_indicator.setTextColor(getResources().getColor(R.color.green));
				}else if("2".equals(info.getHealthindicator())){
					viewHolder.tv_indicator
					.setText("不良");
					viewHolder.tv_indicator.setTextColor(getResources().getColor(R.color.red));
				}
				
				viewHolder.tv_result.setText(info.getResult());
				viewHolder.tv_time.setText("最近评测时间: "+
						info.getCreatetime());
			}
			return convertView;
		}
	}

	/**
	 * Holds the five child views of one row, so getView does not repeat findViewById on recycled
	 * rows.
	 */
	static class ViewHolder {
		TextView tv_type;
		TextView tv_indicator;
		TextView tv_result;
		TextView tv_time;
		ImageView iv_image;
	}

}
