/*
 * Exit button for splash dialogs. It finishes the activity and then ends the process with
 * System.exit(0), which also stops any running threads.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ExitSplashClickListener
    implements DialogInterface.OnClickListener
{
  final SplashActivity activity ;
    
  ExitSplashClickListener( SplashActivity activity )
  {
    this.activity = activity ;
  }

  @Override
  public void onClick( DialogInterface dialog, int which )
  {
    activity.finish() ;
    System.exit( 0 ) ;
  }
}
