package obnonia.qlmobile.ui;

import android.view.View;

class StockSettingDoneClickListener
    implements android.view.View.OnClickListener
{

    final StockSetting setting;

    public void onClick(View v)
    {
        // Uploads only when watchlistChangedInSetting is set (moves and deletes here set it), then sets
        // startFlagZ and finishes.
        if(setting.app.watchlistChangedInSetting)
            setting.app.startUploadNow();
        setting.app.backFromStockSetting = true;
        setting.finish();
    }

    StockSettingDoneClickListener(StockSetting setting)
    {
        this.setting = setting;
    }
}
