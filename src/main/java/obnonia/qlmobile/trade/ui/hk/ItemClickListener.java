/*
 * Turns a tap on the order list into a jump to the buy or sell modify page. Taps during scrolling,
 * past the row count, or on rows with missing data, marked as not modifiable, or with a market
 * code other than 12 end early. Only market 12 rows of buy/sell type 1 or 2 with non-negative jump
 * indexes go on: their detail and summary maps are handed to the host activity, then its two title
 * bars are switched to the configured tab indexes.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

/**
 * 列表点击监听器
 *
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	
	final private HGT_TradeBuySell_ModifyOrder owner;
	
	ItemClickListener(HGT_TradeBuySell_ModifyOrder owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		String symbolid = "";
		Map<String, Object> data = null;
		
		// 1.当列表在Scrolling时，不响应点击事件
		if (owner.listView.scrollState == HVListView.STATE_SCROLLING) {
			Logger.verbose("HGT_TradeBuySell_ModifyOrder",
					"onItemClick--->Scrolling");
			return;
		}

		// Only rows is bounds-checked; summaryRows and detailRows are read at the same position,
		// so they need at least as many entries.
		if (arg2 >= owner.rows.size()) {
			return;
		} else {
			// selectedIndex is set before the later checks, so it holds the tapped row's type even
			// when the tap ends early.
			owner.selectedIndex = owner.getBuySellType(arg2);
			// 页面跳转
			data = (Map<String, Object>) owner.summaryRows.get(arg2);
			if(data == null){
				Logger.error("HGT_TradeBuySell_ModifyOrder","onItemClick--->data==null");
				return;
			}
			
			String flag_modify = (String) data.get("改单标志");
			if(flag_modify==null){
				Logger.error("HGT_TradeBuySell_ModifyOrder", "onItemClick--->flag_modify==null");
				return;
			}
			
			// A flag that fails to parse stays 0 and the row is treated as modifiable; only the
			// value 1 shows the refusal dialog.
			int flag_modify_int = 0;
			try {
				flag_modify_int = Integer.parseInt(flag_modify);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if(flag_modify_int==1){
				new AlertDialog.Builder(owner.app.mainTabHost)
				   .setTitle("提示")
				   .setMessage("该委托记录不允许改单！")
				   .setPositiveButton("确定", new NoOpDialogListener(this))
				   .create()
				   .show();
				return;
			}
			
			symbolid = (String) data.get("市场代码");
			if(symbolid==null){
				Logger.error("HGT_TradeBuySell_ModifyOrder", "onItemClick--->scdm==null");
				return;
			}
			int scdm=Integer.parseInt(symbolid);
			Logger.debug("HGT_TradeBuySell_ModifyOrder", "onItemClick--->type = "+scdm);
			
			// Market 9 and every code but 12 end the click silently, with no message.
			if(scdm==9){
				return;
			}
			else
			{
				// 仅港股通(市场代码12)的委托跳转到改单界面
				if(scdm==12)
				{
					// selectedIndex comes from getBuySellType: 2 takes the sell jump indexes, 1
					// the buy ones, and any other value is logged and ignored.
					if (owner.selectedIndex == 2) {
						Logger.debug("HGT_TradeBuySell_ModifyOrder", "--->Sell");
						/*
						 * 判断当前页面变换的位置，上下班位置信息会影响下班的画面表示，必须和上班同步
						 */
						if (owner.funcInfo.info.sellJumpFunc >= 0 && owner.funcInfo.info.sellJumpSub >= 0) {
							// Both jump indexes must be non-negative; the row maps are stored on
							// the host before the title bar selections change the shown page.
							owner.hostActivity.isPaused = true; //判断刷新主框架列表标识
							owner.hostActivity.stateMap = (Map) owner.detailRows.get(arg2);
							owner.hostActivity.extraMap = (Map) owner.summaryRows.get(arg2);
							
							owner.hostActivity.subTitle1.setSelectedButtonByIndex(owner.funcInfo.info.sellJumpFunc);
							owner.hostActivity.subTitle2.setSelectedButtonByIndex(owner.funcInfo.info.sellJumpSub);
						} else {
							Logger.error("HGT_TradeBuySell_ModifyOrder","onItemClick--->change_index<0!");
							return;
						}
					} else if (owner.selectedIndex == 1){
						Logger.debug("HGT_TradeBuySell_ModifyOrder", "--->Buy");
						
						/*
						 * 判断当前页面变换的位置，上下班位置信息会影响下班的画面表示，必须和上班同步
						 */
						if (owner.funcInfo.info.buyJumpFunc >= 0 && owner.funcInfo.info.buyJumpSub >= 0) {
							owner.hostActivity.isPaused = true; //判断刷新主框架列表标识
							owner.hostActivity.stateMap = (Map) owner.detailRows.get(arg2);
							owner.hostActivity.extraMap = (Map) owner.summaryRows.get(arg2);
							
							owner.hostActivity.subTitle1.setSelectedButtonByIndex(owner.funcInfo.info.buyJumpFunc);
							owner.hostActivity.subTitle2.setSelectedButtonByIndex(owner.funcInfo.info.buyJumpSub);
						} else {
							Logger.error("HGT_TradeBuySell_ModifyOrder", "onItemClick--->change_index<0!");
							return;
						}
					}
					else{
						Logger.error("HGT_TradeBuySell_ModifyOrder",
								"US--->m_BuySell_flag error!");
						return;
					}
				}
			}
		}

	}

}
