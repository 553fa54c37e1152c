package visualizer;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Base of the renderers. render sizes the point buffers for the data, four floats a byte, then
 * hands the data to the matching onRender.
 */
public abstract class Renderer {
	protected float[] mPoints;
	protected float[] mFFTPoints;

	public abstract void onRender(Canvas canvas, AudioData data, Rect rect);

	public abstract void onRender(Canvas canvas, FFTData data, Rect rect);

	public final void render(Canvas canvas, AudioData data, Rect rect) {
		if (mPoints == null || mPoints.length < data.bytes.length * 4) {
			mPoints = new float[data.bytes.length * 4];
		}
		onRender(canvas, data, rect);
	}

	public final void render(Canvas canvas, FFTData data, Rect rect) {
		if (mFFTPoints == null || mFFTPoints.length < data.bytes.length * 4) {
			mFFTPoints = new float[data.bytes.length * 4];
		}
		onRender(canvas, data, rect);
	}
}
