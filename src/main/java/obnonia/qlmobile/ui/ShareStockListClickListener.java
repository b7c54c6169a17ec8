/*
 * Opens the shared SearchWindow from the settings screen in mode 1, anchored on the layout_base
 * view, with setting.activity as its host.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.view.View;

import obnonia.qlmobile.datong.R;

class ShareStockListClickListener
    implements android.view.View.OnClickListener
{

    final StockSetting setting;

    public void onClick(View v)
    {
        View contentView = setting.findViewById(R.id.layout_base);
        setting.app.setMainHandler(setting.helper);
        Handler mainHandler = setting.app.getMainHandler();
        // setMainHandler runs first, so the handler read back and given to getInstance is
        // setting.helper's.
        SearchWindow view = SearchWindow.getInstance(setting.app, setting.context, mainHandler, contentView);
        view.setMode(1);
        view.setHostActivity(setting.activity);
        view.show();
    }

    ShareStockListClickListener(StockSetting setting)
    {
        this.setting = setting;
    }
}
