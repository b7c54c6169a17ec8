/*
 * Shows the order list for cancellation and runs the cancel flow for the selected order: a
 * confirmation dialog built from the order's fields, a password dialog, then a cancel request
 * through app.tradeAdapter. Replies arrive in handleResponse, where a cancel acknowledgement (arg1
 * 28) shows a notice, sets needsRefresh and re-queries the list. The next list reply (arg1 7) then
 * drops the selected order's entries before reloading. rowData, paramData and tradeAccount hold
 * the selected order and must be set before the dialogs or the request run.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeItemList;

public class HGT_TradeBuySell_CancelOrder extends HGT_TradeBuySell_ChangeOrder_Base {

	/**
	 * The selected order: rowData is read through funcInfo.fieldMap column keys and paramData by
	 * named keys. All three objects are removed from detailRows, summaryRows and rows once a
	 * cancel has been acknowledged and the list reply arrives.
	 */
	Map rowData;
	Map paramData;
	TradeItemList tradeAccount;
	
	protected  boolean isRequesting = false;
	/**
	 * Set when a cancel is acknowledged and cleared by the next list reply, so the selected
	 * entries are removed only once.
	 */
	boolean needsRefresh = false;
	
	public HGT_TradeBuySell_CancelOrder(Context context) {
		super(context);
		funcId = 3018;
	}
	
	public HGT_TradeBuySell_CancelOrder(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}
	
	/**
	 * The attribute-set constructor used by layout inflation does not set funcId, so it is set
	 * here before the base class finishes its setup.
	 */
	protected void onFinishInflate(){
		Logger.info("HGT_TradeBuySell_CancelOrder", "onFinishInflate");	
		funcId = 3018;
		super.onFinishInflate();
	}
	
	protected void bindScrollListener(){
		super.bindScrollListener();
		// Installed after the base class binds its listeners, so item clicks on the list go to
		// this cancel-specific listener.
		itemClickListener = new HGTCancelOrderItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
		
	}

	protected void showCancelConfirmDialog(){
	        String str = new String();
	        
	        int mmlb;
	        str = "资金账号：  " + app.tradeRegistry.accountNo + "\n" + 
	                "委托编号：  " + ((String)rowData.get(funcInfo.fieldMap.get(10))).toString() + "\n" +
	                "委托状态：  " + ((String)rowData.get(funcInfo.fieldMap.get(41))).toString() + "\n" +
	                "证券代码：  " + ((String)rowData.get(funcInfo.fieldMap.get(8))).toString() + "\n" + 
	                "证券名称：  " + ((String)rowData.get(funcInfo.fieldMap.get(9))).toString() + "\n"; 
	        String mml = "委托";
	        // The side code in paramData picks the label for the price and quantity lines: 1 gives
	        // 买入, 2 gives 卖出, and any other value keeps 委托. For example, 2 yields 卖出价格 and 卖出数量 …
	        // 股. The entry must be present and numeric, because Integer.valueOf throws otherwise.
	        mmlb = Integer.valueOf(((String)paramData.get("买卖类别")).toString()).intValue();         
	        
	        if ( mmlb == 1 ) 
	            mml = "买入";
	        else if( mmlb == 2 ) 
	            mml = "卖出";
	        str += mml + "价格：  " + ((String)rowData.get(funcInfo.fieldMap.get(39))).toString() + "\n";
	        str += mml + "数量：  " + ((String)rowData.get(funcInfo.fieldMap.get(38))).toString() + " 股\n";
	        str += "\n" + "您确认要撤单吗？";
	        
	        // The dialog is parented on app.mainTabHost and kept in orderConfirmDialog; its
	        // positive button hands control to HgtCancelOrderConfirmClick.
	        orderConfirmDialog = new AlertDialog.Builder(app.mainTabHost).setTitle("撤单确认").
	                setMessage(str).
	            setPositiveButton("确定", new HgtCancelOrderConfirmClick(this)).
	            setNegativeButton("取消", new NegativeCancelListener(this)).
	            create();
	        orderConfirmDialog.show();

	        
	    }
	
	
	   @Override
	    protected void showPasswordDialog(){

			 View view = LayoutInflater.from(app.mainTabHost).inflate(R.layout.trade_confirm_dlg, null);
		     
		    
		        String message = new String();
		        
		        message = "您的 " + app.tradeRegistry.accountNo + " 帐号设置了检验密码，请输入" +
		        "（您可以在“风险揭示”菜单中重置该选项！）" + "：";
		        
		        TextView tv = (TextView)view.findViewById(R.id.txt_prompt);
		        tv.setText(message);
		        cancelResultDialog = new AlertDialog.Builder(app.mainTabHost).setTitle("输入交易密码").
		                setView(view).
		                setPositiveButton("确定", new ConfirmDialogListener(this)).
		                setNegativeButton("取消", new PasswordCancelListener(this)).
		                create();
		        
		        cancelResultDialog.setOnDismissListener(new PasswordDialogDismissListener(this,view));
		        cancelResultDialog.show();
		       
		       
	    }
	   
	   
	/**
	 * Stores the entered text as both app.tradePassword and the registry password, then sends the
	 * cancel request; it returns true whatever was typed, including an empty entry.
	 */
	protected boolean validatePassword(View view){
		EditText passwordView = (EditText)view.findViewById(R.id.edit_password);
		
		app.tradePassword=passwordView.getText().toString();
		
		app.tradeRegistry.password = passwordView.getText().toString();
        
        sendCancelRequest();
       
        
        
        return true;
	}
	
	protected void sendCancelRequest(){
	        
	        Logger.info("HGT_TradeBuySell_CancelOrder", "sendCancelRequest");
	        
	        String zqdm = ((String)rowData.get(funcInfo.fieldMap.get(8))).toString();
	        Logger.info("HGT_TradeBuySell_CancelOrder", "zqdm = " + zqdm);
	        
	        String zqbd = new String();    
	        
	        String  wtbh = ((String)rowData.get(funcInfo.fieldMap.get(10))).toString();
	        Logger.info("HGT_TradeBuySell_CancelOrder", "wtbh = " + wtbh);
	        
	        int mmlb = 0;
	        mmlb = Integer.valueOf(((String)paramData.get("买卖类别")).toString()).intValue();
	        Logger.info("HGT_TradeBuySell_CancelOrder", "mmlb = " + mmlb);
	        
	        String wtjg = new String();
	        wtjg = ((String)rowData.get(funcInfo.fieldMap.get(39))).toString();
	        Logger.info("HGT_TradeBuySell_CancelOrder", "wtjg = " + wtjg);
	        
	        int  scdm;
	        scdm = 0;
	        scdm = Integer.valueOf(((String)paramData.get("市场代码")).toString()).intValue();
	        Logger.info("HGT_TradeBuySell_CancelOrder", "scdm = " + scdm);
	        
	        int jybz;
	        jybz = 0;
	        jybz = Integer.valueOf(((String)paramData.get("交易币种")).toString()).intValue();
	        Logger.info("HGT_TradeBuySell_CancelOrder", "jybz = " + jybz);
	        
	        int wtsl = 0;
	        int jypb = 0;
	        
	        // Both numbers are parsed in one try block. If the quantity fails to parse, the jypb
	        // line is never reached and both stay 0; if only jypb fails, the parsed quantity is
	        // kept. The request is sent in either case.
	        try {
	                wtsl = Integer.parseInt(((String)rowData.get(funcInfo.fieldMap.get(38))).toString());
	                jypb = Integer.parseInt(((String)paramData.get("交易盘别")).toString());
	            }
	        catch( NumberFormatException e ) {
	                e.printStackTrace();
	                Logger.error("HGT_TradeBuySell_CancelOrder","Line 311");
	            }
	        
	        showLoading();
	        
	        String myzjzh = app.tradeRegistry.getAccountName(9);
	        // The adapter's handler is pointed at this view's dataHandler before the request, so
	        // the reply is delivered to this instance.
	        app.tradeAdapter.setHandler(dataHandler);
	        
	        Logger.info("HGT_TradeBuySell_CancelOrder","Cancel---- ZJZH = "+app.tradeRegistry.accountNo);
	        app.tradeAdapter.requestCancelEntrust(myzjzh, wtbh, zqbd, zqdm,scdm, 
	                mmlb, wtsl, wtjg,jypb);
	    }

	 /**
	  * arg1 7 and 28 are handled; any other value is ignored.
	  */
	 protected void handleResponse(Message msg){
		 
       	// arg1 7 is a list query reply. The loading footer is hidden if a page request was
       	// pending, and if a cancel has been acknowledged since the last reply, the selected
       	// order's entries are removed before the new result is loaded and the adapter notified.
       	if(msg.arg1==7){
		   	 
		   	 	if(requesting){
		   	 		requesting = false;
		   	 		listAdapter.setFooterVisible(false);
		   	 	}	
		   	 
       		if(needsRefresh){
    	   		needsRefresh = false;
    	   	
    	   		detailRows.remove(rowData);
    	   		summaryRows.remove(paramData);
    	   		rows.remove(tradeAccount);
       		}
			recordSet = (QueryResult) msg.obj;
			loadListData();
			listAdapter.notifyDataSetChanged();
		}
	   	else if(msg.arg1==28){
	   		 
	   		 // arg1 28 acknowledges the cancel. The spinner shown by sendCancelRequest is hidden,
	   		 // a notice appears, and page 1 of the list is re-queried through the base class
	   		 // methods. That reply then takes the arg1 7 path with needsRefresh set.
	   		 Logger.info("HGT_TradeBuySell_CancelOrder", "proc_MSG_UPDATE_DATA  Func_DisEntrust");
	   		 
	   		 hideLoading();
	   		 
	   		 lockDialog = new AlertDialog.Builder(app.mainTabHost).setMessage("撤单请求已发送！").
            	 setPositiveButton("确定", new CancelResultOkListener(this)).
            	 create();
             lockDialog.show(); 
             
             needsRefresh = true;
             
             app.skipNextQuery=false;
             super.loadFuncInfo();
             super.sendRequest(1);
             
	   	 }
	 	
	 }
	
	
}
