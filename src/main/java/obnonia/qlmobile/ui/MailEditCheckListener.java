/*
 * Keeps the adapter's selectedItems in step with one row's checkbox. Ticking appends the row's
 * mail, and unticking removes the first entry with the same mailId.
 */
package obnonia.qlmobile.ui;

import android.widget.CompoundButton;

import obnonia.qlmobile.model.BrokerMail;

class MailEditCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final MailEditAdapter adapter;
	final BrokerMail		item;
	
	MailEditCheckListener(MailEditAdapter adapter ,BrokerMail item)
	{
		this.adapter = adapter;
		this.item = item;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (isChecked == true)
		{
			adapter.selectedItems.add(item);
		}
		else
		{
			int size = adapter.selectedItems.size();
			for (int i = 0; i < size; i++)
			{
				if (((BrokerMail) adapter.selectedItems.get(i)).mailId == item.mailId)
				{
					// The break after the first match means only one entry is removed, even if the
					// same mail was appended more than once.
					adapter.selectedItems.remove(i);
					break;
				}
			}
		}
	}
}
