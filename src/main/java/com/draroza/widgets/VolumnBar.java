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

/**
 * Round knob. Dragging inside the button sets sweepAngle from 0 to maxSweepAngle. The view draws
 * it as a clipped arc plus a rotated indicator, and reports the fraction to the listener.
 */
public class VolumnBar extends View {
	private boolean enable = true;
	private int inset = 0, spacing = 15, radius = 0;
	private float translateOffsetX = 0, translateOffsetY = 0;

	private Drawable drawableInvalidateProgress = null,
			drawableProgress = null;

	private Path path = new Path();

	/**
	 * Angles are in degrees, clockwise from the positive x axis, since y grows downward. Starting
	 * at 130 with 280 of sweep ends at 410, which is 50. This leaves an 80 degree gap at the
	 * bottom.
	 */
	private int startAngle = 130;

	private int sweepAngle = 280;
	private int lastSweepAngle = sweepAngle;

	private int maxSweepAngle = 280;

	private Drawable button = null, buttonPressed = null;
	private Rect buttonBounds = new Rect();
	private Drawable indicator = null, invalidateIndicator = null;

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
        // drawProgress uses clipPath, so rendering goes through a software layer on API 14 and
        // later.
        if (Integer.parseInt(Build.VERSION.SDK) > 13) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
          }
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	};

	/**
	 * Angle from the horizontal axis through the center to the touch, from 0 to 90. A point 10
	 * right and 10 above gives 45.
	 */
	private float caculateAngleByPoint(float paramFloat1, float paramFloat2) {
		float f = Math.abs(paramFloat2 - this.translateOffsetY)
				/ caculateDis(paramFloat1, paramFloat2);
		return (float) Math.toDegrees(Math.asin(f));
	}

	private float caculateDis(float paramFloat1, float paramFloat2) {
		return (float) Math.sqrt(Math.pow(paramFloat1 - this.translateOffsetX,
				2.0D)
				+ Math.pow(paramFloat2 - this.translateOffsetY, 2.0D));
	}

	private void caculateSweepAngle(float paramFloat1, float paramFloat2) {
		float i = 0;
		// Only touches inside the button circle move the knob. With startAngle 130, a touch
		// straight right of center gives 230 and one straight above gives 140.
		if (caculateDis(paramFloat1, paramFloat2) < this.radius - this.spacing) {
			this.isInTouchMode = true;
			if (paramFloat2 < this.translateOffsetY) {
				if (paramFloat1 > this.translateOffsetX)
					// from TOP to RIGHT
					i = 360 - this.startAngle
							- caculateAngleByPoint(paramFloat1, paramFloat2);
				else {
					// from TOP to LEFT
					i = 180 - this.startAngle
							+ caculateAngleByPoint(paramFloat1, paramFloat2);
				}
			} else if (paramFloat1 > this.translateOffsetX) {
				// from BOTTOM to RIGHT
				i = 360 - this.startAngle
						+ caculateAngleByPoint(paramFloat1, paramFloat2);
			} else {
				// from BOTTOM to LEFT
				i = 180 - this.startAngle
						- caculateAngleByPoint(paramFloat1, paramFloat2);
			}
			// The previous value is kept so that a jump can be reverted below.
			lastSweepAngle = sweepAngle;

			// Rounded to the nearest degree and clamped to 0 to maxSweepAngle. Bottom-left touches
			// can yield negatives, e.g. 50 minus 70 gives -20, which clamps to 0.
			this.sweepAngle = ((int) (0.5F + i));
			if (this.sweepAngle > this.maxSweepAngle)
				this.sweepAngle = this.maxSweepAngle;
			if (this.sweepAngle < 0)
				this.sweepAngle = 0;
			
			// ignore jumps across the gap between the arc ends
			if(Math.abs(sweepAngle - lastSweepAngle) > 60)
			{
				sweepAngle = lastSweepAngle;
			}

			// The fraction runs from 0 to 1. For example, 140 of 280 gives 0.5.
			if (this.onRotatedListener != null)
				this.onRotatedListener.onVolumnUpdate((float) this.sweepAngle
						/ this.maxSweepAngle);
			invalidate();
		}
	}

	private void drawButton(Canvas paramCanvas) {
		if ((this.button != null) && (!this.buttonBounds.isEmpty())) {
			paramCanvas.save();
			this.button.setBounds(this.buttonBounds);
			this.button.draw(paramCanvas);
			paramCanvas.restore();
		}
	}

	private void drawIndicator(Canvas paramCanvas) {
		if ((this.indicator != null) && (!this.buttonBounds.isEmpty())) {
			paramCanvas.save();
			this.indicator.setBounds(this.buttonBounds);
			// The canvas origin is the view center here, so the indicator turns about the center.
			paramCanvas.rotate(this.sweepAngle);
			this.indicator.draw(paramCanvas);
			paramCanvas.restore();
		}
	}

	private void drawInvalidateIndicator(Canvas paramCanvas) {
		if ((this.invalidateIndicator != null)
				&& (!this.buttonBounds.isEmpty())) {
			paramCanvas.save();
			this.invalidateIndicator.setBounds(this.buttonBounds);
			paramCanvas.rotate(this.sweepAngle);
			this.invalidateIndicator.draw(paramCanvas);
			paramCanvas.restore();
		}
	}

	private void drawInvalidateProgress(Canvas paramCanvas) {
		if ((this.drawableInvalidateProgress != null)
				&& (!this.bounds.isEmpty())) {
			paramCanvas.save();
			this.drawableInvalidateProgress.setBounds(this.bounds);
			this.drawableInvalidateProgress.draw(paramCanvas);
			paramCanvas.restore();
		}
	}

	private void drawPressedButton(Canvas paramCanvas) {
		if ((this.buttonPressed != null) && (!this.buttonBounds.isEmpty())) {
			paramCanvas.save();
			this.buttonPressed.setBounds(this.buttonBounds);
			this.buttonPressed.draw(paramCanvas);
			paramCanvas.restore();
		}
	}

	private void drawProgress(Canvas paramCanvas) {
		// Clips to the wedge between the center and the arc from startAngle over sweepAngle, so
		// only that share of the drawable shows.
		if ((this.drawableProgress != null) && (!this.bounds.isEmpty())) {
			this.drawableProgress.setBounds(this.bounds);
			paramCanvas.save();
			this.path.reset();
			this.path.addArc(this.rectF, this.startAngle, this.sweepAngle);
			this.path.moveTo(0.0F, 0.0F);
			PointF localPointF1 = getPointByAngle(this.startAngle);
			this.path.lineTo(localPointF1.x, localPointF1.y);
			PointF localPointF2 = getPointByAngle(this.startAngle
					+ this.sweepAngle);
			this.path.lineTo(localPointF2.x, localPointF2.y);
			this.path.close();
			paramCanvas.clipPath(this.path);
			this.drawableProgress.setBounds(this.bounds);
			this.drawableProgress.draw(paramCanvas);
			paramCanvas.restore();
		}
	}

	/**
	 * Point on the circle of the current radius, relative to the center. 0 gives (radius, 0) and
	 * 90 gives (0, radius).
	 */
	private PointF getPointByAngle(double paramDouble) {
		double d1 = Math.toRadians(paramDouble);
		double d2 = this.radius * Math.cos(d1);
		double d3 = this.radius * Math.sin(d1);
		return new PointF((float) d2, (float) d3);
	}

	protected void onDraw(Canvas paramCanvas) {
		super.onDraw(paramCanvas);
		// Every draw helper uses bounds centered on the origin, so this translate must come first.
		paramCanvas.translate(this.translateOffsetX, this.translateOffsetY);
		drawInvalidateProgress(paramCanvas);
		if (this.enable)
			drawProgress(paramCanvas);
		if ((this.isInTouchMode) && (this.enable))
			drawPressedButton(paramCanvas);
		else
			drawButton(paramCanvas);
		if (this.enable)
			drawIndicator(paramCanvas);
		else
			drawInvalidateIndicator(paramCanvas);
	}

	/**
	 * The view may be non-square, so the radius comes from the smaller side. For 300x200 with
	 * inset 0, the radius is 100, the center is (150, 100), and the button bounds span -85 to 85.
	 */
	protected void onMeasure(int paramInt1, int paramInt2) {
		int i = getDefaultSize(getSuggestedMinimumHeight(), paramInt2);
		int j = getDefaultSize(getSuggestedMinimumWidth(), paramInt1);
		int k = Math.min(j, i);
		setMeasuredDimension(j, i);
		this.radius = (k / 2 - this.inset);
		this.translateOffsetX = (j / 2);
		this.translateOffsetY = (i / 2);
		this.bounds.set(-this.radius, -this.radius, this.radius, this.radius);
		this.rectF.set(this.bounds);
		this.buttonBounds.set(-this.radius + this.spacing, -this.radius
				+ this.spacing, this.radius - this.spacing, this.radius
				- this.spacing);
	}

	/**
	 * Always returns true, so the view keeps receiving the rest of the gesture even when disabled.
	 */
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		if (this.enable) {
			switch (paramMotionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A tap only redraws. The angle changes only on move events.
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				caculateSweepAngle(paramMotionEvent.getX(),
						paramMotionEvent.getY());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				this.isInTouchMode = false;
				break;
			default:
				break;
			}
		}
		return true;
	}

	public void setEnable(boolean paramBoolean) {
		this.enable = paramBoolean;
		invalidate();
	}

	public void setIndicatorDrawable(Drawable paramDrawable) {
		this.indicator = paramDrawable;
		invalidate();
	}

	public void setIndicatorRes(int resid) {
		this.indicator = getResources().getDrawable(resid);
		invalidate();
	}

	public void setInvalidateIndicatorDrawable(Drawable paramDrawable) {
		this.invalidateIndicator = paramDrawable;
		invalidate();
	}

	public void setInvalidateIndicatorRes(int paramInt) {
		this.invalidateIndicator = getResources().getDrawable(paramInt);
		invalidate();
	}

	public void setInvalidateProgressDrawable(Drawable paramDrawable) {
		this.drawableInvalidateProgress = paramDrawable;
		invalidate();
	}

	public void setInvalidateProgressRes(int paramInt) {
		this.drawableInvalidateProgress = getResources().getDrawable(paramInt);
		invalidate();
	}

	public void setMaxSweepAngle(int paramInt) {
		// A non-positive maximum becomes a full circle, 360.
		if (paramInt <= 0)
			paramInt = 360;
		this.maxSweepAngle = paramInt;
		invalidate();
	}

	public void setNormalButtonDrawable(Drawable paramDrawable) {
		this.button = paramDrawable;
		invalidate();
	}

	public void setNormalButtonRes(int paramInt) {
		this.button = getResources().getDrawable(paramInt);
		invalidate();
	}

	public void setOnVolumnBarRotatedListener(
			OnVolumnBarRotatedListener paramOnVolumnBarRotatedListener) {
		this.onRotatedListener = paramOnVolumnBarRotatedListener;
	}

	public void setPressedButtonDrawable(Drawable paramDrawable) {
		this.buttonPressed = paramDrawable;
		invalidate();
	}

	public void setPressedButtonRes(int paramInt) {
		this.buttonPressed = getResources().getDrawable(paramInt);
		invalidate();
	}

	/**
	 * Clamped to 0 to 1 and rounded. For example, 0.5 with maximum 280 gives 140. The listener is
	 * not notified.
	 */
	public void setProgress(float paramFloat) {
		float f = paramFloat;
		if (paramFloat > 1.0F)
			f = 1.0F;
		if (paramFloat < 0.0F)
			f = 0.0F;
		this.sweepAngle = ((int) (0.5D + this.maxSweepAngle * f));
		invalidate();
	}

	public void setStartAngle(int paramInt) {
		this.startAngle = paramInt;
		invalidate();
	}

	public void setValidateProgressDrawable(Drawable paramDrawable) {
		this.drawableProgress = paramDrawable;
		invalidate();
	}

	public void setValidateProgressRes(int paramInt) {
		this.drawableProgress = getResources().getDrawable(paramInt);
		invalidate();
	}

	public static abstract interface OnVolumnBarRotatedListener {
		public abstract void onVolumnUpdate(float paramFloat);
	}
}
