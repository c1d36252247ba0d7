/*
 * A TextView for time text that adds no behaviour of its own.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示时间的文字
 */
public class TimeView extends TextView {

	public TimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
