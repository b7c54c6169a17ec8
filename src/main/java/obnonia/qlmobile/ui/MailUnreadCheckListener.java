/*
 * Keeps the semicolon-separated filterText id list in step with the receive check box: unchecking
 * adds the current broker's id and checking removes it. In both cases the mail handler is set
 * first and the updated list is then sent to the server.
 */
package obnonia.qlmobile.ui;

import android.widget.CompoundButton;

import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;

class MailUnreadCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final MailActivity activity;

    MailUnreadCheckListener(MailActivity activity)
    {
        this.activity = activity;
    }

    private static boolean hasId(String list, String id)
    {
        // Wrapping both sides in ';' matches whole ids only, e.g. id "3" is found in "13;3" but
        // not in "13".
        return (";" + list + ";").contains(";" + id + ";");
    }

    private static String removeId(String list, String id)
    {
        String s = ";" + list + ";";
        // The loop catches adjacent repeats that one replace pass skips: ";7;7;" becomes ";7;" and
        // then ";". A plain case: "5;7;9" without 7 gives "5;9".
        while(s.contains(";" + id + ";"))
            s = s.replace(";" + id + ";", ";");
        return s.length() < 2 ? "" : s.substring(1, s.length() - 1);
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        activity.currentBroker.checked = flag;
        if(activity.filterText == null)
        {
            Logger.debug("mail", "unReceive null");
            activity.filterText = new String();
        } else
        {
            // Collapsing ";;" stops empty entries from building up in the list.
            activity.filterText = activity.filterText.replaceAll(";;", ";");
        }
        if(flag)
        {
            if(hasId(activity.filterText, activity.currentBroker.id))
                if(activity.filterText.indexOf(";") < 0)
                    activity.filterText = activity.filterText.replaceAll(activity.currentBroker.id, "");
                else
                    activity.filterText = removeId(activity.filterText, activity.currentBroker.id);
        } else
        if(!hasId(activity.filterText, activity.currentBroker.id))
            if(activity.filterText.length() == 0)
                activity.filterText = activity.filterText + activity.currentBroker.id;
            else
                activity.filterText = activity.filterText + ";" + activity.currentBroker.id;
        activity.app.setMailHandler(activity.helper);
        RequestSender.send(activity.app.getMailRequest(), activity.app.userAccount, "" + activity.app.appInfo.version, activity.app.appInfo.deviceToken, activity.filterText, 0);
    }
}
