/*
 * Draws a disc split into a buy half and a sell half, with up to four colored slices per side
 * sized by each BrokerSeat's percent. setTableDatas stores the two lists and invalidate triggers
 * onDraw. onLayout fits a centered square into the view, and onDraw rotates the canvas so the
 * split runs vertically. A side with no items is drawn as a gray half, and a gray full disc is
 * drawn when both sides are empty.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import obnonia.qlmobile.data.BrokerSeat;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

public class Ctrl_LongHu_RoundImg extends View {
	public static final String TAG = Ctrl_LongHu_RoundImg.class.getSimpleName();
	protected Context context;

	/**
	 * Recomputed on every layout pass; drawRound reads it, so the disc follows size changes.
	 */
	protected RectF arcRect;
	protected Paint paint;

	/**
	 * Raw lists of BrokerSeat; index 0 to 3 pick the host, big, middle and small colors.
	 */
	ArrayList buyItems = new ArrayList();
	ArrayList sellItems = new ArrayList();

	public Ctrl_LongHu_RoundImg(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public Ctrl_LongHu_RoundImg(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public void initView() {
		Logger.info(TAG, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);
		arcRect = new RectF();
		paint = new Paint();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		Logger.info(TAG, "onLayout");
		int w = getWidth();
		int h = getHeight();
		Logger.debug(TAG, "w = " + w + ", h = " + h);
		Logger.debug(TAG, "l = " + l + ", r = " + r + ", t = " + t + ", b = "
				+ b);
		// keep the circle square and centered in the view
		if (w > h) {
			// For a 200×100 view, ofx = 50 and the rect is (52, 2, 148, 98), a 96×96 square
			// centered horizontally with a 2px inset on each side.
			float ofx = (float) (w - h) / 2;
			arcRect.set(ofx + 2, 2, w - ofx - 2, h - 2);
		} else {
			float ofy = (float) (h - w) / 2;
			arcRect.set(2, ofy + 2, w - 2, h - ofy - 2);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		canvas.save();
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// Rotating by -90 around the center moves angle 0 from three o'clock to twelve o'clock, so
		// positive sweeps fill the right half (buy) and negative sweeps fill the left half (sell).
		canvas.rotate(-90, width / 2, height / 2);
		drawRound(canvas);
		canvas.restore();
	}

	// buy shares fill one half of the circle, sell shares the other half
	protected void drawRound(Canvas canvas) {
		// With no data on either side, a gray filled disc with a gray outline is drawn.
		if (buyItems.size() <= 0 && sellItems.size() <= 0) {
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.DKGRAY);
			canvas.drawArc(arcRect, 0, 360, true, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.GRAY);
			paint.setStrokeWidth(1);
			canvas.drawArc(arcRect, 0, 360, true, paint);
			return;
		}

		paint.setAntiAlias(true);
		paint.setDither(true);

		if (buyItems.size() <= 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.DKGRAY);
			canvas.drawArc(arcRect, 0, 180, true, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.GRAY);
			paint.setStrokeWidth(1);
			canvas.drawArc(arcRect, 0, 180, true, paint);
		} else {
			float lastAngle = 0;
			BrokerSeat seat;
			for (int i = 0; i < buyItems.size(); i++) {
				paint.setStyle(Paint.Style.FILL);
				if (i == 0) {
					paint.setColor(getResources().getColor(
							R.color.longhu_buy_host));
				} else if (i == 1) {
					paint.setColor(getResources().getColor(
							R.color.longhu_buy_big));
				} else if (i == 2) {
					paint.setColor(getResources().getColor(
							R.color.longhu_buy_middle));
				} else if (i == 3) {
					paint.setColor(getResources().getColor(
							R.color.longhu_buy_small));
				}
				seat = (BrokerSeat) buyItems.get(i);
				// A seat's share of the half circle in whole degrees, so 25 percent becomes 45
				// degrees; lastAngle then moves past it for the next slice.
				float curAngle = Math.round(seat.percent * 180.0F / 100.0F);
				// the fourth slice takes the rest of the half circle
				canvas.drawArc(arcRect, lastAngle, i == 3 ? 180 - lastAngle
						: curAngle, true, paint);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.GRAY);
				paint.setStrokeWidth(1);
				canvas.drawArc(arcRect, lastAngle, i == 3 ? 180 - lastAngle
						: curAngle, true, paint);
				lastAngle += curAngle;
			}
		}

		if (sellItems.size() <= 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.DKGRAY);
			canvas.drawArc(arcRect, 0, -180, true, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.GRAY);
			paint.setStrokeWidth(1);
			canvas.drawArc(arcRect, 0, -180, true, paint);
		} else {
			float lastAngle = 0;
			BrokerSeat seat;
			for (int i = 0; i < sellItems.size(); i++) {
				paint.setStyle(Paint.Style.FILL);
				if (i == 0) {
					paint.setColor(getResources().getColor(
							R.color.longhu_sell_host));
				} else if (i == 1) {
					paint.setColor(getResources().getColor(
							R.color.longhu_sell_big));
				} else if (i == 2) {
					paint.setColor(getResources().getColor(
							R.color.longhu_sell_middle));
				} else if (i == 3) {
					paint.setColor(getResources().getColor(
							R.color.longhu_sell_small));
				}
				seat = (BrokerSeat) sellItems.get(i);
				float curAngle = Math.round(seat.percent * 180.0F / 100.0F);
				// The sell side mirrors the buy side with negative sweeps: after slices reaching
				// lastAngle = -156, the fourth slice sweeps -180 - (-156) = -24.
				canvas.drawArc(arcRect, lastAngle, i == 3 ? -180 - lastAngle
						: -curAngle, true, paint);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.GRAY);
				paint.setStrokeWidth(1);
				canvas.drawArc(arcRect, lastAngle, i == 3 ? -180 - lastAngle
						: -curAngle, true, paint);
				lastAngle -= curAngle;
			}
		}
	}

	public void setTableDatas(ArrayList buyItems, ArrayList sellItems) {
		// When both lists are null or empty the call is ignored, and the previous slices stay on
		// screen.
		if ((buyItems == null || buyItems.size() <= 0)
				&& (sellItems == null || sellItems.size() <= 0)) {
			Logger
					.error(TAG,
							"updateTableDatas--->Error!(datas==null || datas.size()<=0)");
			return;
		}
		// The lists are kept by reference, so later changes the caller makes show up on the next
		// redraw.
		this.buyItems = buyItems != null ? buyItems : new ArrayList();
		this.sellItems = sellItems != null ? sellItems : new ArrayList();
		invalidate();
	}

	public void clearDatas() {
		// Because the lists are held by reference, this empties the lists that were passed to
		// setTableDatas.
		buyItems.clear();
		sellItems.clear();
		invalidate();
	}
}
