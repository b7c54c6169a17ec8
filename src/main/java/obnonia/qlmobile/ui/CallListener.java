package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "呼叫" button of the branch phone dialog. It opens the dialer with the branch's number, so the
 * user still places the call.
 */
class CallListener implements DialogInterface.OnClickListener {
	final ApplyAccountActivity activity;

	CallListener(ApplyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse("tel:" + activity.app.branchInfo.phone);
		activity.startActivity(new Intent(Intent.ACTION_DIAL, uri));
	}
}
