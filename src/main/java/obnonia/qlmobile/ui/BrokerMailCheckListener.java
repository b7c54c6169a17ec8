/*
 * Keeps the activity's pendingDeletes list in step with one mail's checkbox: checking adds the
 * mail and unchecking removes it.
 */
package obnonia.qlmobile.ui;

import android.widget.CompoundButton;

import obnonia.qlmobile.model.BrokerMail;

class BrokerMailCheckListener implements CompoundButton.OnCheckedChangeListener
{

    final BrokerMail mail;
    final BrokerMailsEditActivity activity;

    BrokerMailCheckListener(BrokerMailsEditActivity brokermailseditactivity, BrokerMail brokermail)
    {
        activity = brokermailseditactivity;
        mail = brokermail;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // Unchecking removes only the first entry with the same mailId, and does nothing if no
        // entry matches.
        if(!flag)
        {
            int i = activity.pendingDeletes.size();
            for(int j = 0; j < i; j++)
            {
                if(((BrokerMail)activity.pendingDeletes.get(j)).mailId != mail.mailId)
                    continue;
                activity.pendingDeletes.remove(j);
                break;
            }

        } else
        {
            // Checking appends the mail without looking for an existing entry.
            activity.pendingDeletes.add(mail);
        }
    }
}
