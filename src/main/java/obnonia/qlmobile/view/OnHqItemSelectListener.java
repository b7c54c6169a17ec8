/*
 * Callback that receives the StockInfo of a selected item.
 */
package obnonia.qlmobile.view;

import obnonia.qlmobile.data.StockInfo;

public interface OnHqItemSelectListener
{
    void onItemSelected(StockInfo item);
}
