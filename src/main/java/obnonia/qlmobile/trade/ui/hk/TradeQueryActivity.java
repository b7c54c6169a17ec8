/*
 * Hosts the trade query screen, where six buttons share one TradeQueryTabClick listener. The
 * activity registers itself in app.tradeQueryActivity while alive. The back key opens an exit
 * confirmation instead of closing the screen. Three public methods show timeout, lock and
 * disconnect prompts built on app.mainTabHost, each with its own confirm handler.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;

public class TradeQueryActivity extends Activity
{
	// 应用程序接口引用
	QLMobile app;
	// 上下文环境引用
	Context context;
	public Button button1;
	public Button button2;
	public Button button3;
	public Button button4;
	public Button button5;
	public Button button6;
		
	// 单击事件监听器
	private View.OnClickListener clickListener = new TradeQueryTabClick(this); 
    
	/**
	 * 初始化窗口
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
        // 设置窗体修饰
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
              
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null and fail on setOnClickListener.
        setContentView(R.layout.trade_query);
		
        app = (QLMobile) getApplication();
        context = this;
        // Registered here so other code can reach this activity through app.tradeQueryActivity.
        app.tradeQueryActivity = this;
        button1 = (Button)this.findViewById(R.id.button_1);
        button1.setOnClickListener(clickListener);
        button2 = (Button)this.findViewById(R.id.button_2);
        button2.setOnClickListener(clickListener);
        button3 = (Button)this.findViewById(R.id.button_3);
        button3.setOnClickListener(clickListener);
        button4 = (Button)this.findViewById(R.id.button_4);
        button4.setOnClickListener(clickListener);
        button5 = (Button)this.findViewById(R.id.button_5);
        button5.setOnClickListener(clickListener);
        button6 = (Button)this.findViewById(R.id.button_6);
        button6.setOnClickListener(clickListener);       
	}	
	
	@Override
	protected void onDestroy()
	{			
		super.onDestroy();
		
		// Clears the registration only if it still points here, so destroying an older instance
		// does not drop a newer one that has registered since.
		if (app.tradeQueryActivity == this)
		{
			app.tradeQueryActivity = null;
		}
		
		return;
	}
	
	/**
	 * 处理返回键按下操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{	
		//首先判断keyCode是否为返回键//
	    if(keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	// 构建退出程序对话框
	    	new AlertDialog.Builder(getParent())
	    	 	.setTitle(R.string.prompt_exit)
				.setIcon(android.R.drawable.ic_menu_help)
	    		.setCancelable(false)
		    	 .setPositiveButton("确定",new TradeQueryExitDialogClick(this))
		    	 .setNegativeButton("取消",new TradeQueryEmptyDialogClick(this))	    	 
	    	 .show(); 	    		
	    	
	    	// Returning true consumes the back key, so the activity stays open unless the exit
	    	// dialog's confirm handler closes it.
	    	return true;
	   }else
	    {	   
		   return super.onKeyDown(keyCode, event);
	    }	
	}
	
	/**
	 * Built on app.mainTabHost rather than this activity; unlike the disconnect prompt, it can
	 * also be dismissed with the back key.
	 */
	public void showTimeoutDialog()
	{
    	new AlertDialog.Builder(app.mainTabHost)
    	 	.setTitle(R.string.trade_timeout_title)
			.setMessage(R.string.trade_timeout_msg)
	    	 .setPositiveButton("确定",new TradeQueryConfirmClickOne(this))
	     .create().show();
    }
    
    public void showLockDialog()
    {			    	
    	new AlertDialog.Builder(app.mainTabHost)
    	 	.setTitle(R.string.trade_lock_title)
			.setMessage(R.string.trade_lock_msg)
	    	 .setPositiveButton("确定",new TradeQueryConfirmClickTwo(this))
	     .create().show();
    }    
    
    /**
     * setCancelable(false) leaves the confirm button as the only way to close this prompt.
     */
    public void showDisconnectDialog()
    {
    	new AlertDialog.Builder(app.mainTabHost)
     	 	.setTitle(R.string.trade_disconnect_title)
 			.setMessage(R.string.trade_disconnect_msg)
 			.setCancelable(false)
 	    	 .setPositiveButton("确定",new TradeQueryConfirmClickThree(this))
 	     .create().show();
    }
}
