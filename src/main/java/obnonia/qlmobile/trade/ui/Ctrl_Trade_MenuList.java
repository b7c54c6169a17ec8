/*
 * Builds a vertical menu of buttons from a list of SubTitleItem entries inside the inflated
 * ctrl_trade_menulist layout and reports a chosen button to a SelectCallback. updateView rebuilds
 * the buttons, tagging each with its list position and giving it the item id as its view id.
 * Clicks reach handleButtonClick through a MenuClickListener built with this view.
 * setSelectedButtonByIndex and setSelectedButtonById look a button up by tag or id and pass it to
 * the same method, so they find nothing until updateView has filled buttons.
 */
package obnonia.qlmobile.trade.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import obnonia.qlmobile.data.SubTitleItem;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

public class Ctrl_Trade_MenuList extends LinearLayout
{
	public static final String TAG = Ctrl_Trade_MenuList.class.getSimpleName();

	protected Context		context;

	public LayoutParams	layoutParams;
	protected View			rootView;

	/**
	 * Holds the buttons of the last updateView in list order, so each button's tag equals its
	 * position in this list; it is cleared and refilled on every rebuild.
	 */
	protected ArrayList	buttons		= new ArrayList();
	protected int			  selectedIndex	= 0;

	private OnClickListener	clickListener;
	private SelectCallback		listener;

	private ScrollView		scrollView;

	public Ctrl_Trade_MenuList(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.context = context;

		initView();
	}

	public Ctrl_Trade_MenuList(Context context)
	{
		super(context);

		this.context = context;

		initView();
	}

	private void initView()
	{
		Logger.verbose(TAG, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);

		if (rootView == null)
		{
			// Inflated without a parent, the view has no layout params until addView gives it
			// default ones, so the params are read only after addView and then widened to fill
			// this control.
			rootView = LayoutInflater.from(this.context).inflate(R.layout.ctrl_trade_menulist, null);
			addView(rootView);

			ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
			layoutParams.width = LayoutParams.FILL_PARENT;
			layoutParams.height = LayoutParams.FILL_PARENT;
			rootView.setLayoutParams(layoutParams);
		}
		
		initClickListener();
		findScrollView();
	}

	private void findScrollView()
	{
		if (scrollView == null)
		{
			scrollView = (ScrollView) rootView.findViewById(R.id.scroll_group_button);
		}
	}

	private void initClickListener()
	{
		clickListener = new MenuClickListener(this);
	}

	/**
	 * 设置Button选中状态
	 * 
	 * @param button
	 */
	void handleButtonClick(Button button)
	{
		if (button == null)
		{
			Logger.warn(TAG, "procBtnClick--->btn==null!");
		} else
		{
			// Here selectedIndex receives the item id set by setId, whereas updateView stores a
			// list position in it.
			this.selectedIndex = button.getId();
			Logger.debug(TAG, "procBtnClick--->index = " + button.getId() + ", name = " + button.getText().toString());
			if (listener != null)
			{
				// The tag is the position set in updateView, so the callback receives position,
				// item id and label; nothing is reported when no listener has been set.
				listener.onSelected(button, (Integer) button.getTag(), button.getId(), button.getText().toString());
			}
		}
	}

	/**
	 * 设置菜单
	 * 
	 * @param type
	 * @param title
	 * @param list
	 */
	public void updateView(int type, String title, ArrayList list)
	{
		// A null or empty list returns early and leaves the previous buttons in place.
		if (list == null || list.size() <= 0)
		{
			Logger.warn(TAG, "updateView--->list==null || list.size()<=0");
			return;
		}

		LinearLayout group = (LinearLayout) rootView.findViewById(R.id.group_button);
		if (group == null)
		{
			Logger.warn(TAG, "updateView--->group==null");
			return;
		}
		group.removeAllViews();

		// One LayoutParams instance is shared by every button of this build.
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		this.selectedIndex = 0;
		this.buttons.clear();
		int i = 0;
		for (Object obj : list)
		{
			SubTitleItem item = (SubTitleItem) obj;
			Button button = new Button(context);
			button.setTag(i);
			button.setId(item.id);
			button.setOnClickListener(clickListener);
			button.setText(item.name);
			button.setTextColor(Color.BLACK);
			button.setTextSize(getTextSize(item.name));

			// If several items carry the type id, the last one wins; with no match selectedIndex
			// stays 0. Only the index is recorded, and no button look or callback changes here.
			if (type == item.id)
			{
				this.selectedIndex = i;
			}

			// Backgrounds follow position: three items get up, mid and down; a single item is both
			// first and last and takes the up drawable.
			if (i == 0)
			{
				button.setBackgroundResource(R.drawable.trade_iphone_menu_up_imgbutton);
			} else
			{
				if (i == list.size() - 1)
				{
					button.setBackgroundResource(R.drawable.trade_iphone_menu_down_imgbutton);
				} else
				{
					button.setBackgroundResource(R.drawable.trade_iphone_menu_mid_imgbutton);
				}
			}

			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			button.setPadding(16, 0, 0, 0);
			button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

			group.addView(button, layoutParams);
			this.buttons.add(button);

			i++;
		}

		ViewGroup.LayoutParams lp = group.getLayoutParams();
		lp.width = LayoutParams.FILL_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		group.setLayoutParams(lp);
	}

	/**
	 * Returns 16 for every title; the argument is not read.
	 */
	private int getTextSize(String title)
	{
		return 16;
	}

	public void setSelectedButtonByIndex(int index)
	{
		if (index < 0)
		{
			Logger.warn(TAG, "setSelectedButton--->index<0!");
			return;
		}

		// Matches on the position tag and stops at the first hit; an index past the last button
		// changes nothing.
		for (Object obj : this.buttons)
		{
			Button button = (Button) obj;
			if ((Integer) button.getTag() == index)
			{
				handleButtonClick(button);
				break;
			}
		}
	}

	public void setSelectedButtonById(int id)
	{
		Logger.debug(TAG, "setSelectedButtonById--->id = " + id);

		if (id < 0)
		{
			Logger.warn(TAG, "setSelectedButtonById--->id<0!");
			return;
		}

		// Matches on view id; if two items share an id only the first is selected.
		for (Object obj : this.buttons)
		{
			Button button = (Button) obj;
			if (button.getId() == id)
			{
				handleButtonClick(button);
				break;
			}
		}
	}

	public void setOnButtonChangedListener(SelectCallback _listener)
	{
		this.listener = _listener;
	}
}
