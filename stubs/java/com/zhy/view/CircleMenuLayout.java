/*
 * Stand-in for CircleMenuLayout, a circular menu view that no registry serves: it lays its menu items
 * out evenly on a circle round its centre child (the child with id id_circle_menu_item_center) and
 * reports clicks on an item or on the centre. Items are made from image URLs, shown with the image
 * loader once it is set up, and texts.
 */
package com.zhy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CircleMenuLayout extends ViewGroup {
	private OnMenuItemClickListener mListener;

	public CircleMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnMenuItemClickListener {
		void itemClick(View view, int pos);

		void itemCenterClick(View view);
	}

	/** Also makes the centre child report its clicks; it must be in the layout by then. */
	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mListener = listener;
		findViewById(R.id.id_circle_menu_item_center).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.itemCenterClick(v);
			}
		});
	}

	/**
	 * Adds one item per text, with the image at the same index; item i reports itemClick(view, i).
	 * Items already there stay.
	 */
	public void setMenuItemIconsAndTexts(String[] imageUrls, String[] texts) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < texts.length; i++) {
			final int pos = i;
			View item = inflater.inflate(R.layout.circle_menu_item, this, false);
			ImageView image = (ImageView) item.findViewById(R.id.id_circle_menu_item_image);
			if (ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().displayImage(imageUrls[i], image);
			}
			((TextView) item.findViewById(R.id.id_circle_menu_item_text)).setText(texts[i]);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.itemClick(v, pos);
					}
				}
			});
			addView(item);
		}
	}

	/** Square within the room given; the centre gets up to a third of the side, each item a quarter. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width
				: MeasureSpec.getSize(heightMeasureSpec);
		int side = Math.min(width, height);
		setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
		int centerSpec = MeasureSpec.makeMeasureSpec(side / 3, MeasureSpec.AT_MOST);
		int itemSpec = MeasureSpec.makeMeasureSpec(side / 4, MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getId() == R.id.id_circle_menu_item_center) {
				child.measure(centerSpec, centerSpec);
			} else {
				child.measure(itemSpec, itemSpec);
			}
		}
	}

	/** The items go clockwise from the top, their centres an eighth of the side inside the edge. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		float centerX = (r - l) / 2f;
		float centerY = (b - t) / 2f;
		float radius = Math.min(r - l, b - t) * 3 / 8f;
		int items = 0;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getId() != R.id.id_circle_menu_item_center) {
				items++;
			}
		}
		int n = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			float x = centerX;
			float y = centerY;
			if (child.getId() != R.id.id_circle_menu_item_center) {
				double angle = 2 * Math.PI * n++ / items - Math.PI / 2;
				x += radius * Math.cos(angle);
				y += radius * Math.sin(angle);
			}
			int childLeft = Math.round(x - child.getMeasuredWidth() / 2f);
			int childTop = Math.round(y - child.getMeasuredHeight() / 2f);
			child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
		}
	}
}
