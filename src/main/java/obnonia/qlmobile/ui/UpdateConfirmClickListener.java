package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * OK on the start-up update prompt: opens the update address in the browser and ends the app, so
 * the old version does not go on to the main screen.
 */
class UpdateConfirmClickListener
    implements DialogInterface.OnClickListener
{
  final SplashHandler handler ;

  UpdateConfirmClickListener( SplashHandler handler )
  {
    this.handler = handler ;
  }

  @Override
  public void onClick( DialogInterface dialog, int which )
  {
    Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( handler.activity.app.tradeUser ) ) ;
    handler.activity.startActivity( intent ) ;
    handler.activity.finish() ;
    System.exit( 0 ) ;
  }
}
