/*
 * Reuses the parent's query-list setup, then gives list items a finance-contract click listener;
 * setupQueryList must run after super builds listView.
 */
package obnonia.qlmobile.trade.ui;

public class Layout_Finance_Query_Contract extends Layout_Trade_Query {
	public static final String CLASS_NAME = Layout_Finance_Query_Contract.class.getSimpleName();
	
	@Override
	protected void setupQueryList() {
		super.setupQueryList();
		itemClickListener = new FinanceContractItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}

	protected Layout_Finance_Query_Contract() {
		super(null, null, 0);
	}
}
