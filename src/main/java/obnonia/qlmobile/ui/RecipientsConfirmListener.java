/*
 * Turns the confirmed broker choices into three values on the send-mail activity. recipientEdit
 * gets a ";"-joined list of names. brokerId gets every individual id, with each group expanded to
 * its members. selectedId gets the picked ids, with group ids kept unexpanded. Each id appears
 * only once in both id lists, and both lists are rebuilt from empty on every confirm.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

import java.util.ArrayList;

import obnonia.qlmobile.model.Broker;
import obnonia.qlmobile.tools.Logger;

class RecipientsConfirmListener
    implements DialogInterface.OnClickListener
{
  final SendMailActivity activity ;

  RecipientsConfirmListener( SendMailActivity activity )
  {
    this.activity = activity ;
  }

  @Override
  public void onClick( DialogInterface dialog, int which )
  {
    int len = activity.selectedBrokers.size() ;
    Logger.debug( SendMailActivity.TAG, activity.selectedBrokers.toString() ) ;
    String name = "" ;
    activity.brokerId = "" ;
    activity.selectedId = "" ;
    for ( int i = 0 ; i < len ; i++ )
    {
      Broker broker = (Broker)activity.selectedBrokers.get( i ) ;
      if ( name.length() == 0 )
      {
        name += broker.name ;
      }
      else
      {
        // A name is skipped when the name string already contains it, even only as a substring, so
        // "Li" is not added after "Li Ming".
        if(!name.contains(broker.name))
        name += ";" + broker.name ;
      }
      if ( broker.isGroup )
      {
        ArrayList groups = (ArrayList)activity.app.mailActivity.groupedBrokers.get( broker.id ) ;
        // For a group missing from groupedBrokers, continue also skips the selectedId step below,
        // so that group's id is left out of both lists.
        if ( groups == null )
        {
          Logger.warn( SendMailActivity.TAG, "showBrokersChoooseDialog--->list==null!" ) ;
          continue ;
        }
        int cnt = groups.size() ;
        for ( int j = 0 ; j < cnt ; j++ )
        {
          Broker temp = (Broker)groups.get( j ) ;
          
          //同一个人可能被设置到多个组中，只保存一次
          if(!containsId(activity.brokerId, temp.id))
            activity.brokerId += ( temp.id + ";" ) ;
         
        }
      }
      else
      {
        if(!containsId(activity.brokerId, broker.id))
          activity.brokerId += (broker.id + ";");
      }
      if(!containsId(activity.selectedId, broker.id))
        activity.selectedId += (broker.id + ";");
    }
    activity.recipientEdit.setText( name ) ;
  }

  /**
   * Prefixing ";" lets the first entry match too. For list "12;34;", id "34" is found as ";34;",
   * while id "3" is not, since ";3;" never appears.
   */
  private static boolean containsId( String list, String id )
  {
    return ( ";" + list ).contains( ";" + id + ";" ) ;
  }
}
