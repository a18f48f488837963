/*
 * Draws an ImageView clipped to one shape built by shape() from cornerRadius and isOval. onDraw
 * clips the drawable to the area inside the padding and then strokes the border on top. draw clips
 * the whole view, background included, when roundBackground is set. The values are read once from
 * XML in the constructor, and no setter changes them afterwards.
 */
package com.android.circularimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenbetro.R;

/**
 * ImageView that clips its image to a rounded rectangle, or to an oval when is_oval is set, and
 * draws a border of border_width in border_color along that edge. With round_background the
 * background is clipped to the same shape.
 */
public class RoundedImageView extends ImageView {
	private float cornerRadius;
	private float borderWidth;
	private boolean isOval;
	private boolean roundBackground;
	/**
	 * Anti-aliased so the curved edges stay smooth; its style, width and colour are set in the
	 * constructor.
	 */
	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The other constructors chain to this one. With null attrs the defaults apply: radius 0,
		// no border, black, not oval, plain background.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
		// The enum values of android:scaleType follow the order of ImageView.ScaleType.
		int scaleType = a.getInt(R.styleable.RoundedImageView_android_scaleType, -1);
		// -1 means the attribute is absent, so the scale type set by ImageView stays.
		if (scaleType >= 0)
			setScaleType(ScaleType.values()[scaleType]);
		cornerRadius = a.getDimension(R.styleable.RoundedImageView_corner_radius, 0);
		borderWidth = a.getDimension(R.styleable.RoundedImageView_border_width, 0);
		isOval = a.getBoolean(R.styleable.RoundedImageView_is_oval, false);
		roundBackground = a.getBoolean(R.styleable.RoundedImageView_round_background, false);
		borderPaint.setColor(a.getColor(R.styleable.RoundedImageView_border_color, Color.BLACK));
		// Recycled once every value has been read; the array must not be used after this.
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	public void draw(Canvas canvas) {
		if (!roundBackground) {
			super.draw(canvas);
			return;
		}
		// Saving and restoring to the same count removes the clip, so drawing after this view is
		// not clipped.
		int save = canvas.save();
		// The full view size is used, ignoring padding, so the background is shaped edge to edge.
		canvas.clipPath(shape(new RectF(0, 0, getWidth(), getHeight())));
		super.draw(canvas);
		canvas.restoreToCount(save);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no drawable there is nothing to clip, so no shape and no border are drawn.
		if (getDrawable() == null) {
			super.onDraw(canvas);
			return;
		}
		// Bounds inside the padding, so the image clip and the border both sit within it.
		RectF bounds = new RectF(getPaddingLeft(), getPaddingTop(), getWidth()
				- getPaddingRight(), getHeight() - getPaddingBottom());
		int save = canvas.save();
		canvas.clipPath(shape(bounds));
		super.onDraw(canvas);
		canvas.restoreToCount(save);

		if (borderWidth > 0) {
			// the stroke is centred on the path, so it is moved in by half its width
			bounds.inset(borderWidth / 2, borderWidth / 2);
			// Worked example: a 4px border on a 100x100 view with no padding is stroked on 2..98.
			// It covers 0..4 at each edge, so its outer edge meets the clipped image's edge.
			if (isOval)
				canvas.drawOval(bounds, borderPaint);
			else
				canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint);
		}
	}

	private Path shape(RectF rect) {
		Path path = new Path();
		// cornerRadius serves as both the x and the y radius; a radius of 0 gives a plain
		// rectangle.
		if (isOval)
			path.addOval(rect, Path.Direction.CW);
		else
			path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
		return path;
	}
}
