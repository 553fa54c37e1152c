/*
 * Draws a rotary knob: a circular track, a progress wedge, a button and a rotating indicator, all
 * centered in the view. onMeasure derives the radius, center and bounds that both drawing and
 * touch math depend on. Finger moves inside the button area become a sweep angle from startAngle,
 * clamped to 0..maxSweepAngle, which onDraw paints and the listener receives as a fraction.
 * Disabling swaps in the inactive drawables and ignores touches.
 */
package com.draroza.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VolumnBar extends View {
	private boolean enable = true;
	/**
	 * radius is set in onMeasure as half the smaller side minus inset; spacing shrinks the button
	 * bounds and the touch zone inward from that radius.
	 */
	private int inset = 0, spacing = 15, radius = 0;
	/**
	 * View center; onDraw translates the canvas here, so all bounds and angles use the center as
	 * origin.
	 */
	private float translateOffsetX = 0, translateOffsetY = 0;

	private Drawable drawableInvalidateProgress = null,
			drawableProgress = null;

	private Path path = new Path();

	/**
	 * Angles are degrees clockwise from three o'clock, since screen y grows downward; the defaults
	 * span 130 to 410 (that is 50) degrees, leaving an 80-degree gap centered straight below.
	 */
	private int startAngle = 130;

	private int sweepAngle = 280;
	private int lastSweepAngle = sweepAngle;

	private int maxSweepAngle = 280;

	private Drawable button = null, buttonPressed = null;
	private Rect buttonBounds = new Rect();
	private Drawable indicator = null, invalidateIndicator = null;

	/**
	 * True from the first accepted move until the finger lifts; selects the pressed button
	 * drawable.
	 */
	private boolean isInTouchMode = false;

	private Rect bounds = new Rect();

	private RectF rectF = new RectF();

	private OnVolumnBarRotatedListener onRotatedListener = null;

	public VolumnBar(Context context) {
		this(context, null);
	};

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public VolumnBar(Context context, AttributeSet attrs) {
		super(context, attrs);
        // Software rendering is forced because drawProgress uses canvas.clipPath, which
        // hardware-accelerated canvases do not support on releases before API 18.
        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.HONEYCOMB_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
          }
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	};

	/**
	 * Returns 0..90 degrees between the horizontal through the center and the line to the point,
	 * e.g. (cx+10, cy-10) gives asin(10/14.14) = 45; a point exactly at the center divides zero by
	 * zero and yields NaN.
	 */
	private float caculateAngleByPoint(float x, float y) {
		return (float) Math.toDegrees(Math.asin(Math.abs(y - this.translateOffsetY)
				/ caculateDis(x, y)));
	}

	private float caculateDis(float x, float y) {
		return (float) Math.sqrt(Math.pow(x - this.translateOffsetX,
				2.0D)
				+ Math.pow(y - this.translateOffsetY, 2.0D));
	}

	private void caculateSweepAngle(float x, float y) {
		float angle = 0;
		// Only moves closer than radius - spacing to the center count, so drags over the outer
		// ring are ignored.
		if (caculateDis(x, y) < this.radius - this.spacing) {
			this.isInTouchMode = true;
			if (y < this.translateOffsetY) {
				// Each branch turns the quadrant angle into a clockwise screen angle and subtracts
				// startAngle; with startAngle 130, a point straight above the center takes TOP to
				// LEFT and gives 180 - 130 + 90 = 140, half of 280.
				if (x > this.translateOffsetX)
					// from TOP to RIGHT
					angle = 360 - this.startAngle
							- caculateAngleByPoint(x, y);
				else {
					// from TOP to LEFT
					angle = 180 - this.startAngle
							+ caculateAngleByPoint(x, y);
				}
			} else if (x > this.translateOffsetX) {
				// from BOTTOM to RIGHT
				angle = 360 - this.startAngle
						+ caculateAngleByPoint(x, y);
			} else {
				// from BOTTOM to LEFT
				angle = 180 - this.startAngle
						- caculateAngleByPoint(x, y);
			}
			lastSweepAngle = sweepAngle;

			// Adding 0.5 before truncating rounds to the nearest degree; a NaN angle casts to 0.
			this.sweepAngle = ((int) (0.5F + angle));
			if (this.sweepAngle > this.maxSweepAngle)
				this.sweepAngle = this.maxSweepAngle;
			if (this.sweepAngle < 0)
				this.sweepAngle = 0;
			
			// ignore jumps across the gap between the arc ends
			if(Math.abs(sweepAngle - lastSweepAngle) > 60)
			{
				// For example, at 275 a drag across the gap into BOTTOM to LEFT clamps to 0, a
				// change of 275, so 275 is kept.
				sweepAngle = lastSweepAngle;
			}

			if (this.onRotatedListener != null)
				this.onRotatedListener.onVolumnUpdate((float) this.sweepAngle
						/ this.maxSweepAngle);
			invalidate();
		}
	}

	private void drawButton(Canvas canvas) {
		if ((this.button != null) && (!this.buttonBounds.isEmpty())) {
			canvas.save();
			this.button.setBounds(this.buttonBounds);
			this.button.draw(canvas);
			canvas.restore();
		}
	}

	private void drawIndicator(Canvas canvas) {
		if ((this.indicator != null) && (!this.buttonBounds.isEmpty())) {
			canvas.save();
			this.indicator.setBounds(this.buttonBounds);
			canvas.rotate(this.sweepAngle);
			this.indicator.draw(canvas);
			canvas.restore();
		}
	}

	private void drawInvalidateIndicator(Canvas canvas) {
		if ((this.invalidateIndicator != null)
				&& (!this.buttonBounds.isEmpty())) {
			canvas.save();
			this.invalidateIndicator.setBounds(this.buttonBounds);
			canvas.rotate(this.sweepAngle);
			this.invalidateIndicator.draw(canvas);
			canvas.restore();
		}
	}

	private void drawInvalidateProgress(Canvas canvas) {
		if ((this.drawableInvalidateProgress != null)
				&& (!this.bounds.isEmpty())) {
			canvas.save();
			this.drawableInvalidateProgress.setBounds(this.bounds);
			this.drawableInvalidateProgress.draw(canvas);
			canvas.restore();
		}
	}

	private void drawPressedButton(Canvas canvas) {
		if ((this.buttonPressed != null) && (!this.buttonBounds.isEmpty())) {
			canvas.save();
			this.buttonPressed.setBounds(this.buttonBounds);
			this.buttonPressed.draw(canvas);
			canvas.restore();
		}
	}

	private void drawProgress(Canvas canvas) {
		if ((this.drawableProgress != null) && (!this.bounds.isEmpty())) {
			this.drawableProgress.setBounds(this.bounds);
			canvas.save();
			this.path.reset();
			// The clip joins the arc's contour with a triangle from the center to the arc's two
			// end points, so the progress drawable shows only inside that outline.
			this.path.addArc(this.rectF, this.startAngle, this.sweepAngle);
			this.path.moveTo(0.0F, 0.0F);
			PointF startPoint = getPointByAngle(this.startAngle);
			this.path.lineTo(startPoint.x, startPoint.y);
			PointF endPoint = getPointByAngle(this.startAngle
					+ this.sweepAngle);
			this.path.lineTo(endPoint.x, endPoint.y);
			this.path.close();
			canvas.clipPath(this.path);
			this.drawableProgress.setBounds(this.bounds);
			this.drawableProgress.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Point on the circle of radius in center-origin coordinates; 0 gives (radius, 0) and 90 gives
	 * (0, radius), below the center.
	 */
	private PointF getPointByAngle(double angle) {
		double radians = Math.toRadians(angle);
		return new PointF((float) (this.radius * Math.cos(radians)),
				(float) (this.radius * Math.sin(radians)));
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.translate(this.translateOffsetX, this.translateOffsetY);
		drawInvalidateProgress(canvas);
		if (this.enable)
			drawProgress(canvas);
		if ((this.isInTouchMode) && (this.enable))
			drawPressedButton(canvas);
		else
			drawButton(canvas);
		// The indicator is rotated only by sweepAngle around the center, so its artwork must
		// already point at startAngle.
		if (this.enable)
			drawIndicator(canvas);
		else
			drawInvalidateIndicator(canvas);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// For a 300x400 view: size 300, radius 150 with inset 0, center (150, 200), bounds +-150
		// and button bounds +-135 with spacing 15.
		int size = Math.min(width, height);
		setMeasuredDimension(width, height);
		this.radius = (size / 2 - this.inset);
		this.translateOffsetX = (width / 2);
		this.translateOffsetY = (height / 2);
		this.bounds.set(-this.radius, -this.radius, this.radius, this.radius);
		this.rectF.set(this.bounds);
		this.buttonBounds.set(-this.radius + this.spacing, -this.radius
				+ this.spacing, this.radius - this.spacing, this.radius
				- this.spacing);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (this.enable) {
			switch (event.getAction()) {
			// Down only redraws; the value changes on moves, so a tap without movement leaves it
			// as is.
			case MotionEvent.ACTION_DOWN:
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				caculateSweepAngle(event.getX(),
						event.getY());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				this.isInTouchMode = false;
				break;
			default:
				break;
			}
		}
		// Returns true even when disabled, so the view keeps consuming the gesture.
		return true;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
		invalidate();
	}

	public void setIndicatorDrawable(Drawable drawable) {
		this.indicator = drawable;
		invalidate();
	}

	public void setIndicatorRes(int resid) {
		this.indicator = getResources().getDrawable(resid);
		invalidate();
	}

	public void setInvalidateIndicatorDrawable(Drawable drawable) {
		this.invalidateIndicator = drawable;
		invalidate();
	}

	public void setInvalidateIndicatorRes(int resid) {
		this.invalidateIndicator = getResources().getDrawable(resid);
		invalidate();
	}

	public void setInvalidateProgressDrawable(Drawable drawable) {
		this.drawableInvalidateProgress = drawable;
		invalidate();
	}

	public void setInvalidateProgressRes(int resid) {
		this.drawableInvalidateProgress = getResources().getDrawable(resid);
		invalidate();
	}

	public void setMaxSweepAngle(int maxSweepAngle) {
		// Non-positive values become a full circle; sweepAngle is not rescaled until the next move
		// or setProgress.
		if (maxSweepAngle <= 0)
			maxSweepAngle = 360;
		this.maxSweepAngle = maxSweepAngle;
		invalidate();
	}

	public void setNormalButtonDrawable(Drawable drawable) {
		this.button = drawable;
		invalidate();
	}

	public void setNormalButtonRes(int resid) {
		this.button = getResources().getDrawable(resid);
		invalidate();
	}

	public void setOnVolumnBarRotatedListener(
			OnVolumnBarRotatedListener onRotatedListener) {
		this.onRotatedListener = onRotatedListener;
	}

	public void setPressedButtonDrawable(Drawable drawable) {
		this.buttonPressed = drawable;
		invalidate();
	}

	public void setPressedButtonRes(int resid) {
		this.buttonPressed = getResources().getDrawable(resid);
		invalidate();
	}

	public void setProgress(float progress) {
		float clamped = progress;
		if (progress > 1.0F)
			clamped = 1.0F;
		if (progress < 0.0F)
			clamped = 0.0F;
		// E.g. 0.5 with the default max of 280 gives 140; this does not notify the listener.
		this.sweepAngle = ((int) (0.5D + this.maxSweepAngle * clamped));
		invalidate();
	}

	public void setStartAngle(int startAngle) {
		this.startAngle = startAngle;
		invalidate();
	}

	public void setValidateProgressDrawable(Drawable drawable) {
		this.drawableProgress = drawable;
		invalidate();
	}

	public void setValidateProgressRes(int resid) {
		this.drawableProgress = getResources().getDrawable(resid);
		invalidate();
	}

	public static interface OnVolumnBarRotatedListener {
		/**
		 * fraction is sweepAngle / maxSweepAngle, from 0 to 1.
		 */
		public void onVolumnUpdate(float fraction);
	}
}
