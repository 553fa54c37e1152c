package visualizer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import quamevan.music.equailzer.R;

public class BarGraphRenderer extends Renderer
{
	private Context mContext = null;
	private int[] mData = null;
    
	public BarGraphRenderer(Context context)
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
		NinePatchDrawable mBarGraphImg = (NinePatchDrawable)res.getDrawable(R.drawable.bar_graph);
		
		// Converts 16dp to pixels with rounding: at 320 dpi, 16 × 2 + 0.5 = 32.5 gives 32.
		int r_padding = ((int)(16 *(res.getDisplayMetrics().densityDpi/160f)+0.5f));
		 float mFFTWidth = 0;
		// Fits 14 bars with 13 gaps of r_width and padding on both sides. For example, width 500
		// and padding 32 give (500 − 116) / 14 ≈ 27.4.
		mFFTWidth = ((rect.width() - ((13f * r_width) + (r_padding * 2))) / 14f);
		float rect_width = mFFTWidth + r_width;
		
		for (int x = 0; x < 14; x++)
		{
			float r_left = r_padding + x * (rect_width);
			
			// Take first fftByteData
			byte  rfk = 0;
			byte ifk = 0;
			
			// Bar x reads bytes x*10 through x*10+3, so data.bytes needs at least 134 entries.
			rfk = data.bytes[x * 10];
			ifk = data.bytes[x * 10 + 1];
			
			int dbValue = (int)(10 * Math.log10(rfk * rfk + ifk * ifk));
			
			rfk = data.bytes[x * 10 + 2];
			ifk = data.bytes[x * 10 + 3];
			
			dbValue = (int)(10 * Math.log10(rfk * rfk + ifk * ifk) + dbValue) / 2;
			
			// Silent bins give log10(0) = −infinity, and the int cast makes that a huge negative
			// number. This clamp turns it into 0. Other levels stay at about 45 or below.
			if (dbValue < 0)
				dbValue = 0;
			
			// mData keeps each bar's previous level, so each frame moves halfway toward the new
			// level.
			dbValue = (mData[x] + dbValue) / 2;
			
			mData[x] = dbValue;
			
			if (dbValue >= 5)
				dbValue = ((int)Math.floor(dbValue / 5) * 5);
			
			dbValue = dbValue * 8;
			
			float base_line = rect.height();
			// draw band bar
			for (int y = 0, bar_y = (int)base_line; y < Math.floor(dbValue / 10);
					y++, bar_y = (int)base_line - (y * 10))
			{
				Rect bounds = new Rect((int)r_left, bar_y - 10, (int)(r_left + mFFTWidth), bar_y);
				
				mBarGraphImg.setBounds(bounds);
				mBarGraphImg.draw(canvas);
			}
		}
	}
}
