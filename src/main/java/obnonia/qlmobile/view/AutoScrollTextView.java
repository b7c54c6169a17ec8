package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line text that scrolls from right to left across a fixed width, then starts over from the
 * right edge. The text is the view's own text when init is called.
 */
public class AutoScrollTextView extends TextView {
	/** Pixels moved per frame. */
	private static final float STEP = 1.5f;

	private String text = "";
	private Paint paint;
	private float textWidth;
	private float viewWidth;
	/** Distance the text has moved left from the right edge. */
	private float offset;
	private boolean scrolling = false;

	public AutoScrollTextView(Context context) {
		super(context);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param width width in pixels that the text crosses
	 * @param color text colour
	 */
	public void init(int width, int color) {
		text = getText().toString();
		paint = getPaint();
		paint.setColor(color);
		textWidth = paint.measureText(text);
		viewWidth = width;
		offset = 0;
	}

	public void startScroll() {
		scrolling = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (paint == null) {
			super.onDraw(canvas);
			return;
		}
		float y = getPaddingTop() + getTextSize();
		canvas.drawText(text, viewWidth - offset, y, paint);
		// With no text there is nothing to move, so no further frame is asked for.
		if (!scrolling || textWidth == 0)
			return;
		offset += STEP;
		// Once the tail has left the left edge, the text enters again from the right.
		if (offset > viewWidth + textWidth)
			offset = 0;
		invalidate();
	}
}
