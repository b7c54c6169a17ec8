/*
 * Token implementation that holds a StockInfoActivity reference and declares no methods of its
 * own.
 */
package obnonia.qlmobile.ui;

import obnonia.qlmobile.callbacks.Token;

class StockInfoDataCallback
    implements Token
{

    final StockInfoActivity activity;

    StockInfoDataCallback(StockInfoActivity activity)
    {
        this.activity = activity;
    }
}
