/*
 * Builds a horizontal tab strip of buttons from SubTitleItem entries inside the inflated
 * trade_sub_title layout, sizing tabs from a given width and visible count and drawing them in one
 * of two drawable styles. updateView rebuilds the buttons and gives the item whose id matches the
 * pressed look. Clicks reach handleButtonClick through a SubTitleClickListener. The two
 * setSelectedButton methods find a button by position tag or id, post a message with code 200 and
 * the position to a SubTitleHandler, then call handleButtonClick, which resets every button to its
 * normal drawable, presses one and notifies the ViewActionListener.
 */
package obnonia.qlmobile.trade.ui;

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

import obnonia.qlmobile.data.SubTitleItem;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

public class Ctrl_Trade_SubTitle extends LinearLayout
{
	public static final String TAG = Ctrl_Trade_SubTitle.class.getSimpleName();

	protected Context		context;

	public LayoutParams	layoutParams;
	protected View			rootView;

	protected ArrayList	buttons		= new ArrayList();

	protected int			  selectedIndex	= 0;
	/**
	 * A value of 1 selects the menu_top_1 drawables with blue pressed text; any other value
	 * selects menu_top_2 with white text.
	 */
	private int         style = 2; //默认是2
	private int         width = 0;
	private int         height = 0;
	/**
	 * Static, so the value from the latest updateView on any instance drives tab width and
	 * text-size rules in all instances.
	 */
	private static int        visibleCount = 4; //默认是4
	int                 itemWidth = 0;

	private OnClickListener	clickListener;
	private ViewActionListener		listener;
	private Button		selectedButton;


	HorizontalScrollView  scrollView;

	private Handler handler;   // 专门用于更新选中tab位置

	public Ctrl_Trade_SubTitle(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.context = context;

		initView();
	}

	public Ctrl_Trade_SubTitle(Context context)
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
			// Inflated without a parent; the params exist only after addView supplies defaults,
			// which is why they are read afterwards.
			rootView = LayoutInflater.from(this.context).inflate(R.layout.trade_sub_title, null);
			addView(rootView);

			ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
			layoutParams.width = LayoutParams.FILL_PARENT;
			layoutParams.height = LayoutParams.WRAP_CONTENT;
			rootView.setLayoutParams(layoutParams);
		}
		initHandler();
		initClickListener();
		findScrollView();
	}
	
	private void initHandler()
	{
		handler = new SubTitleHandler(this);
	}


	private void findScrollView()
	{
		if (scrollView == null)
		{
			scrollView = (HorizontalScrollView) rootView.findViewById(R.id.hscroll_group_button);
		}
	}

	private void initClickListener()
	{
		clickListener = new SubTitleClickListener(this);
	}

	/**
	 * 设置Button选中状态(修改颜色)
	 */
	final void  handleButtonClick(Button button)
	{
		if (button == null)
		{
			Logger.warn(TAG, "procBtnClick--->btn==null!");
		}
		else
		{
			// Resetting every button first leaves exactly one button with the pressed look.
			resetButtonStyles();

       // 设置当前点击的背景为选中背景
			if(this.style == 1)
			{
				button.setBackgroundResource(R.drawable.menu_top_1_press);
        button.setTextColor(TradeColors.COLOR_BLUE);
			}
			else
			{
				button.setBackgroundResource(R.drawable.menu_top_2_press);
				button.setTextColor(Color.WHITE);
			}
			
			// selectedIndex gets the item id here, while updateView stores the list position in
			// it.
			this.selectedIndex = button.getId();

			selectedButton = button;

			Logger.debug(TAG, " *** procBtnClick--->index = " + button.getId() + ", name = " + button.getText().toString());
			if (listener != null)
			{
				// The callback receives the position tag, the item id and the label.
				listener.onViewAction(button, (Integer) button.getTag(), button.getId(), button.getText().toString());
			}
		}
	}

	private void resetButtonStyles()
	{
		// 所有按钮背景恢复
    for (Object obj: this.buttons)
    {
    	Button btn = (Button)obj;
    	if (btn == null)
    		continue;

  	  if (this.style== 1)
      {
      	btn.setBackgroundResource(R.drawable.menu_top_1_normal);
      	btn.setTextColor(Color.WHITE);
      }
      else
      {
      	btn.setBackgroundResource(R.drawable.menu_top_2_normal);
      	btn.setTextColor(Color.WHITE);
      }
    }
	}

	/**
	 * 设置菜单
	 * 
	 * @param style
	 * @param width
	 * @param height
	 * @param vCount
	 * @param itemId
	 * @param name
	 * @param list
	 */
	public void updateView(int style, int width, int height, int vCount, int itemId, String name, ArrayList list)
	{
		if (list == null || list.size() <= 0)
		{
			Logger.warn(TAG, "updateView--->list==null || list.size()<=0");
			return;
		}

		this.style = style;
		// Both branches clear the scroll view background; only the non-1 style also zeroes its
		// padding.
		if (this.style == 1)
		{
			//当nav1时设置整个容器背景为透明色，否则选中与未选中背景的化影效果
			scrollView.setBackgroundColor(Color.TRANSPARENT);
		}
		else   //当nav2时，需要去掉paddingLeft,paddingRight为0即可！
		{
			  scrollView.setBackgroundColor(Color.TRANSPARENT);
  			scrollView.setPadding(0, 0, 0, 0);
		}

    /*设置可见条目数*/
		visibleCount = vCount;

		/*设置宽和高*/
		this.width = width;
		this.height = height;

		Logger.verbose("TAG", "updateView--->list.size() = " + list.size() + ", w = " + this.width + ", h = " + this.height);

	  /* 根据条目数决定是否显示箭头*/
		ImageView ivLeft  = (ImageView)findViewById(R.id.nav_left);
		ImageView ivRight = (ImageView)findViewById(R.id.nav_right);

		// Example: width 480 with 3 items and visibleCount 4 gives 160 per tab and hides the
		// arrows; with 6 items each tab is 120 and the strip scrolls. The arrows are set GONE only
		// in this branch. A vCount of 0 with a non-empty list throws on the division.
		if (list.size() <= visibleCount)
		{
			 ivLeft.setVisibility(View.GONE);
			 ivRight.setVisibility(View.GONE);
			 itemWidth = this.width / list.size(); 
		}
		else
		{
			itemWidth = this.width / visibleCount;
		}
		
		/*设置宽高*/
		if(this.style == 1)
		{
			// Style 1 tabs are 8 pixels taller than the requested height; one params instance is
			// shared by all tabs.
			layoutParams = new LayoutParams( itemWidth, this.height+8);
		}
		else
		{
			layoutParams = new LayoutParams( itemWidth, this.height);
		}
		layoutParams.gravity = Gravity.CENTER;


		LinearLayout group = (LinearLayout) rootView.findViewById(R.id.group_button);
		if (group == null)
		{
			Logger.warn(TAG, "updateView--->group==null");
			return;
		}
		group.removeAllViews();

		// If no item id equals itemId, selectedIndex stays 0 and selectedButton is not reassigned;
		// no listener is called during a rebuild.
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
			button.setTextSize(getTextSize(item.name, list.size()));
			// At build time the matched item gets the _press drawable and the others _normal, as
			// in handleButtonClick.
			if (itemId == item.id)  // 需要选中的条目
			{
					if(style == 1)
					{
							button.setBackgroundResource(R.drawable.menu_top_1_press);
              button.setTextColor(TradeColors.COLOR_BLUE);
          }	 
					else
					{
						  button.setBackgroundResource(R.drawable.menu_top_2_press);
 						  button.setTextColor(Color.WHITE);
					}
				
				this.selectedButton = button;
				this.selectedIndex = i;
			}
			else  //其他条目
			{
				if (this.style == 1)
				{
					button.setBackgroundResource(R.drawable.menu_top_1_normal);
					button.setTextColor(Color.WHITE);
				}  
				else
				{	
					button.setBackgroundResource(R.drawable.menu_top_2_normal);
					button.setTextColor(Color.WHITE);
				}
				
			}

			group.addView(button, layoutParams);

			this.buttons.add(button);
			i++;
		}
	}

	private int getTextSize(String title, int count)
	{
		int size = 0;
		
		// Style 1 shrinks by title length alone: 15 up to 3 chars, then 13, 12, and 11 from 6
		// chars. Other styles shrink only when count is at least visibleCount: 15 up to 4 chars,
		// then 13, 11, and 10 from 7. Example: a 6-char title among 5 tabs with visibleCount 4
		// gets 11.
		if (this.style == 1)
		{
			size = 15;
			if (title.length() >=4)
			{
				if (title.length() == 4)
				{
					size = 13;
				}
				else if (title.length() == 5)
				{
					size = 12;
				}
				else if (title.length() >= 6)
				{
					size = 11;
				}
			}
		}
		else
		{
			size = 15;
			if (count >= visibleCount)
			{
				if (title.length() >= 5)
				{
					if (title.length() == 5)
					{
						size = 13;
					}
					else if (title.length() == 6)
					{
						size = 11;
					}
					else if (title.length() >= 7)
					{
						size = 10;
					}
				}
			}
		}
	
		return size;
	}

	/**
	 * Null until a button has been clicked, selected through a setter or matched by updateView.
	 */
	public Button getSelectedButton()
	{
		return this.selectedButton;
	}

	public void setSelectedButtonByIndex(int index)
	{
		if (index < 0)
		{
			Logger.warn(TAG, "setSelectedButton--->index<0!");
			return;
		}

		for (Object obj : this.buttons)
		{
			Button button = (Button) obj;
			if ((Integer) button.getTag() == index)
			{

				// The message carries the position as arg1 and is queued on the handler's looper,
				// not run inline, while handleButtonClick below runs at once.
				if (handler != null)
	    	{
		    	Logger.debug("TAG", " *** selectedButtonByIndex index = " + index);
		    	handler.obtainMessage(200, index, 0).sendToTarget();
	    	}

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

		for (Object obj : this.buttons)
		{
			Button button = (Button) obj;
			// Matches on view id and stops at the first hit; the position sent to the handler
			// comes from the button's tag.
			if (button.getId() == id)
			{
				//更新tab选中位置
	    	int index = (Integer)button.getTag();
	    	if (handler != null)
	    	{
	    		 handler.obtainMessage(200, index, 0).sendToTarget();
	    	}
	    	
				handleButtonClick(button);
				break;
			}
		}
	}

	public void setOnButtonChangedListener(ViewActionListener _listener)
	{
		this.listener = _listener;
	}
}
