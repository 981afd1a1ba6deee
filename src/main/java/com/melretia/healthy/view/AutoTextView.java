/*
 * The constructor reads the size and colour once, and the factory gives every child TextView those
 * values, since the switcher creates its children through the factory. next() only installs
 * animations, so a caller must call it before each setText it wants scrolled. Without it, setText
 * uses whatever animations are already set.
 */
package com.melretia.healthy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.melretia.healthy.R;

/**
 * A TextSwitcher whose texts scroll up: after next(), each setText slides the old text out at the
 * top and the new one in from the bottom. Text size and colour come from the auto3d attributes.
 */
public class AutoTextView extends TextSwitcher {

	private float textSize;
	private int textColor;

	public AutoTextView(Context context) {
		this(context, null);
	}

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.auto3d);
		textSize = a.getDimension(R.styleable.auto3d_textSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
		textColor = a.getColor(R.styleable.auto3d_textColor, Color.BLACK);
		a.recycle();
		setFactory(new ViewSwitcher.ViewFactory() {

			@Override
			public View makeView() {
				TextView textView = new TextView(getContext());
				// The size is always applied in pixels because getDimension already returns a
				// pixel value.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				textView.setTextColor(textColor);
				return textView;
			}
		});
	}

	/**
	 * Makes the following setText scroll up.
	 */
	public void next() {
		setInAnimation(slide(1, 0));
		setOutAnimation(slide(0, -1));
	}

	private Animation slide(float fromY, float toY) {
		// The offsets are fractions of the view's own height. slide(1, 0) enters from one height
		// below, and slide(0, -1) leaves one height above, each over 500 ms.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(500);
		return animation;
	}
}
