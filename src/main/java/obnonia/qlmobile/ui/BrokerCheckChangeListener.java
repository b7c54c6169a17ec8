/*
 * Keeps the send-mail activity's selectedBrokers list in step with the broker checkboxes. Checking
 * a box appends that row's broker unless an entry with the same trimmed id is already there.
 * Unchecking removes it. The list adapter attaches one of these listeners to each row as the row
 * is bound.
 */
package obnonia.qlmobile.ui;

import android.widget.CompoundButton;

import obnonia.qlmobile.model.Broker;
import obnonia.qlmobile.tools.Logger;

class BrokerCheckChangeListener
    implements CompoundButton.OnCheckedChangeListener
{
  final SendMailBrokerListAdapter adapter ;
  final Broker       broker ;
    
  BrokerCheckChangeListener( SendMailBrokerListAdapter adapter, Broker broker )
  {
      this.adapter   = adapter ;
      this.broker    = broker ;
  }
  
  @Override
  public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
  {
      if ( isChecked )
      {
        // The duplicate scan matters because the adapter calls setChecked each time a row is
        // bound, which can fire this listener again for a broker already in the list.
        int selectNum = adapter.activity.selectedBrokers.size() ;
        
        // 判断重复
        boolean dump = true ;
        for ( int i = 0 ; i < selectNum ; i++ )
        {
          Broker temp = (Broker)adapter.activity.selectedBrokers.get( i ) ;
          if ( temp.id.trim().equals( broker.id.trim() ) )
          {
            // 有重复不添加
            dump = false ;
            break ;
          }
        }
        
        if ( dump )
        {
          adapter.activity.selectedBrokers.add( broker ) ;
          Logger.debug( SendMailActivity.TAG, "this choosed:::;" + broker.id ) ;
        }
      }
      else
      {
        // 从列表中移除
        adapter.activity.selectedBrokers.remove( broker ) ;
        // Besides removing this exact object, the first remaining entry with the same id is also
        // removed, so a different Broker instance for the same person is dropped too.
        int size = adapter.activity.selectedBrokers.size() ;
        for ( int i = 0 ; i < size ; i++ )
        {
          Broker temp = (Broker)adapter.activity.selectedBrokers.get( i ) ;
          if ( temp.id.equals( broker.id ) )
          {
            adapter.activity.selectedBrokers.remove( i ) ;
            break ;
          }
        }
      }
    }
}
