/*
 * Handles a tap on a row of the modify-order list and, when the row qualifies, passes it to the
 * host activity's trade page. The row index selects entries in the owner's listItems, paramMaps
 * and dataMaps lists, so those lists must stay in the same row order. The row's parameter map is
 * checked in sequence: first its "改单标志" value, then its "市场代码" value, then the buy/sell flag
 * against the configured jump indices. Only when every check passes are the row's maps stored on
 * the host activity and its two sub-title bars switched.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class ModifyOrderItemClickListener implements AdapterView.OnItemClickListener {
    /*synthetic*/ final TradeBuySell_ModifyOrder modifyOrder;

    ModifyOrderItemClickListener(TradeBuySell_ModifyOrder order) {
        modifyOrder = order;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long id) {
        // Taps at or beyond listItems.size() fall through with no effect; for example, row index 5
        // with 5 items does nothing.
        if (i < modifyOrder.listItems.size()) {
            // Taps that arrive while the list is still scrolling are ignored, so a fling does not
            // open a row.
            if (modifyOrder.listView.scrollState == HVListView.STATE_SCROLLING) {
                Logger.verbose("TradeBuySell_ModifyOrder", "onItemClick--->Scrolling");
                return;
            }
            // The flag is stored on the owner before any check, so a row that is rejected later
            // still leaves buySellFlag updated.
            modifyOrder.buySellFlag = modifyOrder.getBuySellFlag(i);
            Map map = modifyOrder.paramMaps.get(i);
            if (map == null) {
                Logger.error("TradeBuySell_ModifyOrder", "onItemClick--->data==null");
                return;
            }
            String flag = (String)map.get("改单标志");
            if (flag == null) {
                Logger.error("TradeBuySell_ModifyOrder", "onItemClick--->flag_modify==null");
                return;
            }
            // A non-numeric flag falls back to 0, which lets the row continue; only the value 1
            // blocks modification.
            int flag_modify;
            try {
                flag_modify = Integer.parseInt(flag);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                flag_modify = 0;
            }
            // A flag of 1 shows an alert and stops before the market code is read.
            if (flag_modify == 1) {
                new AlertDialog.Builder(modifyOrder.app.mainTabHost).setTitle("提示").setMessage("该委托记录不允许改单！").setPositiveButton("确定", new ModifyOrderDialogListener(this)).create().show();
                return;
            }
            String scdm = (String)map.get("市场代码");
            if (scdm == null) {
                Logger.error("TradeBuySell_ModifyOrder", "onItemClick--->scdm==null");
                return;
            }
            // Unlike the flag above, this parse has no fallback, so a non-numeric market code
            // throws out of the handler.
            int type = Integer.parseInt(scdm);
            Logger.debug("TradeBuySell_ModifyOrder", "onItemClick--->type = " + type);
            // A row with any market code other than 9 passes every check but changes nothing.
            if (type == 9) {
                if (modifyOrder.buySellFlag == 2) {
                    Logger.debug("TradeBuySell_ModifyOrder", "--->Sell");
                    // A negative function or sub index is rejected before any host state changes,
                    // so the host is never left half updated.
                    if (modifyOrder.queryConfig.info.sellJumpFunc < 0 || modifyOrder.queryConfig.info.sellJumpSub < 0) {
                        Logger.error("TradeBuySell_ModifyOrder", "onItemClick--->change_index<0!");
                        return;
                    } else {
                        // The host's pause flag and both maps are set first, then the two
                        // sub-title bars are moved to the configured indices.
                        modifyOrder.hostActivity.isPaused = true;
                        modifyOrder.hostActivity.stateMap = modifyOrder.dataMaps.get(i);
                        modifyOrder.hostActivity.extraMap = modifyOrder.paramMaps.get(i);
                        modifyOrder.hostActivity.subTitle1.setSelectedButtonByIndex(modifyOrder.queryConfig.info.sellJumpFunc);
                        modifyOrder.hostActivity.subTitle2.setSelectedButtonByIndex(modifyOrder.queryConfig.info.sellJumpSub);
                    }
                } else if (modifyOrder.buySellFlag == 1) {
                    Logger.debug("TradeBuySell_ModifyOrder", "--->Buy");
                    if (modifyOrder.queryConfig.info.buyJumpFunc < 0 || modifyOrder.queryConfig.info.buyJumpSub < 0) {
                        Logger.error("TradeBuySell_ModifyOrder", "onItemClick--->change_index<0!");
                        return;
                    } else {
                        modifyOrder.hostActivity.isPaused = true;
                        modifyOrder.hostActivity.stateMap = modifyOrder.dataMaps.get(i);
                        modifyOrder.hostActivity.extraMap = modifyOrder.paramMaps.get(i);
                        modifyOrder.hostActivity.subTitle1.setSelectedButtonByIndex(modifyOrder.queryConfig.info.buyJumpFunc);
                        modifyOrder.hostActivity.subTitle2.setSelectedButtonByIndex(modifyOrder.queryConfig.info.buyJumpSub);
                    }
                } else {
                    // A buySellFlag other than 1 or 2 is logged and the tap is ignored.
                    Logger.error("TradeBuySell_ModifyOrder", "HK--->m_BuySell_flag error!");
                    return;
                }
            }
            return;
        }
	}
}
