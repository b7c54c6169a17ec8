/*
 * Refresh callback for the board constituent list: each onRefresh re-requests the owner's current
 * window, starting at dataOffset and covering pageSize rows, in the current sortMode.
 */
package obnonia.qlmobile.view;

import obnonia.qlmobile.tools.RefreshCallback;

/**
 *
 * 板块成分股刷新请求
 *
 */
class BanKuaiChengFenRequestListener implements RefreshCallback {
	final Ctrl_StockSort_BanKuai_ChengFen owner;

	BanKuaiChengFenRequestListener(
			Ctrl_StockSort_BanKuai_ChengFen ctrl_StockSort_BanKuai_ChengFen) {
		owner = ctrl_StockSort_BanKuai_ChengFen;
	}

	@Override
	public void onRefresh() {
		owner.requestStocks(owner.boardData.code, 
				owner.sortMode, 						
				owner.dataOffset,
				owner.pageSize); //获取股票数据
	}
}
