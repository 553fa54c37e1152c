package fragment.tabs.music;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView that, once setAlwaysMarquee(true) is called, scrolls its text as a marquee
 * whether or not it has focus.
 */
public class AlwaysMarqueeTextView extends TextView {
	private boolean alwaysMarquee = false;

	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAlwaysMarquee(boolean alwaysMarquee) {
		this.alwaysMarquee = alwaysMarquee;
		if (alwaysMarquee) {
			setSingleLine(true);
			setEllipsize(TextUtils.TruncateAt.MARQUEE);
			setMarqueeRepeatLimit(-1);
		}
		setSelected(alwaysMarquee);
	}

	@Override
	public boolean isFocused() {
		return alwaysMarquee || super.isFocused();
	}
}
