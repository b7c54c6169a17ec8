/*
 * Dialog button on the splash screen that only cancels the dialog. The activity reference is
 * stored but not used.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class CancelDialogListener
    implements DialogInterface.OnClickListener
{
  final SplashActivity activity ;

  CancelDialogListener( SplashActivity activity )
  {
    this.activity = activity ;
  }

  @Override
  public void onClick( DialogInterface dialog, int which )
  {
    dialog.cancel() ;
  }
}
