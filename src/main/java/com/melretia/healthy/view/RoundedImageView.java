/*
 * Every draw rebuilds the clip shape from the view's current size, clips the ImageView's own
 * drawing to it, and then strokes the same path with the border paint. corner_radius is ignored
 * when oval is set. A border width of 0 draws no stroke, but the image is still clipped.
 */
package com.melretia.healthy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melretia.healthy.R;

/**
 * An ImageView that shows its image clipped to a rounded rectangle (corner_radius) or, with oval,
 * to an oval, and draws an optional border (border_width, border_color) along that edge.
 */
public class RoundedImageView extends ImageView {

	private final Path path = new Path();
	private final RectF rect = new RectF();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float cornerRadius;
	private float borderWidth;
	private boolean oval;

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
		cornerRadius = a.getDimension(R.styleable.RoundedImageView_corner_radius, 0);
		borderWidth = a.getDimension(R.styleable.RoundedImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.RoundedImageView_border_color, Color.BLACK));
		oval = a.getBoolean(R.styleable.RoundedImageView_oval, false);
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The shape is inset by half the border width because a stroke is centred on its path. For
		// example, a 4px border on a 100px view gives a rect from 2 to 98, so the stroke covers
		// exactly 0 to 100.
		float half = borderWidth / 2;
		rect.set(half, half, getWidth() - half, getHeight() - half);
		path.reset();
		if (oval) {
			path.addOval(rect, Path.Direction.CW);
		} else {
			path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
		}
		// save and restore confine the clip to the image, so the border drawn afterwards is not
		// cut by it.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			canvas.drawPath(path, borderPaint);
		}
	}
}
