package visualizer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import quamevan.music.equailzer.R;

public class SolidBarGraphRenderer extends Renderer
{
	private Context mContext = null;
	private int[] mData = null;
    
	public SolidBarGraphRenderer(Context context)
	{
		super();
		
		mContext = context;
		mData = new int[14];
	}
	
	/**
	 * Render the audio data to the passed-in canvas.
	 * 
	 * @param canvas The canvas to which graphics will be rendered.
	 * @param data The audio data.
	 * @param rect The Rect in which the bars are contained.
	 */
	@Override
	public void onRender(Canvas canvas, AudioData data, Rect rect)
	{
		// Do nothing; this renderer works on FFTData
	}
	
	/**
	 * Render the FFT data to the passed-in canvas.
	 * 
	 * @param canvas The canvas to which graphics will be rendered.
	 * @param data The FFT data.
	 * @param rect The Rect in which the bars are contained.
	 */
	@Override
	public void onRender(Canvas canvas, FFTData data, Rect rect)
	{
		float r_width = 4;
		Resources res = mContext.getResources();
		
		int r_padding = (int)(16f * (res.getDisplayMetrics().densityDpi / 160f) + 0.5f);
		float mFFTWidth = (rect.width() - ((13f * r_width) + (r_padding * 2))) / 14f;
		float rect_width = mFFTWidth + r_width;
		
		// Create paint objects and styles
		Paint paint = new Paint();
		// A stroke as wide as the bar makes each line fill its bar.
		paint.setStrokeWidth(mFFTWidth);
		paint.setAntiAlias(true);
		paint.setColor(mContext.getResources().getColor(R.color.holo_blue_dark));
		
		// A translucent, blurred black copy of paint, drawn as the bar's shadow.
		Paint paintBlur = new Paint();
		paintBlur.set(paint);
		paintBlur.setColor(Color.argb(165, 0, 0, 0));
		paintBlur.setStrokeWidth(mFFTWidth);
		paintBlur.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL));
		
		for (int x = 0; x < 14; x++)
		{
			// Each bar uses four floats (x0, y0, x1, y1) in the layout drawLines reads. Both x
			// values are the bar centre, so the line is vertical. mFFTPoints needs at least 56
			// entries.
			mFFTPoints[x * 4] = (r_padding + x * (rect_width) + (mFFTWidth / 2));
			mFFTPoints[x * 4 + 2] = (r_padding + x * (rect_width) + (mFFTWidth / 2));
			
			// Take first fftByteData
			byte  rfk = 0;
			byte ifk = 0;
			
			rfk = data.bytes[x * 10];
			ifk = data.bytes[x * 10 + 1];
			
			// Same level steps as BarGraphRenderer: average two bins, clamp at 0, smooth with
			// mData, step down to a multiple of 5, then multiply by 8.
			int dbValue = (int)(10 * Math.log10(rfk * rfk + ifk * ifk));
			
			rfk = data.bytes[x * 10 + 2];
			ifk = data.bytes[x * 10 + 3];
			
			dbValue = (int)(10 * Math.log10(rfk * rfk + ifk * ifk) + dbValue) / 2;
			
			if (dbValue < 0)
				dbValue = 0;
			
			dbValue = (mData[x] + dbValue) / 2;
			
			mData[x] = dbValue;
			
			if (dbValue >= 5)
				dbValue = ((int)Math.floor(dbValue / 5) * 5);
			
			dbValue = dbValue * 8;
			
			// paint band bar
			mFFTPoints[x * 4 + 1] = rect.height();
			// The top sits dbValue pixels above the bottom edge, up to 45 × 8 = 360.
			mFFTPoints[x * 4 + 3] = (rect.height() - dbValue);
		}
		
		// The shadow is drawn first so the coloured bars cover it.
		canvas.drawLines(mFFTPoints, paintBlur);
		canvas.drawLines(mFFTPoints, paint);
	}
}
