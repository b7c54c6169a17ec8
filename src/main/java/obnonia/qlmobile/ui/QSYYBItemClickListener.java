/*
 * Returns the tapped broker entry to the activity that started System_QSYYBList. The entry's name,
 * short key and code are packed into a bundle and set as the result, with a result code chosen
 * from the list's type. The list then finishes.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.data.BrokerItem;
import obnonia.qlmobile.tools.Logger;

class QSYYBItemClickListener implements AdapterView.OnItemClickListener {
	final System_QSYYBList yybList;
	QSYYBItemClickListener(System_QSYYBList yybList) {
		this.yybList = yybList;
	}
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        if (arg2 < yybList.items.size()) {
        	Intent intent = null;
        	// The result code is 1 only when type is 1; type 0, 2 or any other value gives 0.
        	int resultCode = 1;
            new String();
            if (yybList.type == 0) {
            	resultCode = 0;
            } else if (yybList.type != 1) {
            	resultCode = 0;
            }

            BrokerItem obj = (BrokerItem)yybList.items.get(arg2);
            Logger.info(System_QSYYBList.logTag, "onItemClick--->pos = " + arg2 + ", " + obj.name + ", " + obj.shortKey + ", " + obj.code);

            String btnText = obj.name;
            intent = new Intent();
            // The target class is only recorded on the intent. Nothing is started here, because
            // the intent travels back as result data.
            intent.setClass(yybList, System_LoginActivity.class);
            Bundle bundle = new Bundle();
            // button_text and data_name both carry obj.name.
            bundle.putString("button_text", btnText);
            bundle.putString("data_name", obj.name);
            bundle.putString("data_shortkey", obj.shortKey);
            bundle.putInt("data_code", obj.code);
            intent.putExtras(bundle);
            yybList.setResult(resultCode, intent);            
            yybList.finish();
        }
	}
}
