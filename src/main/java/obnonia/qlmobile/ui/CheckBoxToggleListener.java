/*
 * Lets a tap anywhere on a broker row flip that row's checkbox.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxToggleListener
    implements View.OnClickListener
{
  final SendMailBrokerListAdapter adapter ;
  final CheckBox     checkBox ;

  CheckBoxToggleListener( SendMailBrokerListAdapter adapter, CheckBox checkBox )
  {
      this.adapter  = adapter ;
      this.checkBox = checkBox ;
  }

  @Override
  public void onClick( View v )
  {
      boolean checked = checkBox.isChecked() ;
      // setChecked fires the row's BrokerCheckChangeListener, which adds the broker to
      // selectedBrokers or removes it.
      checkBox.setChecked( !checked ) ;
  }
}
