/*
 * Hosts the transfer menu: a ViewFlipper page whose six buttons share one click listener. The
 * activity registers itself as app.shTradeTransferActivity so that the transfer screens can send
 * timeout, lock and disconnect handling back to it. Each onResume asks for the bank account list,
 * with replies arriving on handler. The error callbacks build their dialogs on the registered
 * activity's parent.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ViewFlipper;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.DialogHelper;

public class SH_TradeTransferActivity extends Activity {
	
	QLMobile app;
	Context context;
			
	private Animation inLeftAnim, outLeftAnim, inRightAnim, outRightAnim;
	private ViewFlipper flipper;
	private View transferView;
	
	/**
	 * All six buttons are bound to the same clickListener in onCreate.
	 */
	Button button1, button2, button3, button4, button5, button6;
	/**
	 * Index 1 is the menu page added in onCreate, so switchView(1, ...) does nothing while the
	 * menu is showing.
	 */
	public int currentIndex = 1;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.sh_trade_query);
      
        app = (QLMobile) this.getApplication();
        context = this;
        // Other screens reach this activity through this app field, so it is set before any
        // request can produce a callback.
        app.shTradeTransferActivity = this;
        
        inLeftAnim = AnimationUtils.loadAnimation (this, R.anim.anim_in_left);
        outLeftAnim = AnimationUtils.loadAnimation (this, R.anim.anim_out_left);
        inRightAnim = AnimationUtils.loadAnimation (this, R.anim.anim_in_right);
        outRightAnim = AnimationUtils.loadAnimation (this, R.anim.anim_out_right);
        
        flipper = (ViewFlipper) findViewById (R.id.flipper);
        
        // The menu view is inflated without a parent and added to the flipper as its first child.
        transferView = LayoutInflater.from (this).inflate (R.layout.sh_trade_transfer_list, null);       
        flipper.addView (transferView);
		// 绑定主菜单
        button1 = (Button) transferView.findViewById (R.id.button_1);
        button1.setOnClickListener (clickListener);
        
        button2 = (Button) transferView.findViewById (R.id.button_2);
        button2.setOnClickListener (clickListener);
        
        button3 = (Button) transferView.findViewById (R.id.button_3);
        button3.setOnClickListener (clickListener);
        
        button4 = (Button) transferView.findViewById (R.id.button_4);
        button4.setOnClickListener (clickListener);
        
        button5 = (Button) transferView.findViewById (R.id.button_5);
        button5.setOnClickListener (clickListener);
        
        button6 = (Button) transferView.findViewById (R.id.button_6);
        button6.setOnClickListener (clickListener);
        
        // This runs after the buttons are bound, because it changes button4, button5 and button6.
        initSfcgControls();
        
	}
	
	@Override
	protected void onDestroy() {
		// The field is cleared only if it still points to this instance, so a newer registered
		// instance is left in place.
		if (app != null && app.shTradeTransferActivity == this) {
			app.shTradeTransferActivity = null;
		}
		super.onDestroy();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Bank accounts are requested again on every resume, not only on first creation.
		requestData();
	}
	
	private void initSfcgControls()
    {
		Logger.debug("SH_TradeTransferActivity", "initSFCGCtrls--->mSFCG_Flag = " + app.sfcgEnabled);
		// When sfcgEnabled is on, button4 uses the middle-item background and buttons 5 and 6 are
		// shown. When it is off, button4 uses the bottom-item background and buttons 5 and 6 are
		// gone.
		button4.setBackgroundResource(app.sfcgEnabled ? R.drawable.trade_iphone_menu_mid_imgbutton : R.drawable.trade_iphone_menu_down_imgbutton);
		button5.setVisibility(app.sfcgEnabled ? View.VISIBLE : View.GONE);
		button6.setVisibility((app.sfcgEnabled ? View.VISIBLE : View.GONE));
    }
	
	/**
	 * Field initializers run before onCreate, so this listener already exists when the buttons are
	 * bound.
	 */
	private View.OnClickListener clickListener = new TransferMenuClickListener(this);
		
	/**
	 * Adds the new view, animates to it and then removes child 0, so the flipper keeps a single
	 * page. A higher index uses the left animations and a lower one the right. The same index
	 * returns at once, before anything is added.
	 */
	private void switchView (int index, View view)
    {
    	if (index == currentIndex)
    	{
    		return;
    	}
    	
        flipper.addView(view);
     
        Animation inAnim = inLeftAnim;
        Animation outAnim = outLeftAnim;
    	
        if (index > currentIndex)
        {
        	inAnim = inLeftAnim;
        	outAnim = outLeftAnim; 	
        }
        else
        {
        	inAnim = inRightAnim;
        	outAnim = outRightAnim;
        }
        
        currentIndex = index;
        flipper.setInAnimation (inAnim);
        flipper.setOutAnimation (outAnim);
       	flipper.showNext();
        // 切换后移除先前的View；
       	flipper.removeViewAt(0);
    }
	
	public void showTransferList() {
		
		switchView (1, transferView);
	}
	
	/**
	 * This returns false without calling super, so the activity skips its default key handling,
	 * such as finishing on back, and reports every key as unhandled.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return false;
	}
	
	/**
	 * Replies to requestData arrive here.
	 */
	protected Handler handler = new TransferActivityHandler (this);

	public void requestData() {
		
		Logger.debug("SH_TradeTransferActivity", "SendRequest");

		app.tradeAdapter.setHandler (handler);
		app.tradeAdapter.requestBankAccounts();
	}
	
	/**
	 * This screen shows no progress indicator, so the callbacks' calls to hide it do nothing.
	 */
	protected void setProgressShown (boolean shown) {
		
	}
	
	protected void onUpdateData (Message msg) {

		Logger.debug("SH_TradeTransferActivity", "proc_MSG_UPDATE_DATA");
		setProgressShown(false);
	}
	
	public void onRetError (Message msg) {
		
		Logger.error("SH_TradeTransferActivity", "proc_MSG_RET_ERROR");
		setProgressShown (false);
		String errStr = (String) msg.obj;
		
		// An empty error text shows no dialog.
		if (errStr.length() > 0) {
				
			DialogHelper.showMessage (app.shTradeTransferActivity.getParent(), "提示", errStr);
		}
	}
	
	public void onTimeout (Message msg) {
		
		Logger.debug("SH_TradeTransferActivity", "proc_MSG_TIMEOUT");
		setProgressShown(false);
		
		// Without a registered activity there is no parent to attach the dialog to, so nothing is
		// shown.
		if (app.shTradeTransferActivity != null) {
			
	    	new AlertDialog.Builder (app.shTradeTransferActivity.getParent()).setTitle(R.string.trade_timeout_title).setMessage(R.string.trade_timeout_msg)
	    				.setPositiveButton ("确定", new TransferErrorDismissListener(this)).create().show();
		}   
	}
	
	public void onLock (Message msg) {
		
		Logger.debug("SH_TradeTransferActivity", "proc_MSG_LOCK");
		setProgressShown(false);
		if (app.shTradeTransferActivity != null) {

			new AlertDialog.Builder (app.shTradeTransferActivity.getParent()).setTitle(R.string.trade_lock_title).setMessage(R.string.trade_lock_msg)
				.setPositiveButton("确定", new TransferConfirmDismissListener(this)).create().show();
		}
	}
	
	public void onDisconnect (Message msg) {
		
		Logger.debug("SH_TradeTransferActivity", "proc_MSG_DISCONNECT");
		setProgressShown(false);
		if (app.shTradeTransferActivity != null) {

			// The disconnect dialog cannot be cancelled, so the user has to press confirm, which
			// runs TransferRetryDismissListener.
			new AlertDialog.Builder (app.shTradeTransferActivity.getParent()).setTitle(R.string.trade_disconnect_title).setMessage(R.string.trade_disconnect_msg)
				.setCancelable(false).setPositiveButton("确定", new TransferRetryDismissListener(this)).create().show();
		}
	}
}
