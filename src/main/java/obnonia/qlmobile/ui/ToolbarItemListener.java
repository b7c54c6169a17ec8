/*
 * Toolbar listener that passes the selected item index to activity.switchView, with true as the
 * second argument.
 */
package obnonia.qlmobile.ui;

import obnonia.qlmobile.toolbar.ToolbarListener;

class ToolbarItemListener
    implements ToolbarListener
{

    final StockInfoActivity activity;

    public void onSelected(int arg0)
    {
        activity. switchView(arg0, true);
    }

    ToolbarItemListener(StockInfoActivity activity)
    {
        this.activity = activity;
    }
}
