/*
 * Dialog listener that starts a new login. It marks a relogin as pending, resets rights, makes the
 * activity's helper the net handler, and then sends the login request over the main net client.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

import obnonia.qlmobile.net.RequestSender;

class ReloginClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final BaseActivity activity;

    public void onClick(DialogInterface dialog, int which)
    {
        activity.app.reloginPending = true;
        activity.app.resetRights();
        activity.app.setNetHandler(activity.helper);
        RequestSender.sendLogin(activity.app.mainNetClient, activity.app.appInfo, activity.app.userAccount, activity.app.versionText);
    }

    ReloginClickListener(BaseActivity activity)
    {
        this.activity = activity;
    }
}
