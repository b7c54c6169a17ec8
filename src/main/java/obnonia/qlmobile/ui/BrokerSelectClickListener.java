/*
 * Opens the activity's broker chooser when the recipient selector is tapped.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class BrokerSelectClickListener
    implements View.OnClickListener
{
  final SendMailActivity activity ;

  BrokerSelectClickListener( SendMailActivity activity )
  {
    this.activity = activity ;
  }

  @Override
  public void onClick( View v )
  {
    /// 选择交易员
    activity.showBrokerChooser();
  }
}
