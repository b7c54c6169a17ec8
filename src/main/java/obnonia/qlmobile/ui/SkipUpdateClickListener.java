package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * Cancel on the update prompt goes on to the main screen without updating.
 */
class SkipUpdateClickListener
    implements DialogInterface.OnClickListener
{
  final SplashHandler handler ;
    
  SkipUpdateClickListener( SplashHandler handler )
  {
    this.handler = handler ;
  }
    
  @Override
  public void onClick( DialogInterface dialog, int which )
  {
    handler.activity.progressBar.setVisibility( View.GONE ) ;
    handler.activity.openMainScreen() ;
  }
}
