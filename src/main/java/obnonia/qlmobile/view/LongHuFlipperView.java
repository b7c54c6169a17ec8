/*
 * Hosts a LongHuView that fills this layout, and refreshes it with the application's current index
 * when the window becomes visible. Construction adds the child, creates the tip handler, looks up
 * a ViewFlipper and resets the children. handleFling switches flipper pages by vertical velocity.
 * The context's application must be a QLMobile, because both constructors cast to it.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.util.Timer;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PrefStore;

public class LongHuFlipperView extends LinearLayout {
	
	public static final String TAG = LongHuFlipperView.class.getSimpleName();	
	protected PrefStore tipPrefs;
	protected Handler handler;	
	protected View currentView;
	protected ViewFlipper flipper;
	LongHuView longHuView;
	ZhuZhuangView zhuZhuangView;
	StockInfo stockData;
	
	private Animation prevInAnim;
	private Animation prevOutAnim;
	private Animation nextInAnim;
	private Animation nextOutAnim;
	
	protected QLMobile app;
	protected Context context;

	public LongHuFlipperView(Context context) {
		super(context);
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
		initView();
	}

	public LongHuFlipperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
		initView();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Logger.debug(TAG, "onFinishInflate");
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// VISIBLE refreshes the data, while INVISIBLE skips the refresh but still reaches the tip
		// check below.
		if(visibility != View.GONE) {
			Logger.info(TAG, "onWindowVisibilityChanged");
			if(visibility == View.VISIBLE) {
				stockData = app.getCurrentIndex();
				updateAllData();
			}
			
			tipPrefs = new PrefStore(context, "tip_stockinfo_zhuli");
			// The flag defaults to true and is cleared before the timer starts, so the tip timer
			// starts only while the stored value is still true. The TipTimerTask first runs after
			// 3000 ms and then every 3000 ms.
			if(tipPrefs.getBoolean("is_need_show", true)){
				tipPrefs.putBoolean("is_need_show", false);
				ImageView imageView = (ImageView)findViewById(R.id.img_tip);
				Timer timer = new Timer();
				timer.schedule(new TipTimerTask(this), 3000, 3000);
			}
		}
	}
	
	public void createHandler(){
		handler = new TipHandler(this);
	}
	
	public void initView() {
		Logger.debug(TAG, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);
		
		// The child is added only once. addView gives it default params, so getLayoutParams is not
		// null here, and the params are widened to fill this view.
		if (currentView == null) {
			longHuView = new LongHuView(context);
            currentView = longHuView;
            addView(currentView);
            ViewGroup.LayoutParams lp = currentView.getLayoutParams();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            currentView.setLayoutParams(lp);
		}				
		
		// findFlipper also resets the children, so each starts blank after construction.
		createHandler();
		setupChildViews();		
		findFlipper();		
	}
	
	public void findFlipper() {		
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		
		refreshChildViews();
	}
	
	public void setupChildViews(){
	}

	public void handleFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
		Logger.info(TAG, "onPageChanged");
		// Only velocities above 500 or below -500 change pages. A positive fling stops at
		// longHuView and a negative one stops at zhuZhuangView rather than wrapping around.
		if (vY > 500) {
		  if (flipper.getCurrentView() == longHuView) {
			  Logger.info(TAG, "onPageChanged--->top!");
		  } else {
			  Logger.info(TAG, "onPageChanged--->showNext");
			  flipper.setInAnimation(nextInAnim);
			  flipper.setOutAnimation(nextOutAnim);
			  flipper.showNext();
		  }
		}else if (vY < -500) {
		  if (flipper.getCurrentView() == zhuZhuangView) {
			   Logger.info(TAG, "onPageChanged--->bottom!");
		  } else {
			   Logger.info(TAG, "onPageChanged--->showPrevious");
			   flipper.setInAnimation(prevInAnim);
			   flipper.setOutAnimation(prevOutAnim);
			   flipper.showPrevious();		  
		  }
		} 
	}
	
	public void updateAllData(){//update view data
		Logger.info(TAG, "updateAllData");
		stockData = app.getCurrentIndex();
		
		// Each child that exists is refreshed, and a null child is skipped.
		if(longHuView != null){
			longHuView.updateAllData();
		}
		
		if(zhuZhuangView != null){
			zhuZhuangView.refreshAll();
		}
	}

	public void refreshChildViews(){
		if(longHuView != null){
			longHuView.resetViews();
		}
		
		if(zhuZhuangView != null){
			zhuZhuangView.clearAll();
		}
		
	}
	
	

}
