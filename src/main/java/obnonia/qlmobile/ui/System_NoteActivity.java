/*
 * Shows the feedback form. onCreate builds a NoteActivityHandler and binds the send and back
 * buttons to NoteSaveClickListener and NoteCloseClickListener. submitNote shows progress and makes
 * this screen's handler the main handler. It then sends the contact and content text, with the
 * app's version label, product, platform and account, through RequestSender over
 * app.quoteNetClient. clearForm empties both fields.
 */
package obnonia.qlmobile.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;

public class System_NoteActivity extends BaseActivity {
	public static final String TAG = System_NoteActivity.class.getSimpleName();

	EditText contentEdit;
	private EditText contactEdit;

	// --------------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.system_note);
		app = (QLMobile) getApplication();
		context = this;

		// 初始化界面
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("意见反馈");

		initHandler();
		initListeners();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.setMainHandler(helper);
	}

	// --------------------------------------------------------------------------------------

	public void initHandler() {
		// Created in onCreate so that onResume can register it with app.setMainHandler.
		helper = new NoteActivityHandler(this, this);
	}

	public void initViews() {

		// Keeps the soft keyboard hidden when the screen opens; clearing focus on both fields
		// below serves the same end.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		contentEdit = (EditText) findViewById(R.id.edit_note);
		contentEdit.clearFocus();

		contactEdit = (EditText) findViewById(R.id.edit_contact);
		contactEdit.clearFocus();

		Button sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(new NoteSaveClickListener(this));

		ImageButton addButton = (ImageButton) findViewById(R.id.add_btn);
		addButton.setVisibility(View.INVISIBLE);

		Button backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new NoteCloseClickListener(this));
	}

	/**
	 * Empty; the send and back listeners are created inline in initViews.
	 */
	public void initListeners() {

	}

	// --------------------------------------------------------------------------------------

	protected void submitNote() {
		showProgress();

		// Set again here, though onResume already does it, so the reply to this request reaches
		// this screen's handler.
		app.setMainHandler(this.helper);
		RequestSender.sendFeedback(app.quoteNetClient, app.versionLabel, app.productId, app.platformId,
				app.userAccount, contactEdit.getText().toString(), contentEdit
						.getText().toString());
	}

	protected void clearForm() {
		contentEdit.setText("");
		contactEdit.setText("");
	}

	// --------------------------------------------------------------------------------------

}
