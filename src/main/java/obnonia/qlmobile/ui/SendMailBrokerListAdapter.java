/*
 * List adapter for the broker chooser. Each broker is shown as a checkbox row, and a letter header
 * appears where the first letter of sortKey changes. Checkbox changes flow through
 * BrokerCheckChangeListener into the activity's selectedBrokers. The section table is built in the
 * constructor and rebuilt in notifyDataSetChanged, so callers must call notifyDataSetChanged after
 * changing the brokers list. checkedStates is indexed by position and must be at least as long as
 * the list.
 */
package obnonia.qlmobile.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.model.Broker;

class SendMailBrokerListAdapter
    extends BaseAdapter
    implements SectionIndexer
{
  final SendMailActivity activity ;
    
  private Context    context ;
  private List       brokers ;
  private HashMap    sectionIndexMap ;
  private String[]   sectionTitles ;
  private boolean[]  checkedStates ;
  
  private int position ;
    
  public SendMailBrokerListAdapter( SendMailActivity activity, Context context, List brokers, boolean[] checkedStates )
  {
    this.activity = activity ;
    
    this.context      = context ;
    this.brokers      = brokers ;
    this.sectionIndexMap = new HashMap() ;
    this.sectionTitles = new String[brokers.size()] ;

    this.checkedStates = checkedStates;
    
    // Every position gets a title, and put overwrites, so the map ends up holding the last index
    // for each letter. For sortKeys "ann","bob","ben" the titles are [A,B,B] and the map is A→0,
    // B→2.
    for ( int i = 0 ; i < brokers.size() ; i++ )
    {
      String letter = getSectionLetter(((Broker)brokers.get(i)).sortKey) ;
      sectionIndexMap.put( letter, i ) ;
      sectionTitles[i] = letter ;
    }
    resetSectionIndex() ;
  }
  
  private void resetSectionIndex()
  {
  }

  @Override
  public int getCount()
  {
    return brokers == null ? 0 : brokers.size() ;
  }

  @Override
  public Object getItem( int position )
  {
    return brokers.get( position ) ;
  }

  @Override
  public long getItemId( int position )
  {
    return position ;
  }

  @Override
  public View getView( final int position, View convertView, ViewGroup parent )
  {
    Broker broker = (Broker)brokers.get( position ) ;

    // Recycled rows are reused as they are, so every view property below must be set again on each
    // call.
    if ( convertView == null )
      convertView = LayoutInflater.from( context ).inflate(R.layout.send_mail_broker_list_item, null);

    TextView alphaIndex = (TextView)convertView.findViewById( R.id.alpha ) ;
    String currentStr = getSectionLetter( broker.sortKey ) ;
    // The first row is compared with " ", which getSectionLetter never returns, so the first row
    // always shows its header.
    String previewStr = ( position - 1 ) >= 0
                      ? getSectionLetter( ((Broker) brokers.get( position - 1 )).sortKey )
                      : " " ;
    // same title with Previous one, GONE
    // different title with Previous one, VISIBLE
    if ( !previewStr.equals( currentStr ) )
    {
      alphaIndex.setVisibility( View.VISIBLE ) ;
      alphaIndex.setText( currentStr ) ;
    }
    else
    {
      alphaIndex.setVisibility( View.GONE ) ;
    }
    CheckBox  brokerCB = (CheckBox)convertView.findViewById( R.id.item_brokerCheckBox ) ;

    this.position      = position;
    brokerCB.setFocusable( false ) ;
    // With the checkbox neither focusable nor clickable, taps go to the row and are handled by
    // CheckBoxToggleListener.
    brokerCB.setClickable( false ) ;
    brokerCB.setText( broker.name ) ;
    // The new listener is attached before setChecked, so the change made when binding is applied
    // to this row's broker and not to the broker the recycled view showed before. A checked state
    // adds the broker to selectedBrokers; the duplicate check there stops repeats.
    brokerCB.setOnCheckedChangeListener( new BrokerCheckChangeListener( this, broker ) );

    brokerCB.setChecked( checkedStates[this.position] ) ;

    convertView.setOnClickListener( new CheckBoxToggleListener( this, brokerCB ) ) ;

    return convertView ;
  }

  @Override
  public void notifyDataSetChanged()
  {
    resetSectionIndex() ;
    // This repeats the constructor's table build so that sectionTitles and the map match the
    // current brokers list.
    sectionIndexMap  = new HashMap() ;
    sectionTitles = new String[brokers.size()] ;
    for ( int i = 0 ; i < brokers.size() ; i++ )
    {
      String letter = getSectionLetter(((Broker)brokers.get(i)).sortKey) ;
      sectionIndexMap.put( letter, i ) ;
      sectionTitles[i] = letter ;
    }
    super.notifyDataSetChanged() ;
  }

  @Override
  public int getPositionForSection( int section )
  {
    // Both branches read sectionTitles[section], so section must be below the list size. The
    // result is the map entry for that letter, which is the last row with it; section 1 in the
    // [A,B,B] example returns 2.
    String letter = null;
    if ( section - 2 >= 0 )
    {
      letter = sectionTitles[section];
    }
    else
    {
      letter = sectionTitles[section];
    }
    return (Integer)sectionIndexMap.get( letter ) ;
  }

  @Override
  public int getSectionForPosition( int pos )
  {
    return 0 ;
  }

  @Override
  public Object[] getSections()
  {
    return sectionTitles ;
  }

  /**
   * Returns "#" for a null or blank key, or when the first non-space character is not an ASCII
   * letter. Otherwise it returns that letter in upper case, so " zhang" gives "Z" and "3m" gives
   * "#".
   */
  private String getSectionLetter( String sortKey )
  {
    String letter = "#" ;
    if ( sortKey == null )
    {
      return letter ;
    }
    else if ( sortKey.trim().length() == 0 )
    {
      return letter ;
    }
    else
    {
      char firstChar = sortKey.trim().substring(0, 1).charAt(0) ;
      Pattern pattern = Pattern.compile("^[A-Za-z]+$") ;
      if ( pattern.matcher(""+firstChar).matches() )
      {
        letter = ("" + firstChar).toUpperCase() ;
        return letter ;
      }
      else
      {
        return letter ;
      }
    }
  }
}
