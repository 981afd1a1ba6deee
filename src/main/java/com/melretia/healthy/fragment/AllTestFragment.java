/*
 * Builds the questionnaire menu. onCreateView inflates the layout, wires the six rows to this
 * fragment's onClick and starts the totals request. The request's callback writes each type's
 * count into the matching TextView. ITEM_IDS and COUNT_IDS are parallel arrays indexed by type
 * minus one, so row i always starts test type i+1 and shows the count for type i+1.
 */
package com.melretia.healthy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.StartHealthTestActivity;
import com.melretia.healthy.bean.HealthTest;
import com.melretia.healthy.bean.HealthTestList;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.GsonHandler;

import org.json.JSONException;

/**
 * Lists the six questionnaires (types 1-6) with how many assessments of each were taken; tapping one
 * starts it.
 */
public class AllTestFragment extends Fragment implements View.OnClickListener {

	/**
	 * The order matters: index i is test type i+1, and COUNT_IDS uses the same order.
	 */
	private static final int[] ITEM_IDS = { R.id.rl_item1, R.id.rl_item2, R.id.rl_item3,
			R.id.rl_item4, R.id.rl_item5, R.id.rl_item6 };
	private static final int[] COUNT_IDS = { R.id.tv_test_count1, R.id.tv_test_count2,
			R.id.tv_test_count3, R.id.tv_test_count4, R.id.tv_test_count5, R.id.tv_test_count6 };

	/**
	 * Kept in a field so the asynchronous callback can still find the count views after
	 * onCreateView has returned.
	 */
	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_alltest, container, false);
		for (int id : ITEM_IDS) {
			mView.findViewById(id).setOnClickListener(this);
		}
		initData();
		return mView;
	}

	/**
	 * Loads the per-type totals; each row shows its type's count.
	 */
	private void initData() {
		HttpResponseUtils.getInstace(getActivity()).postJson(HttpPath.HEALTH_TEST,
				HttpPostParams.getInstance().getHealthyTestParams(),
				new PostCommentResponseListener() {

					@Override
					public void requestCompleted(String response) throws JSONException {
						if (response != null) {
							HealthTestList bean = GsonHandler.getNoExportGson().fromJson(response,
									HealthTestList.class);
							// Only a reply with success "true" and a data list updates the rows.
							// Any other reply leaves the labels as the layout set them.
							if (bean != null && "true".equals(bean.getSuccess()) && bean.getData() != null) {
								for (HealthTest test : bean.getData()) {
									// Type "3" selects COUNT_IDS[2], and count "15" shows as
									// "15人已测". A type outside 1-6 would fall outside the array,
									// and text that isn't a number throws NumberFormatException.
									int type = Integer.valueOf(test.getType());
									((TextView) mView.findViewById(COUNT_IDS[type - 1]))
											.setText(test.getCount() + "人已测");
								}
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// The tapped id's position gives the testType extra; R.id.rl_item4 sits at index 3, so it
		// sends testType 4.
		for (int i = 0; i < ITEM_IDS.length; i++) {
			if (v.getId() == ITEM_IDS[i]) {
				Intent intent = new Intent(getActivity(), StartHealthTestActivity.class);
				intent.putExtra("testType", i + 1);
				startActivity(intent);
			}
		}
	}
}
