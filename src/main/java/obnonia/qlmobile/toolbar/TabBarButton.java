/*
 * Turns a RadioButton into a tab whose checked state drives both its background and its text
 * colour through state lists. Every icon overload of setState ends in apply, which sets the text,
 * an optional icon above it, the two fixed backgrounds and the text colours. setState_NoIcon takes
 * background resources instead. Colour arguments are indices into TEXT_COLORS.
 */
package obnonia.qlmobile.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.RadioButton;

/**
 * 底部菜单条的一个标签按钮：图标在上、文字在下，选中时换底色和文字颜色。
 * 文字颜色参数是 TEXT_COLORS 的下标（ScrollableTabActivity 传 0 和 3）。
 */
public class TabBarButton extends RadioButton {
	private static final int[] TEXT_COLORS = { 0xFFFFFFFF, 0xFFB0B0B0, 0xFF000000, 0xFFFFB000 };
	private static final int NORMAL_BG = 0xFF202020;
	private static final int SELECTED_BG = 0xFF3A6EA5;

	public TabBarButton(Context context, int width, int height) {
		super(context);
		// Removes the radio circle so only the icon, text and background show.
		setButtonDrawable(null);
		setWidth(width);
		setHeight(height);
		setTextSize(12);
		setPadding(0, 2, 0, 2);
	}

	public void setState(String text, Bitmap icon, int normalColor, int selectedColor) {
		Drawable d = null;
		if (icon != null)
			d = new BitmapDrawable(getResources(), icon);
		apply(text, d, normalColor, selectedColor);
	}

	public void setState(String text, int iconRes) {
		setState(text, iconRes, 0, 3);
	}

	public void setState(String text, int iconRes, int normalColor) {
		setState(text, iconRes, normalColor, 3);
	}

	public void setState(String text, int iconRes, int normalColor, int selectedColor) {
		// A resource id of 0 or less means no icon.
		apply(text, iconRes > 0 ? getResources().getDrawable(iconRes) : null, normalColor, selectedColor);
	}

	/** 无图标样式：选中/未选中各用一个背景资源。 */
	public void setState_NoIcon(String text, int selectedBg, int normalBg) {
		setText(text);
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_checked }, getResources().getDrawable(selectedBg));
		bg.addState(new int[0], getResources().getDrawable(normalBg));
		setBackgroundDrawable(bg);
		setTextColor(textColors(0, 3));
	}

	private void apply(String text, Drawable icon, int normalColor, int selectedColor) {
		setText(text);
		// With no icon, any icon set by an earlier call stays in place.
		if (icon != null) {
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// natural size first.
			icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
			setCompoundDrawables(null, icon, null, null);
		}
		StateListDrawable bg = new StateListDrawable();
		// A StateListDrawable uses the first entry that matches, so the checked entry must come
		// before the empty catch-all set.
		bg.addState(new int[] { android.R.attr.state_checked }, new ColorDrawable(SELECTED_BG));
		bg.addState(new int[0], new ColorDrawable(NORMAL_BG));
		setBackgroundDrawable(bg);
		setTextColor(textColors(normalColor, selectedColor));
	}

	private static ColorStateList textColors(int normal, int selected) {
		return new ColorStateList(new int[][] { { android.R.attr.state_checked }, {} },
				new int[] { color(selected), color(normal) });
	}

	private static int color(int index) {
		// Out-of-range indices are clamped: 7 gives index 3, and -2 gives index 0.
		return TEXT_COLORS[Math.max(0, Math.min(index, TEXT_COLORS.length - 1))];
	}
}
