/*
 * Handles a tap on a broker row by asking the adapter's activity either to show that broker's
 * mails or to open them, chosen by the broker's showArrow flag.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.model.Broker;

class BrokerClickListener implements View.OnClickListener
{

	final BrokerListAdapter adapter;

	final Broker			broker;

	BrokerClickListener(BrokerListAdapter adapter, Broker broker)
	{
		this.adapter = adapter;
		this.broker = broker;
	}

	public void onClick(View view)
	{
		if (broker.showArrow)
		{
			adapter.activity.showBrokerMails(broker);
		}
		else
		{
			adapter.activity.openBrokerMails(broker);
		}
	}
}
