/*
 * Retry button of the splash network-error dialog: it shows progress again and restarts login. The
 * dialog cannot be cancelled, so this and Exit are the only ways out.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.view.View;

class RetryConnectClickListener
    implements DialogInterface.OnClickListener
{
  final SplashHandler handler ;
    
  RetryConnectClickListener( SplashHandler handler )
  {
    this.handler = handler ;
  }
    
  @Override
  public void onClick( DialogInterface dialog, int which )
  {
    handler.activity.progressBar.setVisibility( View.VISIBLE ) ;
    handler.activity.login() ;                              
  }
}
