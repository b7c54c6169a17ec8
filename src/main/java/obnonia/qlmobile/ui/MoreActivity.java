package obnonia.qlmobile.ui;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.PrefStore;
import obnonia.qlmobile.tools.PriceFormatter;
import obnonia.qlmobile.view.DragLayout;

/**
 * 更多功能管理: edits the shortcut cells of the "more" popup. The top row holds one slot per
 * choice of the PrefStore "more" (choiceTextN / choiceIDN, N from 1). Below are tiles for every
 * function of more.cfg [more_10001]; a tile dragged onto a slot replaces its content, a tapped slot
 * is emptied, and back saves the slots.
 */
public class MoreActivity extends BaseActivity {
	static final String TAG = MoreActivity.class.getSimpleName();

	Button backButton;
	Button searchButton;
	/** Anchor view of the search window. */
	View searchMode;
	PrefStore preferences;

	private ViewGroup[] slots;
	private int choiceCount;
	private int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		helper = new MoreActivityHandler(this, this);
		preferences = new PrefStore(context, "more");
		app.initMoreConfig(10001);
		choiceCount = app.choiceNum;
		screenWidth = getResources().getDisplayMetrics().widthPixels;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xff1e1e1e);
		searchMode = root;

		View.OnClickListener clickListener = new MoreActivityClickListener(this);
		LinearLayout titleBar = new LinearLayout(this);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		backButton = new Button(this);
		backButton.setText("返回");
		backButton.setOnClickListener(clickListener);
		titleBar.addView(backButton);
		TextView title = new TextView(this);
		title.setText("管理");
		title.setTextColor(Color.WHITE);
		title.setGravity(Gravity.CENTER);
		titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		searchButton = new Button(this);
		searchButton.setText("搜索");
		searchButton.setOnClickListener(clickListener);
		titleBar.addView(searchButton);
		root.addView(titleBar);

		// The slots come first: each tile needs them as its drop targets.
		LinearLayout slotRow = new LinearLayout(this);
		slots = new ViewGroup[choiceCount];
		for (int i = 0; i < choiceCount; i++) {
			LinearLayout slot = new LinearLayout(this);
			slot.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / choiceCount, screenWidth / choiceCount));
			// DragLayout fills only containers whose tag is TRUE.
			slot.setTag(Boolean.TRUE);
			slots[i] = slot;
			slotRow.addView(slot);
			fillSlot(slot, i + 1);
		}
		root.addView(slotRow);

		// A dragged tile floats its image in the layout two levels up, so each row of tiles sits at
		// the origin of its own FrameLayout. Nothing above clips it, so the image can be carried to
		// the slots.
		LinearLayout tileRows = new LinearLayout(this);
		tileRows.setOrientation(LinearLayout.VERTICAL);
		tileRows.setClipChildren(false);
		root.setClipChildren(false);
		int num = app.choiceTexts == null ? 0 : app.choiceTexts.length;
		LinearLayout row = null;
		for (int k = 0; k < num; k++) {
			if (k % choiceCount == 0) {
				FrameLayout rowFrame = new FrameLayout(this);
				rowFrame.setClipChildren(false);
				row = new LinearLayout(this);
				rowFrame.addView(row);
				tileRows.addView(rowFrame);
			}
			row.addView(createTile(k));
		}
		root.addView(tileRows);

		setContentView(root);
	}

	/** Shows stored choice idx in the slot, or an empty cell when there is none. */
	private void fillSlot(ViewGroup slot, int idx) {
		String name = preferences.getString("choiceText" + idx);
		String info = preferences.getString("choiceID" + idx);
		if (name == null || "".equals(name.trim()) || info == null) {
			addEmptyCell(slot);
			return;
		}
		// choiceID is "menuId,iconFile".
		String[] infos = info.split(",");
		ImageView icon = new ImageView(this);
		icon.setBackgroundDrawable(new BitmapDrawable(getResources(), PriceFormatter.loadBitmap(this, infos[1])));
		LinearLayout cell = createCell(icon, name);
		cell.setTag(info);
		cell.setOnClickListener(new SelectableViewClickListener(this, true, idx));
		slot.addView(cell);
	}

	private DragLayout createTile(int k) {
		int size = screenWidth / choiceCount;
		DragLayout tile = new DragLayout(this);
		tile.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		tile.setOrientation(LinearLayout.VERTICAL);
		tile.setGravity(Gravity.CENTER);
		tile.setFunctionID(app.choiceIds[k]);
		tile.setImagFileName(app.choiceValues[k]);

		ImageView icon = new ImageView(this);
		icon.setBackgroundDrawable(new BitmapDrawable(getResources(), PriceFormatter.loadBitmap(this, app.choiceValues[k])));
		icon.setLayoutParams(new LinearLayout.LayoutParams(size * 3 / 5, size * 3 / 5));
		tile.addView(icon);
		TextView label = new TextView(this);
		label.setText(app.choiceTexts[k]);
		label.setTextColor(Color.WHITE);
		label.setTextSize(13f);
		label.setGravity(Gravity.CENTER);
		tile.addView(label);

		tile.setContentImage(icon);
		tile.setContentText(label);
		tile.setInsertLayout(slots);
		return tile;
	}

	private LinearLayout createCell(ImageView icon, String name) {
		int size = screenWidth / choiceCount;
		LinearLayout cell = new LinearLayout(this);
		cell.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER);
		icon.setLayoutParams(new LinearLayout.LayoutParams(size * 3 / 5, size * 3 / 5));
		cell.addView(icon);
		TextView label = new TextView(this);
		label.setText(name);
		label.setTextColor(Color.WHITE);
		label.setTextSize(13f);
		cell.addView(label);
		return cell;
	}

	private void addEmptyCell(ViewGroup slot) {
		ImageView icon = new ImageView(this);
		icon.setBackgroundResource(R.drawable.drag_empty);
		slot.addView(createCell(icon, "空"));
	}

	/** A stored choice is being removed from slot: the slot gets an empty cell instead. */
	void onChoiceRemoved(ViewGroup slot) {
		addEmptyCell(slot);
	}

	/**
	 * Writes each slot back as choiceTextN / choiceIDN. A slot whose cell has no "menuId,iconFile"
	 * tag is stored empty.
	 */
	void saveChoices() {
		for (int i = 0; i < choiceCount; i++) {
			int idx = i + 1;
			View cell = slots[i].getChildCount() > 0 ? slots[i].getChildAt(0) : null;
			if (cell instanceof ViewGroup && cell.getTag() instanceof String) {
				preferences.put("choiceID" + idx, (String) cell.getTag());
				preferences.put("choiceText" + idx, labelOf((ViewGroup) cell));
			} else {
				preferences.put("choiceText" + idx, null);
				preferences.put("choiceID" + idx, null);
			}
		}
	}

	/** The cell's label is its direct TextView child; the icon may be wrapped with a badge. */
	private String labelOf(ViewGroup cell) {
		for (int i = 0; i < cell.getChildCount(); i++) {
			if (cell.getChildAt(i) instanceof TextView)
				return ((TextView) cell.getChildAt(i)).getText().toString();
		}
		return "";
	}
}
