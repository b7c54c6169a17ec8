/*
 * Shows a button as its own overlay window through the WindowManager and snaps it to the nearer
 * side edge when a drag ends. addToWindow and removeFromWindow check the attached flag, so
 * repeated calls do nothing. Touches move the window by rewriting windowParams, and a press
 * without a drag goes to the listener given to setOnClickListener.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import obnonia.qlmobile.datong.R;

public class FloatView extends ImageView {

	final static private int BTN_WIDTH = 50;
	final static private int BTN_HEIGHT = 50;
	private View.OnClickListener clickListener;
	private float downX, downY, rawX, rawY;
	private int viewWidth, viewHeight;
	private int posX = 0;
	private int posY = 200;
	private boolean attached = false;
	private int iconRes = R.drawable.trade_change_account_btn;
	private WindowManager windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(
			Context.WINDOW_SERVICE);
	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
	private boolean dragging = false;

	public FloatView(Context ctx) {
		super(ctx);
		dragging = false;

		setImageResource(iconRes);

		windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		windowParams.format = PixelFormat.RGBA_8888;
		// The window is not focusable and not touch-modal, so key input and touches outside the
		// button go to the windows behind it.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.width = dpToPx(ctx, BTN_WIDTH);
		windowParams.height = dpToPx(ctx, BTN_HEIGHT);
		windowParams.x = posX;
		windowParams.y = posY;
		
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewHeight = getMeasuredHeight();
		viewWidth = getMeasuredWidth();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		Rect frame = new Rect();
		this.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		rawX = event.getRawX();
		// Subtracting the status bar height puts rawY in the same space as windowParams.y.
		rawY = event.getRawY() - statusBarHeight;
		int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			dragging = false;
			setImageResource(R.drawable.trade_change_account_press);
			break;
		case MotionEvent.ACTION_UP:
			if(dragging){
				dragging = false;
				// 松手后贴靠到屏幕左边或右边
				float tmp = screenWidth/2;
				if(rawX <= tmp ){
					rawX = 0;
				}else{
					rawX = screenWidth;
				}
				updatePosition();
			} else {
				if (clickListener != null)
					clickListener.onClick(this);
			}
			setImageResource(R.drawable.trade_change_account_btn);
			downX = 0;
			downY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move counts as a drag only while the finger is more than 35 px from both side
			// edges; closer to an edge, the window neither moves nor marks a drag.
			if (rawX > 35 && (screenWidth-rawX) > 35) {
				dragging = true;
				updatePosition();
			}
			break;
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener lsn) {
		// The listener is kept here and not passed to the superclass, so it fires only from an
		// ACTION_UP that did not drag.
		clickListener = lsn;
	}

	private void updatePosition() {
		// Centers the window on rawX and places the finger a quarter of the height below its top.
		// viewWidth and viewHeight stay zero until onMeasure has run.
		posX = windowParams.x = (int) (rawX - viewWidth / 2);
		posY = windowParams.y = (int) (rawY - (viewHeight / 4));
		windowManager.updateViewLayout(this, windowParams);
	}

	public void removeFromWindow() {
		if (attached) {
			windowManager.removeView(this);
			attached = false;
		}
	}

	public void addToWindow() {
		if (!attached) {
			windowManager.addView(this, windowParams);
			attached = true;
		}
	}

	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to nearest; for example, 50 dp at
		// density 2.75 gives 137.5 + 0.5, cast to 138.
		return (int) (dp * density + 0.5f);
	}
}
