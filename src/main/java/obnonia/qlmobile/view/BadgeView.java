/*
 * Wraps the target and the badge in one FrameLayout, so the badge, added second, draws over the
 * target. The badge's gravity and margins follow position and the two margins: each setter stores
 * its value and reruns applyLayout, which rewrites the badge's FrameLayout.LayoutParams. show,
 * hide and toggle only change visibility, so the text is set through the ordinary TextView
 * methods.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small label drawn over a corner of another view, e.g. the unread mail count on the mail tab.
 * The constructor puts the target into a FrameLayout at the target's place in its parent and adds
 * the badge above it. The badge starts hidden.
 */
public class BadgeView extends TextView {
	/**
	 * Any other value falls to the default branch of applyLayout and places the badge top right.
	 */
	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	private int position = POSITION_TOP_RIGHT;
	private int marginH = 0;
	private int marginV = 0;

	public BadgeView(Context context, View target) {
		super(context);
		// The sizes below are in dp scaled to pixels, e.g. density 2 gives a 16 px corner radius
		// and 8 px side padding.
		float density = context.getResources().getDisplayMetrics().density;
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		bg.setCornerRadius(8 * density);
		setBackgroundDrawable(bg);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(11);
		int pad = (int) (4 * density);
		setPadding(pad, 0, pad, 0);
		setVisibility(View.GONE);

		ViewGroup parent = (ViewGroup) target.getParent();
		FrameLayout container = new FrameLayout(context);
		if (parent != null) {
			// The index and layout params are read before removal so the container takes the
			// target's exact slot and sizing in the parent, while the target fills the container.
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			parent.removeView(target);
			parent.addView(container, index, lp);
			container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			container.addView(target);
		}
		container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// This must follow the addView above, because getLayoutParams is null until the badge has
		// a parent.
		applyLayout();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void toggle() {
		setVisibility(getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/** One of the POSITION_ constants. */
	public void setBadgePosition(int position) {
		this.position = position;
		applyLayout();
	}

	/** Distances in pixels from the target's edges. */
	public void setBadgeMargin(int horizontal, int vertical) {
		this.marginH = horizontal;
		this.marginV = vertical;
		applyLayout();
	}

	private void applyLayout() {
		// The cast holds because the constructor adds the badge to a FrameLayout with
		// FrameLayout.LayoutParams.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		switch (position) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(marginH, marginV, 0, 0);
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			lp.setMargins(marginH, 0, 0, marginV);
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lp.setMargins(0, 0, marginH, marginV);
			break;
		case POSITION_CENTER:
			lp.gravity = Gravity.CENTER;
			lp.setMargins(0, 0, 0, 0);
			break;
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			// Margins go on the edges the gravity anchors to, so marginH is a right margin here
			// and a left margin for the left positions.
			lp.setMargins(0, marginV, marginH, 0);
			break;
		}
		setLayoutParams(lp);
	}
}
