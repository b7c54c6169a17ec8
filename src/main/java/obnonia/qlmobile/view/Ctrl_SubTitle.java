/*
 * Builds a row of tab buttons inside a horizontal scroll view and tracks which one is selected.
 * updateView rebuilds the buttons from a list of SubTitleItem, giving each its list position as
 * tag and the item id as view id, and selects the one matching selectId. updateView,
 * setSelectedButtonByIndex and setSelectedButtonById all select through procBtnClick, which first
 * offers the button to the TabSelectCallback and restyles the buttons only when that callback
 * returns false. style chooses between two sets of highlight and normal drawables.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

import obnonia.qlmobile.data.SubTitleItem;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

public class Ctrl_SubTitle extends LinearLayout {
	public static final String TAG = Ctrl_SubTitle.class.getSimpleName();
	protected Context context;
	protected View rootView;
	
	/**
	 * Last button passed to procBtnClick, set even when the callback takes over; selectedButton
	 * changes only when this control applies the highlight itself.
	 */
	private Button clickedButton;
	private Button selectedButton;
	public LinearLayout.LayoutParams buttonParams;
	private int style = 0;
	private int width = 0;
	private int height = 0;
	int buttonWidth = 0;
	protected ArrayList buttons = new ArrayList();
	protected int selectedId = 0;
	private TabSelectCallback buttonChangedListener;
	
	HorizontalScrollView scrollView;
	private Handler handler;
	public Ctrl_SubTitle(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public Ctrl_SubTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	private void initView() {
		Logger.info(TAG, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);
		
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(R.layout.sub_title, null);
			addView(rootView);

			ViewGroup.LayoutParams lp = rootView.getLayoutParams();
			lp.width = LayoutParams.FILL_PARENT;
			lp.height = LayoutParams.WRAP_CONTENT;
			rootView.setLayoutParams(lp);
		}
		initHandler();
		initClickListener();
		initScrollView();

	}
	private void initHandler() {
		handler = new SubTitleHandler(this);
	}
	private void initScrollView() {
        if(scrollView == null)
        {
            scrollView = (HorizontalScrollView)rootView.findViewById(R.id.hscroll_group_button);
        }
	}
	private View.OnClickListener buttonClickListener;
	private void initClickListener() {
		buttonClickListener = new SubTitleButtonClickListener(this);
	}
	
	final void procBtnClick(Button btn) {
		if(btn == null)
		{
			Logger.error(TAG, "procBtnClick--->" + "btn==null!");
			return;
		}
		// Selecting the already highlighted button again is ignored and never reaches the
		// callback.
		if(selectedButton == btn)
		{
			Logger.debug(TAG, "procBtnClick--->" + "click the same btn!");
			return;
		}
		clickedButton = btn;
        Logger.debug(TAG, "procBtnClick--->index = " + btn.getId() + ", name = " + btn.getText().toString());
        
        if(buttonChangedListener != null)
        {
	        //procedure by the listener out of the component
	        boolean goon = buttonChangedListener.onTabSelected(btn, (Integer)btn.getTag(), btn.getId(), btn.getText().toString());
	        // True means the callback handled the selection: the button is remembered as clicked,
	        // but selectedButton and selectedId keep their old values and no styles change.
	        if(goon)
	        {
	            Logger.debug(TAG, "procBtnClick--->" + "need't process!");
	            return;
	        }
        }
        // Every button goes back to its normal look before this one is highlighted; style 0 keeps
        // white text on the highlight, any other style uses black.
        resetButtonStyles();
        if(style == 0) {
			btn.setBackgroundResource(R.drawable.sub_btn_title_h);
			btn.setTextColor(Color.WHITE);
		} else {
			btn.setBackgroundResource(R.drawable.trade_menu_hl);
			btn.setTextColor(Color.BLACK);
		}
		selectedId = btn.getId();
		selectedButton = btn;
	}
	
	private void resetButtonStyles() {
		Iterator itor = buttons.iterator();
		while(itor.hasNext())
		{
			Button btn = (Button)itor.next();
			if(btn == null)
				continue;
			if(style == 0) {
				btn.setBackgroundResource(R.drawable.sub_btn_title);
				btn.setTextColor(Color.WHITE);	
			} else {
				btn.setBackgroundResource(R.drawable.trade_menu_n);
				btn.setTextColor(Color.WHITE);
			}
		}
	}
	
	public void updateView(int style, int width, int height, int selectId, String title, final ArrayList list) {
		if(list == null || list.size() <= 0)
		{
			Logger.error(TAG, "updateView--->" + "list==null || list.size()<=0");
			return;
		}
		this.style = style;
		this.width = width;
		this.height = height;
		Logger.info(TAG, "updateView--->" + "list.size() = " + list.size() + ", w = " + this.width + ", h = " + this.height);
		ImageView iv_left = (ImageView) Ctrl_SubTitle.this.findViewById(R.id.nav_left);
		ImageView iv_right = (ImageView) Ctrl_SubTitle.this.findViewById(R.id.nav_right);
		
		// Up to four buttons share the full width and the arrows are hidden; with more, each gets
		// a quarter and the rest are reached by scrolling. For width 480, three buttons are 160
		// each and six are 120 each.
		if(list.size() <= 4) { //按钮少，没有左右按钮出现
			iv_left.setVisibility(View.GONE);
			iv_right.setVisibility(View.GONE);
			buttonWidth = this.width / list.size();
		} else {
			iv_left.setVisibility(View.VISIBLE);
			iv_right.setVisibility(View.VISIBLE);
			buttonWidth = this.width / 4;
		}
		buttonParams = new LinearLayout.LayoutParams(buttonWidth, this.height);
		buttonParams.gravity = Gravity.CENTER;
		
		LinearLayout group = (LinearLayout) rootView.findViewById(R.id.group_button);
		if(group == null)
		{
			Logger.error(TAG, "updateView--->" + "group==null");
			return;
		}
		group.removeAllViews();
		
		// Selection is cleared before the rebuild so procBtnClick below does not treat the new
		// button as already selected; if no item has selectId, nothing is selected and selectedId
		// stays 0.
		selectedId = 0;
		selectedButton = null;
		clickedButton = null;
		buttons.clear();
		Iterator itor = list.iterator();
		int idx = 0;
		while(itor.hasNext()) {
			SubTitleItem item = (SubTitleItem) itor.next();
			Button btnTitle = new Button(this.context);
			btnTitle.setTag(Integer.valueOf(idx));
			btnTitle.setId(item.id);
			btnTitle.setOnClickListener(buttonClickListener);
			btnTitle.setGravity(Gravity.CENTER);
			btnTitle.setText(item.name);
			btnTitle.setTextSize(16);
			
			if(selectId == item.id) {
				if(this.style == 0) {
					btnTitle.setBackgroundResource(R.drawable.sub_btn_title_h);
					btnTitle.setTextColor(Color.WHITE);
				} else {
					btnTitle.setBackgroundResource(R.drawable.trade_menu_hl);
					btnTitle.setTextColor(Color.BLACK);
				}
				// Runs before this button joins buttons, so resetButtonStyles only reaches earlier
				// buttons. The highlight set just above stays even when the callback returns true.
				procBtnClick(btnTitle);
			} else {
				if(this.style == 0) {
					btnTitle.setBackgroundResource(R.drawable.sub_btn_title);
					btnTitle.setTextColor(Color.WHITE);	
				} else {
					btnTitle.setBackgroundResource(R.drawable.trade_menu_n);
					btnTitle.setTextColor(Color.WHITE);
				}
			}
			group.addView(btnTitle, buttonParams);
			buttons.add(btnTitle);
			idx++;
		}
	}
	
	/**
	 * Falls back to the last clicked button while nothing has been selected, for example when the
	 * callback handled every click. With neither, the id is View.NO_ID.
	 */
	public Button getSelectedButton() {
		return (selectedButton == null) ? clickedButton : selectedButton;
	}
	public int getSelectedButtonID() {
		if (selectedButton == null && clickedButton == null)
			return View.NO_ID;
		return (selectedButton == null) ? clickedButton.getId() : selectedButton.getId();
	}
	
	public Button getClickedButton() {
		return clickedButton;
	}
	public int getClickedButtonID() {
		// Needs an earlier procBtnClick with a button; clickedButton is null until then.
		return clickedButton.getId();
	}
		
	public void setSelectedButtonByIndex(int index) {
		if(index < 0)
		{
			Logger.error(TAG, "setSelectedButton--->" + "index<0!");
			return;
		}
		Iterator itor = buttons.iterator();
		while(itor.hasNext())
		{
			Button btn = (Button)itor.next();
			// Buttons are matched by the position tag set in updateView; message 200 is queued on
			// the handler with the index as arg1, then the selection is applied.
			if((Integer)btn.getTag() == index)
			{
				//send a msg to set focused
				if(handler != null)
					handler.obtainMessage(200, index, 0).sendToTarget();
				procBtnClick(btn);
				break;
			}
		}
	}
	public void setSelectedButtonById(int id) {
		if(id < 0)
		{
			Logger.error(TAG, "setSelectedButtonById--->" + "id<0!");
			return;
		}
		Iterator itor = buttons.iterator();
		while(itor.hasNext())
		{
			Button btn = (Button)itor.next();
			// Same flow as selection by index but matched on the item id; negative ids are
			// refused, and an id with no button does nothing.
			if(btn.getId() == id)
			{
				int index = (Integer)btn.getTag();
				//send a msg to set focused
				if(handler != null)
					handler.obtainMessage(200, index, 0).sendToTarget();
				procBtnClick(btn);
				break;
			}
		}
	}
	
	public void setOnButtonChangedListener(TabSelectCallback listener) {
		buttonChangedListener = listener;
	}
}
