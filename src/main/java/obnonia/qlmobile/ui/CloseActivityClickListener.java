/*
 * Closes the send-mail screen when its button is clicked.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class CloseActivityClickListener
    implements View.OnClickListener
{
  final SendMailActivity activity ;

  CloseActivityClickListener( SendMailActivity activity )
  {
    this.activity = activity ;
  }

  @Override
  public void onClick( View v )
  {
    activity.finish() ;
  }
}
