/*
 * Draws a bar visualization of an audio waveform. setWaveform stores a byte array and requests a
 * redraw. onDraw turns the samples into line-segment points, averages them into a fixed number of
 * bars, and paints a background, a pixel grid and the bars. Nothing is drawn until a waveform has
 * been set. The points buffer and the rect objects are kept between frames, so they are not
 * allocated on every draw.
 */
package extra.but.important;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import quamevan.music.equailzer.R;

public class VisualizerView extends View {

	private byte[] waveform;
	private float[] points;
	private Paint wavePaint = new Paint();
	private int barCount = 100;
	private int dividerSpacing = 16;
	private Drawable background;
	private Drawable barDrawable;
	private int gridSize;
	private Rect blankBounds;
	private Rect waveBounds = new Rect();
	private Rect barBounds;
	private Paint gridPaint;

	public VisualizerView(Context context) {
		this(context, null);
	}

	public VisualizerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Drawables, grid size and paints are loaded once here, and onDraw relies on them being
	 * non-null.
	 */
	public VisualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		waveform = null;

		wavePaint.setStrokeWidth(1.0f);
		wavePaint.setAntiAlias(true);
		wavePaint.setColor(Color.rgb(0, 128, 255));

		background = getContext().getResources().getDrawable(
				R.drawable.wave_background);
		barDrawable = getContext().getResources().getDrawable(
				R.drawable.sliding_handle);

		gridSize = getContext().getResources().getDimensionPixelSize(
				R.dimen.wave_grid_size);

		blankBounds = new Rect();
		barBounds = new Rect();
		gridPaint = new Paint();
		gridPaint.setColor(0xff232526);
	}

	public final void setWaveform(byte[] wf) {
		this.waveform = wf;

		// invalidate schedules onDraw. The array is held by reference, so later changes the caller
		// makes to it show in the next frame.
		invalidate();
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (waveform != null) {
			// The points buffer, four floats per sample, grows only when a longer waveform
			// arrives, so frames of the same size reuse it.
			if (points == null || points.length < waveform.length * 4) {
				points = new float[waveform.length * 4];
			}

			final int width = getWidth() - getPaddingLeft()
					- getPaddingRight();
			final int height = getHeight() - getPaddingTop()
					- getPaddingBottom();
			waveBounds.set(getPaddingLeft(), getPaddingTop(), getWidth()
					- getPaddingRight(), getHeight() - getPaddingBottom());
			// barWidth is fractional, and bar edges are cast to int only when bounds are set, so
			// the rounding spreads across the bars.
			final float barWidth = width / (float) barCount;
			final float dividerWidth = dividerSpacing;

			// Integer division: 1024 samples over 100 bars give 10 samples per bar, so samples 0
			// to 9 feed bar 0. Samples from 1000 on give barI of 100 or more, outside bars; the
			// empty catch swallows the resulting exception after their points are written.
			int sampleDivide = waveform.length / barCount;
			int[] bars = new int[barCount];

			for (int i = 0; i < waveform.length - 1; i++) {

				// adjusting the position of waveform
				try {

					points[i * 4] = waveBounds.width() * i
							/ (waveform.length - 1);
					// Adding 128 and casting back to byte flips the sample's sign bit. With a
					// bound height of 200, a sample of 0 becomes -128 and maps to y = 100 + (-128
					// * 100) / 128 = 0, the top. A sample of -128 becomes 0 and maps to the
					// middle, 100.
					points[i * 4 + 1] = waveBounds.height()
							/ 2
							+ ((byte) (waveform[i] + 128))
							* (waveBounds.height() / 2) / 128;
					points[i * 4 + 2] = waveBounds.width() * (i + 1)
							/ (waveform.length - 1);
					points[i * 4 + 3] = waveBounds.height()
							/ 2
							+ ((byte) (waveform[i + 1] + 128))
							* (waveBounds.height() / 2) / 128;

					int barI = i / sampleDivide;
					// The compound assignment truncates the float average of the segment's two y
					// values to int. Dividing by sampleDivide below turns each sum into a mean y.
					bars[barI] += (points[i * 4 + 1] + points[i * 4 + 3]) / 2;

				} catch (Exception e) {
				}

			}

			for (int i = 0; i < barCount; i++) {
				bars[i] /= sampleDivide;
			}

			// draw background
			background.setBounds(waveBounds);
			background.draw(canvas);

			// grid
			for (int i = getPaddingLeft(); i < getPaddingLeft() + width; i++) {
				// Lines one pixel wide fall at every x, and below at every y, that is a multiple
				// of gridSize in view coordinates. This aligns them to the view's origin rather
				// than to the padded area.
				if (i % gridSize == 0) {
					canvas.drawRect(i, getPaddingTop(), i + 1, getPaddingTop()
							+ height, gridPaint);
				}
			}

			for (int i = getPaddingTop(); i < getPaddingTop() + height; i++) {
				if (i % gridSize == 0) {
					canvas.drawRect(getPaddingLeft(), i, getPaddingLeft()
							+ width, i + 1, gridPaint);
				}
			}

			// draw the bars
			for (int i = 0; i < barCount; i++) {

				// Calculate the height of visualizer-bars
				final int height2 = bars[i];

				// Draw the bars
				canvas.save();

				// Each bar spans from the top of the padded area down to its height minus the
				// bar's mean y. A bar whose samples average at the middle therefore reaches half
				// the height. The second setBounds call replaces the blank bounds.
				barBounds.set(getPaddingLeft() + (int) (i * barWidth),
						getPaddingTop(),
						getPaddingLeft() + (int) (barWidth * (i + 1)),
						getPaddingTop() + height - height2);

				barDrawable.setBounds(blankBounds);
				barDrawable.setBounds(barBounds);

				barDrawable.draw(canvas);

				canvas.restore();
			}
		}
	}
}
