/*
 * Dispatches trade replies to the RR_TradeBuySell_ZJHK form on its looper's thread. message.what
 * sets the kind of outcome. 200 carries a QueryResult whose reply type is in arg1, 201 is an
 * error, and 202 to 204 go to the owner's timeout, disconnect and lock hooks. Query replies end
 * the busy state and copy result columns, read by fixed index, into the form's views. The order
 * reply shows a dialog, resets the form, and asks for a new asset summary through the owner's
 * response handler.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.tools.Logger;

class QueryResultHandler extends Handler{
	final RR_TradeBuySell_ZJHK owner;
	QueryResultHandler(RR_TradeBuySell_ZJHK b)
	{
		owner = b;
	}
	public void handleMessage(Message message) {
	    switch (message.what) {
	    case 200:
	    	if( message.arg1 == 115 )
	    	{

    			owner.endRequest(false);
    			
    			owner.onRefresh();
    			
    			QueryResult result = (QueryResult)message.obj;
    			result.moveToFirst();
    			
    			String str = "";                       
    			str =  result.getString(23);             
    			owner.txtFzzjeNum.setText(str);         
    			
    			// functionId 2023 takes column 33 for txtFzzlxNum; any other value takes column
    			// 41.
    			if(2023 == owner.functionId)           
                {                                       
                    str = result.getString(33);                        
                }                                       
                else
                {                                       
                    str = result.getString(41);
                }
    			owner.txtFzzlxNum.setText(str);
    			
    			result.getString(24);
    			
    			// Columns 21 to 45 of the first row are logged, one line per column, for
    			// inspection.
    			for(int i = 21 ; i < 46 ; i++)
    			{
    				Logger.debug("RR_TradeBuySell_ZJHK", "数据:" + result.getString(i) + "//id:" + i);
    			}
	    	}
	    	else if( message.arg1 == 2 )
	    	{
    			// Unlike the other replies, this kind does not call endRequest or onRefresh. It
    			// only fills txtKyzjNum from column 21.
    			QueryResult result = (QueryResult)message.obj;
    			result.moveToFirst();
    			String str = result.getString(21);
    			owner.txtKyzjNum.setText(str);
	    	}
	    	else if( message.arg1 == 124 )
	    	{
    			
    			owner.endRequest(false);
    			
    			owner.onRefresh();
    			
    			QueryResult result = (QueryResult)message.obj;
    			QueryResult r = result;
    			int count = r.getRowCount();
    			for (int i = 0; i < count; i++) 
    			{
    				r.moveTo(i);
    				String code = r.getString(10);
    				String no = owner.editNo.getText().toString();
    				
    				String price = r.getString(62);
    				String o_id = r.getString(40);
    				// Each row whose column 40 equals the typed number copies its column 62 into
    				// the price field, and later matches overwrite earlier ones.
    				if (owner.editNo.getText().toString().equals(o_id)) 
    	    		{
    					owner.editTradePrice.setText(""+price);
    	    		}
    				// On the first row whose column 10 equals the typed number, columns 26 and 28
    				// are shown and their sum is written to the price field. This replaces any
    				// price copied above, and the loop stops.
    				if(code.equals(no))
    				{
    					code = r.getString(26);
    					owner.txtFzjeNum.setText(code); 
    					
    					double d_count = 0 ;
        				double d_je = 0 ;
        				double d_lx = 0 ;
        				try {
        					
        					d_je = Double.parseDouble(code);
        	    			
        				} catch (NumberFormatException e) {
        					// A column that cannot be parsed counts as 0. For example, "12.5" with
        					// "x" gives a sum of 12.5.
        					d_je = 0;
        					e.printStackTrace();
        				}
    					
    					code = r.getString(28);
    					owner.txtFzlxNum.setText(code);
    					
    					
    					try {
    						d_lx = Double.parseDouble(code);
    					} catch (NumberFormatException e) {
    						e.printStackTrace();
    					}
    					
    					// "1000.00" plus "3.25" gives 1003.25. String.valueOf always writes at
    					// least one decimal, so 1000 plus 0 gives "1000.0".
    					d_count = d_je + d_lx;
    					Logger.debug("RR_TradeBuySell_ZJHK", "Func_RZRQ_Query_RZDetail--->d_count = " + d_count
    							+ ", d_je = " + d_je
    							+ ", d_lx = " + d_lx);
    					
    					String str_count = String.valueOf(d_count);
    					Logger.debug("RR_TradeBuySell_ZJHK", "Func_RZRQ_Query_RZDetail--->m_edit_trade_amount = " + owner.editTradeAmount
    							+ ", str_count = " + str_count);
    					owner.editTradePrice.setText(str_count);
    					break;
    				}
    				
    				
    			}
	    	}
	    	else if (message.arg1 == 131) 
			{
	    		owner.endRequest(false);
	    		
	    		QueryResult result = (QueryResult)message.obj;
				result.moveToFirst();

				String str = result.getString(19); 
				// On success, field 19 is shown as the message, the form is reset and the reply handler
				// is registered again.
				owner.resultDialog = new AlertDialog.Builder( owner.app.mainTabHost )
				.setTitle( "委托成功" )
				.setMessage( str )
				.setPositiveButton( "确定", new OkClickListener(this) )
				.create();
				owner.resultDialog.show();
				
				owner.resetForm();
				owner.app.tradeAdapter.setHandler( owner.responseHandler );
				owner.app.tradeAdapter.requestAssetSummary(0);
			}
	    	
	        break;
	    case 201:
	    	// Error type 20 closes all dialogs and returns at once, so it is the only path that
	    	// skips super.handleMessage.
	    	if (message.arg1 == 20) {
	    		owner.endRequest( false );
	    		owner.closeAllDialogs();
	    		return;
			} else {
				// Other errors are reported first. obj is then cast to String for the check below.
				owner.onErrorMessage(message);
				String errInfo = (String)message.obj;
				// Only an exact match with the fixed wrong-password message sets the app's
				// passwordFirstPopup flag.
				if (errInfo.compareTo("委托密码有误") == 0) {
					//提示密码输入错误
					Logger.debug("RR_TradeBuySell_ZJHK", " PasswordFirstPopup = true");
					owner.app.passwordFirstPopup = true;
				}
				
			}

	        break;
	    case 202:
	        owner.onTimeout( message );
	        break;
	    case 203:
	        owner.onDisconnect( message );
	        break;
	    case 204:
	    	owner.onLock( message );
	        break;
	    default:
	        break;
	    }
	    super.handleMessage(message);
	}
	
}
