/*
 * Handles a press on a first-level tab button and ignores a press on the tab that is already
 * selected. Code 30000 opens the settings screen and keeps the old selection. Bank-transfer
 * functions reset the cached bank data. Otherwise the menu style decides between a content list
 * and a second-level title bar, and a code with no name loads content by id.
 */
package obnonia.qlmobile.trade.ui;

import android.content.Intent;
import android.view.View;

import obnonia.qlmobile.config.MenuStyle;
import obnonia.qlmobile.tools.Logger;

class TabHostButtonListener implements ViewActionListener
{
    final TradeTabHost_Base host;

    TabHostButtonListener(TradeTabHost_Base host)
    {
        this.host = host;
    }

    @Override
    public void onViewAction(View _view, int _id, int _value, String _text)
    {
        if (host.selectedIndex1 == _value) {
            return;
        }

        host.clearMessageList();
        String funcName;

        funcName = host.getNameByCode(_value);

        // 30000 opens the trade settings screen instead of a tab
        if (_value == 30000) {
            Intent preIntent = new Intent(host, TradeSettingPreference.class);
            host.startActivity(preIntent);
            // The previous button is selected again because selectedIndex1 was left unchanged for
            // the settings screen.
            host.subTitle1.setSelectedButtonById(host.selectedIndex1);
            return;
        }

        if ("s_银证转帐".equals(funcName) ||
                "s_融资融券转帐".equals(funcName) || "s_银证转账".equals(funcName)) {
            host.app.tradeRegistry.defaultBankCode = null;
            host.app.tradeRegistry.clearBankLists();
        }

        host.selectedIndex1 = _value;

        if (funcName != null && funcName.length() > 0) {
            MenuStyle menuStyle = host.app.rightsManager.getMenuStyle(funcName);
            // A missing style only logs a warning; selectedIndex1 is already updated, so the tab
            // counts as selected while the content stays unchanged.
            if (menuStyle == null) {
                Logger.warn(host.TAG, "m_subTitle_1.onButtonChanged--->style==null");
            } else if (menuStyle.type == 1)
            {
                host.subTitle2.setVisibility(View.GONE);
                host.updateContentList(funcName);
                host.setContentByView(host.menuList);
            } else {
                host.subTitle2.setVisibility(View.VISIBLE);
                host.updateSubTitle2(funcName);
            }
        } else {
            host.subTitle2.setVisibility(View.GONE);
            host.setContentByFunctionId(_value);
        }
    }
    ;
}
