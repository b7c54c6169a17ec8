package obnonia.qlmobile.toolbar;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PriceFormatter;

/**
 * Tabs live in parallel lists (intents, titles, menuIds, and icons or iconStyles) indexed by tab
 * position. Each button's id is set to that position, so a RadioGroup checked id indexes these
 * lists directly.
 */
public class ScrollableTabActivity extends ActivityGroup implements RadioGroup.OnCheckedChangeListener{

	private static final String TAG = ScrollableTabActivity.class.getSimpleName();

	private Context context;

	/**
	 * The intent used to invoke the corresponding activity.
	 */
	public List intents;

	/**
	 * The text displayed in the tab.
	 */
	private List titles;

	/**
	 * The icons displayed in the tab.
	 */
	private List icons;

	/**
	 * Icon resource id and style values of each tab.
	 */
	private List iconStyles;

	/**
	 * The MenuIds.
	 */
	private List menuIds;

	/**
	 * Tab bar height.
	 */
	private int tabHeight = 50;

	/**
	 * Width of a single tab.
	 */
	private int tabWidth = 0;

	/**
	 * Bottom menu group.
	 */
	public RadioGroup menuGroup;

	private int normalTextColor;

	private int selectedTextColor;

	private int noIconSelectedBg;

	private int noIconNormalBg;

	private int firstTabNormalBg;

	private int firstTabSelectedBg;

	private int lastTabNormalBg;

	private int lastTabSelectedBg;

	/**
	 * App windows width.
	 */
	private int screenWidth;

	public LinearLayout contentLayout;

	public LinearLayout.LayoutParams contentLayoutParams;

	public RadioGroup.LayoutParams tabLayoutParams;

	public LocalActivityManager localActivityManager;

	protected View currentView = null;

	private int checkedIndex = 0;

	/**
	 * 是否正在处理OnCheckedChanged.
	 */
	public boolean isHandlingCheck = false;

	public static final int DISPLAY_MODE_ICON = 0;

	public static final int DISPLAY_MODE_NO_ICON = 1;

	/**
	 * 带图标还是不带图标的模式.
	 */
	private int displayMode = DISPLAY_MODE_ICON;

	/**
	 * 是否等待更多菜单重新加载.
	 */
	public boolean moreMenuPending = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context = this;

		// The lists exist only after onCreate, so tabs must be added after it.
		intents = new ArrayList();
		titles = new ArrayList();
		iconStyles = new ArrayList();
		menuIds = new ArrayList();
		icons = new ArrayList();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void setDisplayMode(int mode){
		this.displayMode = mode;
	}

	public void setNoIconStyle(int selectedBg, int normalBg){
		this.noIconSelectedBg = selectedBg;
		this.noIconNormalBg = normalBg;
	}

	/**
	 * Initialize the layout.
	 * @param screenWidth Screen's width of the device.
	 * @param tabBarHeight Height of the bottom menu bar.
	 */
	public void initLayout(int screenWidth, int tabBarHeight) {

		this.screenWidth = screenWidth;
		this.tabHeight = PriceFormatter.dpToPx(this, tabBarHeight);
		localActivityManager = this.getLocalActivityManager();

		contentLayout = (LinearLayout) this.findViewById(R.id.contentViewLayout);
		menuGroup = (RadioGroup) this.findViewById(R.id.bottomMenu);

		contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		contentLayoutParams.gravity = Gravity.CENTER;

		this.normalTextColor = 0;
		this.selectedTextColor = 3;
		menuGroup.setOnCheckedChangeListener(this);

		Logger.verbose(TAG, "menuIds.size() = " + menuIds.size());
		// Tabs must be added before this call, since the width comes from the tab count. For
		// example, 5 tabs on a 720 px screen are 144 px each. 8 tabs are 120 px each (720/6) and
		// keep the scroll arrows visible.
		if(menuIds.size() <= 6){
			tabWidth = this.screenWidth/menuIds.size();
			//上下翻滚按钮.
			ImageView nav_left = (ImageView)findViewById(R.id.nav_left);
			ImageView nav_right = (ImageView)findViewById(R.id.nav_right);
			if(nav_left != null){
				nav_left.setVisibility(View.GONE);
			}
			if(nav_right != null){
				nav_right.setVisibility(View.GONE);
			}
		}else{
			tabWidth = this.screenWidth/6;
		}

		// One LayoutParams instance is shared by every tab button.
		tabLayoutParams = new RadioGroup.LayoutParams(tabWidth, tabHeight);
	}

	public void commitTabs(){
		Logger.verbose(TAG, "commit");
		menuGroup.removeAllViews();
		TabBarButton tabBtn = null;

		for(int m = 0; m < intents.size(); m++){
			tabBtn = new TabBarButton(this, tabWidth, tabHeight);
			if(displayMode == DISPLAY_MODE_NO_ICON){
				if(m == 0 && firstTabNormalBg > 0){
					tabBtn.setState_NoIcon(titles.get(m).toString(), firstTabSelectedBg, firstTabNormalBg);
				}else if(m == intents.size() - 1 && lastTabNormalBg > 0){
					tabBtn.setState_NoIcon(titles.get(m).toString(), lastTabSelectedBg, lastTabNormalBg);
				}else{
					tabBtn.setState_NoIcon(titles.get(m).toString(), noIconNormalBg, noIconSelectedBg);
				}
			}else{
				// Bitmaps take precedence over style arrays. A non-empty list must hold one entry
				// per tab, because it is read by tab position.
				if(icons.size() > 0){
					tabBtn.setState(titles.get(m).toString(), (Bitmap)icons.get(m),
							normalTextColor, selectedTextColor);
				}else if(iconStyles.size() > 0){
					int[] res = (int[])iconStyles.get(m);
					// The array length picks the setState overload; addTabWithIconRes always
					// stores three values.
					if(res.length == 1)
						tabBtn.setState(titles.get(m).toString(), res[0]);

					else if(res.length == 2)
						tabBtn.setState(titles.get(m).toString(), res[0], res[1]);
					else if(res.length == 3)
						tabBtn.setState(titles.get(m).toString(), res[0], res[1], res[2]);
				}
			}

			// The id must equal the index; onCheckedChanged and getCurrentMenuId use it as a list
			// index.
			tabBtn.setId(m);
			tabBtn.setGravity(Gravity.CENTER);
			menuGroup.addView(tabBtn,  m, tabLayoutParams);
		}

		/** Set current Tab.**/
		setCurrentTab(0);
	}

	/**
	 * Add a tab.
	 * @param text The text to be displayed.
	 * @param menuId The menu id of the tab.
	 * @param resId The id of the icon resource.
	 * @param it The intent that will be invoked when current tab activates
	 */
	protected void addTabWithIconRes(String text, int menuId, int resId, Intent it){

		if(resId > 0){
			// Text colors are copied now, so later changes to them do not reach this tab.
			int[] iRes = {resId, normalTextColor, selectedTextColor};
			iconStyles.add(iRes);
		}else{
			// A tab without an icon still takes its position in the style list.
			iconStyles.add(new int[]{0, normalTextColor, selectedTextColor});
		}

		intents.add(it);
		titles.add(text);
		menuIds.add(Integer.valueOf(menuId));
	}

	/**
	 * Add a tab.
	 * @param text The text to be displayed.
	 * @param menuId The menu id of the tab.
	 * @param bm The icon bitmap.
	 * @param it The intent that will be invoked when current tab activates.
	 */
	protected void addTabWithBitmap(String text, int menuId, Bitmap bm, Intent it){

		// A null bitmap adds no icon entry, while the intent, title and menu id are still added.
		if(bm != null) icons.add(bm);

		intents.add(it);
		titles.add(text);
		menuIds.add(Integer.valueOf(menuId));
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId){
		Logger.verbose(TAG, "onCheckedChanged--->checkedId = " + checkedId);

		// Stays true while this handler runs, including the nested call made below.
		this.isHandlingCheck = true;


		Intent intent = (Intent)intents.get(checkedId);
		// A null intent marks a tab that opens no activity, such as the [More] menu.
		if(intent != null){
			if(this.moreMenuPending == false){
				Logger.debug(TAG, "onCheckedChanged--->menuIds.get(m_checkedId) != Global_Define.MENU_MORE");
				startTabActivity(titles.get(checkedId).toString(), intent);
				onTabSelected(checkedId, ((Integer)menuIds.get(checkedId)).intValue());

				if(checkedId != checkedIndex){
					/** 恢复original**/
					TabBarButton btn;
					// The child is either a TabBarButton or a FrameLayout wrapping one. A failed
					// cast means the wrapped button is unchecked instead.
					try {
						btn = (TabBarButton)menuGroup.getChildAt(checkedIndex);
					}catch(ClassCastException e){
						e.printStackTrace();
						FrameLayout frame = (FrameLayout)menuGroup.getChildAt(checkedIndex);
						btn = (TabBarButton)frame.getChildAt(0);
						if(btn.isChecked()){
							btn.setChecked(false);
						}
					}catch(Exception e){
						e.printStackTrace();
					}

				}

			}else{
				/** 如果上次选中的是[更多]按钮.**/
				onTabSelected(checkedId, ((Integer)menuIds.get(checkedId)).intValue());
				this.moreMenuPending = false;
			}
			// Only tabs with an intent become the remembered tab.
			checkedIndex = checkedId;
		}else{
			// Restores the check on the previously remembered tab so the null-intent tab does not
			// stay selected. The next selection then only notifies and starts no activity.
			this.moreMenuPending = true;
			onTabSelected(checkedId, ((Integer)menuIds.get(checkedId)).intValue());
			TabBarButton btn;
			try {
				btn = (TabBarButton)menuGroup.getChildAt(checkedIndex);
				btn.setChecked(true);
			}catch(ClassCastException e){
				e.printStackTrace();
				btn = (TabBarButton)menuGroup.getChildAt(checkedId);
				if(btn.isChecked()){
					btn.setChecked(false);
				}
				FrameLayout frame = (FrameLayout)menuGroup.getChildAt(checkedIndex);
				btn = (TabBarButton)frame.getChildAt(0);
				btn.setChecked(true);
				// For a wrapped button the selection is replayed by hand.
				onCheckedChanged(radioGroup, checkedIndex);
			}

		}

		this.isHandlingCheck = false;
	}

	/**
	 * 当[标签页]被选中时回调.
	 * @param checkedId
	 * @param menuId
	 */
	public void onTabSelected(int checkedId, int menuId){

	}

	/**
	 * 获取[更多]按钮.
	 * @param idx
	 */
	public View getMoreButton(int idx){
		int index = 0;
		int m = menuIds.size() - 1;
		boolean b = true;
		// Searches from the end for menu id 14. If none is found, the first tab's view is
		// returned.
		while(m >= 0 && b){

			// 14: [更多]菜单的MenuId
			if(((Integer)menuIds.get(m)).intValue() == 14){
				b = false;
				index = m;
			}
			m--;
		}
		return menuGroup.getChildAt(index);
	}

	/**
	 * 获取底部菜单.
	 * @return
	 */
	public View getTabGroup()
	{
		return (View)menuGroup;
	}

	/**
	 * 获取当前WindowID(Activity ID).
	 * @return
	 */
	public String getCurrentActivityId(){
		return localActivityManager.getCurrentId();
	}

	/**
	 * Start a new activity group and remove last activity group.
	 * @param id The id of the new activity group.
	 * @param it The intent that will invoke the new activity group.
	 */
	public boolean startTabActivity(String id, Intent it){
		boolean result = false;
		if(id == null || it == null)
			return result;

		View view = null;

		try{
			// A failure returns false and leaves the current content untouched.
			view = localActivityManager.startActivity(id, it).getDecorView();
		}catch(Exception e){
			return result;
		}
		Logger.info(TAG, "startGroupActivity--->m_lastView != view");
		// Only one activity view is shown at a time.
		contentLayout.removeAllViews();
		contentLayout.addView(view, contentLayoutParams);
		currentView = view;
		result = true;
		return result;
	}

	/**
	 * 模拟选中指定标签页.
	 * @param checkedId
	 */
	public void checkTab(int checkedId){
		Logger.verbose(TAG, "checkCurrentTab--->checkedId = " + checkedId);
		TabBarButton btn;
		try {
			btn = (TabBarButton)menuGroup.getChildAt(checkedId);
			btn.setChecked(true);
		}catch(ClassCastException e){
			e.printStackTrace();
			FrameLayout frame = (FrameLayout)menuGroup.getChildAt(checkedId);
			btn = (TabBarButton)frame.getChildAt(0);
			btn.setChecked(true);
			// In the wrapped case the handler is invoked directly with the same index.
			onCheckedChanged(menuGroup, checkedId);
		}
	}

	/**
	 * 选择标签页.
	 * @param checkedId
	 */
	public void setCurrentTab(int checkedId){

		Logger.verbose(TAG, "setCurrentTab--->checkedId = " + checkedId);

		/* Set current tab*/
		menuGroup.check(checkedId);

		// A tab with a null intent starts nothing here, because startTabActivity returns false.
		startTabActivity(titles.get(checkedId).toString(), (Intent)intents.get(checkedId));
	}

	/**
	 * 获取当前[标签页]RadioButtonId.
	 * @return
	 */
	public int getCheckedTabId(){
		return menuGroup.getCheckedRadioButtonId();
	}

	/**
	 * 根据MenuId选中当前[标签页].
	 * @param menuId
	 */
	public void setCurrentTabByMenuId(int menuId){
		Logger.verbose(TAG, "setCurrentTabByMenuId--->id = " + menuId);
		// An unknown menu id falls back to the first tab.
		int checkId = 0;
		for(int m = 0; m < menuIds.size(); m++){
			if(((Integer)menuIds.get(m)).intValue() == menuId){
				checkId = m;
				break;
			}
		}
		setCurrentTab(checkId);
	}

	/**
	 * 计算当前窗口MenuId.
	 * @return
	 */
	public int getCurrentMenuId(){

		int checkedId = getCheckedTabId();
		// Requires a checked tab, since its id is used as a list index.
		return ((Integer)menuIds.get(checkedId)).intValue();

	}

	/**
	 * 根据菜单ID获得索引号.
	 * @param menuId
	 * @return
	 */
	public int getIndexOfMenuId(int menuId){

		for(int m = 0; m < menuIds.size(); m++){
			if(((Integer)menuIds.get(m)).intValue() == menuId){
				return m;
			}
		}
		// "Not found" and "found at index 0" both return 0.
		return 0;
	}


}
