/*
 * Keeps at most one button of a horizontal row selected. Text size and button size are read when
 * addSegment creates a button, so setStyle and setWidth only affect buttons added after them.
 * Selecting sets every button's selected state, which picks its background, and then reports the
 * chosen id; onClick takes the same path.
 */
package obnonia.qlmobile.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 一排分段按钮（个股页的 走势/K线/F10 ...）。每个按钮带调用方给的 id，
 * 点中或 setSelectedIndex 时高亮该按钮并把 id 交给监听器。
 */
public class SegmentControl extends LinearLayout implements View.OnClickListener {
	/**
	 * Parallel to ids: the button at index i carries the id at index i, and every method changes
	 * both lists together.
	 */
	private final ArrayList<Button> buttons = new ArrayList<Button>();
	private final ArrayList<Integer> ids = new ArrayList<Integer>();
	private ToolbarListener listener;
	private int style;
	private int segmentWidth = LayoutParams.WRAP_CONTENT;
	private int segmentHeight = LayoutParams.WRAP_CONTENT;
	/**
	 * -1 until a segment is chosen, and again after clearSegments.
	 */
	private int selectedIndex = -1;

	public SegmentControl(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public SegmentControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setStyle(int style) {
		this.style = style;
	}

	/** 总宽度按 count 等分给每个按钮，按钮高为 height。 */
	public void setWidth(int width, int height, int count) {
		// Integer division: a width of 302 over 4 segments gives 75 each and leaves 2 pixels
		// unused. A count of 0 or less gives each button the full width.
		segmentWidth = count > 0 ? width / count : width;
		segmentHeight = height;
	}

	public void setOnSegmentChangedListener(ToolbarListener listener) {
		this.listener = listener;
	}

	public void addSegment(String text, int id) {
		Button b = new Button(getContext());
		b.setText(text);
		b.setTextSize(style == 1 ? 14 : 12);
		b.setGravity(Gravity.CENTER);
		b.setPadding(0, 0, 0, 0);
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(0xFF3A6EA5));
		bg.addState(new int[0], new ColorDrawable(0xFF303030));
		b.setBackgroundDrawable(bg);
		b.setTextColor(Color.WHITE);
		b.setOnClickListener(this);
		buttons.add(b);
		ids.add(id);
		addView(b, new LayoutParams(segmentWidth, segmentHeight));
	}

	public void clearSegments() {
		removeAllViews();
		buttons.clear();
		ids.clear();
		selectedIndex = -1;
	}

	public int getButtonCount() {
		return buttons.size();
	}

	public void setSelectedIndex(int index) {
		if (index < 0 || index >= buttons.size())
			return;
		for (int i = 0; i < buttons.size(); i++)
			buttons.get(i).setSelected(i == index);
		selectedIndex = index;
		if (listener != null)
			listener.onSelected(ids.get(index));
	}

	@Override
	public void onClick(View v) {
		int index = buttons.indexOf(v);
		// Clicking the button that is already selected does nothing, so the listener hears only
		// changes. A direct setSelectedIndex call reports even a repeat.
		if (index >= 0 && index != selectedIndex)
			setSelectedIndex(index);
	}
}
