/*
 * Exit button of the splash network-error dialog: it finishes the splash activity and then ends
 * the process.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ExitAppClickListener
    implements DialogInterface.OnClickListener
{
  final SplashHandler handler ;
    
  ExitAppClickListener( SplashHandler handler )
  {
    this.handler = handler ;
  }
    
  @Override
  public void onClick( DialogInterface dialog, int which )
  {
    handler.activity.finish() ;
    // exit(0) stops the whole process, including any other activities and threads, not just this
    // screen.
    System.exit( 0 ) ;
  }
}
