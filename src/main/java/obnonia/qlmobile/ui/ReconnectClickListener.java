/*
 * Reconnect button: logs the current user out and back in on the main connection, then moves the
 * tab host off menu ids 14 and 5 to menu id 2.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

import obnonia.qlmobile.net.RequestSender;

/**
 * 重连按钮(App重连)
 */
class ReconnectClickListener
    implements DialogInterface.OnClickListener
{
  final BaseActivity activity ;

  ReconnectClickListener( BaseActivity activity )
  {
    this.activity = activity ;
  }

  @Override
  public void onClick( DialogInterface dialog, int which )
  {
    // reloginPending and the helper handler are set first, so the replies to the logout and login
    // requests reach this activity.
    activity.app.reloginPending = true ;
    activity.app.setNetHandler( activity.helper ) ;
    RequestSender.sendLogout( activity.app.mainNetClient,
                                    activity.app.appInfo,
                                    activity.app.userAccount,
                                    activity.app.userName
                                  ) ;
    activity.app.logoutClear() ;
    activity.app.resetRights() ;
    // The handler is registered again after logoutClear and resetRights, right before the login
    // request goes out.
    activity.app.setNetHandler( activity.helper ) ;

    RequestSender.sendLogin( activity.app.mainNetClient,
                                   activity.app.appInfo,
                                   activity.app.userAccount,
                                   activity.app.versionText
                                 ) ;

    // Only menu ids 14 and 5 cause a switch to menu id 2; any other tab stays where it is.
    if ( activity.app.mainTabHost.curMenuId == 14 ||
           activity.app.mainTabHost.curMenuId == 5 )
    {
      activity.app.mainTabHost.setCurrentTabByMenuId( 2 ) ;
    }
  }
}
