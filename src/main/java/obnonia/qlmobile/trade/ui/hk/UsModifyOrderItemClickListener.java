/*
 * Handles a tap on a row of the order-change list. The row's extra map must carry a change flag
 * and a market code. For markets 32 to 35, the row's detail and extra maps go to the host tab
 * host, and both sub-title bars switch to the buy or sell target indexes from columnInfo.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class UsModifyOrderItemClickListener implements AdapterView.OnItemClickListener 
{
	final US_TradeBuySell_ModifyOrder modifyOrder;
	
	UsModifyOrderItemClickListener(US_TradeBuySell_ModifyOrder order) {
		modifyOrder = order;
	}
	
	@SuppressWarnings("rawtypes")
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// A tap that arrives while the list is still scrolling is ignored, so a fling does not
		// open a row.
		if (modifyOrder.listView.scrollState == HVListView.STATE_SCROLLING) {
			Logger.verbose("US_TradeBuySell_ModifyOrder", "onItemClick--->Scrolling");
			return;
		}			
		// Positions at or past the size of rowItems do nothing, and extendMaps is then read at the
		// same position.
		if (position < modifyOrder.rowItems.size()) {
			modifyOrder.selectedRow = modifyOrder.getBuySellType(position);      	
	      	Map<String, String> data = (Map<String, String>) modifyOrder.extendMaps.get(position);
	      	if (data == null) {
	      		Logger.error("US_TradeBuySell_ModifyOrder", "onItemClick--->data==null");
	      		return;
	      	}
	      	String flag = data.get("改单标志");
	      	if (flag == null) {
	      		Logger.error("US_TradeBuySell_ModifyOrder", "onItemClick--->flag_modify==null");
	      		return;
	      	}
	      	// A flag that cannot be parsed leaves flag_modify at 0, which lets the row through as
	      	// changeable.
	      	int flag_modify = 0;
				try {
					flag_modify = Integer.parseInt(flag);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
	        // A flag of 1 stops here with a message dialog; any other value continues to the
	        // market check.
	        if (flag_modify == 1) {
	        	// 不允许改单
	        	new AlertDialog.Builder(modifyOrder.app.mainTabHost).setTitle("提示").setMessage("该委托记录不允许改单！").setPositiveButton("确定", new ModifyOrderDialogClickListener(this)).create().show();			  			
	    		return;
	        }	        
			String scdm = data.get("市场代码");
			if (scdm == null) {
				Logger.error("US_TradeBuySell_ModifyOrder", "onItemClick--->scdm==null");
				return;
			}
			// Unlike the flag, the market code is parsed without a catch, so a non-numeric value
			// throws NumberFormatException out of onItemClick.
			int type = Integer.parseInt(scdm);
			Logger.debug("US_TradeBuySell_ModifyOrder", "onItemClick--->type = " + type);			
			switch (type) {
				// Market 9 and any code outside 32 to 35 take no action.
				case 9:					
				break;
					
				case 32:
				case 33:
				case 34:
				case 35:
					// selectedRow, from getBuySellType, chooses the side: 2 uses the sell jump
					// indexes, 1 uses the buy ones, and any other value only logs. A negative
					// index on the chosen side stops the switch.
					if (modifyOrder.selectedRow == 2) {
		    			Logger.debug("US_TradeBuySell_ModifyOrder", "--->Sell");
		    			if (modifyOrder.columnInfo.info.sellJumpFunc < 0 || modifyOrder.columnInfo.info.sellJumpSub < 0) {
		    				Logger.error("US_TradeBuySell_ModifyOrder", "onItemClick--->change_index<0!");
		    				return;
		    			}
		    			// isPaused and the row's two maps are placed on the host before the
		    			// sub-title selections below change the page.
		    			modifyOrder.hostTabHost.isPaused = true;
		    			modifyOrder.hostTabHost.stateMap = (Map) modifyOrder.detailMaps.get(position);
		    			modifyOrder.hostTabHost.extraMap = (Map) modifyOrder.extendMaps.get(position);		    			
		    			// The first bar takes the function index and the second takes the sub
		    			// index, in that order.
		    			modifyOrder.hostTabHost.subTitle1.setSelectedButtonByIndex(modifyOrder.columnInfo.info.sellJumpFunc);
		    			modifyOrder.hostTabHost.subTitle2.setSelectedButtonByIndex(modifyOrder.columnInfo.info.sellJumpSub);
	    			}
					else if (modifyOrder.selectedRow == 1) {
			   			 Logger.debug("US_TradeBuySell_ModifyOrder", "--->Buy");
			   			if (modifyOrder.columnInfo.info.buyJumpFunc < 0 || modifyOrder.columnInfo.info.buyJumpSub < 0) {
			   				Logger.error("US_TradeBuySell_ModifyOrder", "onItemClick--->change_index<0!");
		    				return;
			   			}
			   			// The buy path mirrors the sell path, reading buyJumpFunc and buyJumpSub
			   			// instead.
			   			modifyOrder.hostTabHost.isPaused = true;
			   			modifyOrder.hostTabHost.stateMap = (Map) modifyOrder.detailMaps.get(position);
			   			modifyOrder.hostTabHost.extraMap = (Map) modifyOrder.extendMaps.get(position);			   			
			   			modifyOrder.hostTabHost.subTitle1.setSelectedButtonByIndex(modifyOrder.columnInfo.info.buyJumpFunc);
			   			modifyOrder.hostTabHost.subTitle2.setSelectedButtonByIndex(modifyOrder.columnInfo.info.buyJumpSub);	
					} else {
						Logger.error("US_TradeBuySell_ModifyOrder", "US--->m_BuySell_flag error!");	
					}						
				break;
				
				default:
				break;
			}
		}
	}
}
