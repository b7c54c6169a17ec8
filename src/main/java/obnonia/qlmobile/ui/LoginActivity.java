/*
 * Shows the login screen and pre-fills the account and password from profile.txt in the app data
 * directory, where each field is stored after being run through PacketCodec with PacketCodec.key.
 * login() sends a logout for the previous account and then a login, routing both replies to
 * helper. finishLogin() either shows a non-cancelable notice or opens MainTabHost. It then, when
 * rememberUser is set, rewrites profile.txt from app.userAccount and app.versionText, which
 * login() filled. The profile layout is four ints at offsets 0, 4, 8 and 12, followed by the
 * transformed account and then the transformed password.
 */
package obnonia.qlmobile.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.crypto.PacketCodec;
import obnonia.qlmobile.net.ByteArrayUtils;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;

public class LoginActivity extends BaseActivity
{

	private ProgressDialog progressDialog3;

	/**
	 * Byte lengths of the transformed account and password, kept at offsets 0 and 4 of
	 * profile.txt. onCreate sets them from the file, and encryptField sets them just before
	 * finishLogin writes them.
	 */
	private int encUserLen, encPasswordLen;
	/**
	 * Character counts of the plain account and password, kept at offsets 8 and 12. They cut the
	 * 40-byte decoded buffers back to the text that was entered.
	 */
	private int userLen, passwordLen;
	private AlertDialog noticeDialog;
	/**
	 * Static path with a trailing slash, set in onCreate. finishLogin relies on onCreate having
	 * run first.
	 */
	private static String appDataDir;

	/** User name saved in phone memory */
	String savedUser;

	/** Password saved in phone memory */
	String savedPassword;

	/** Message waiting to be popup */
	String noticeMessage;

	AlertDialog pendingDialog;
	/**
	 * Static, so it is shared across instances. onCreate resets it to true and finishLogin reads
	 * it to decide whether to save.
	 */
	static boolean rememberUser = true;

	/** Account */
	EditText userEdit;
	/** Password */
	EditText passwordEdit;
	Button rememberButton;

	private View.OnClickListener remindClickListener = new LoginActivityCheckboxListener(
			this);

	private View.OnClickListener loginClickListener = new LoginButtonListener(
			this);

	private Button loginButton;

	private Button customerButton;


	private View.OnClickListener customerClickListener = new QuickLoginListener(
			this);

	private View.OnClickListener retrieveClickListener = new RetrievePasswordListener(
			this);
	
	private Button retrieveButton;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.login);

		app = (QLMobile) getApplication();

		context = this;

		progressDialog3 = null;

		appDataDir = getApplicationInfo().dataDir + "/";

		savedUser = new String();
		savedPassword = new String();

		// 读取存储的数据
		try {
			File fProfile = new File(appDataDir, "profile.txt");
			// On first run this creates an empty profile so the FileInputStream does not fail. An
			// empty file skips parsing and leaves savedUser and savedPassword as empty strings.
			fProfile.createNewFile();
			FileInputStream inputStream = new FileInputStream(fProfile);
			try {

			int length = (int) fProfile.length();
			if (length > 0) {
				byte[] buffer = new byte[length];
				inputStream.read(buffer, 0, length);
				encUserLen = ByteArrayUtils.readInt(buffer, 0);
				encPasswordLen = ByteArrayUtils.readInt(buffer, 4);
				userLen = ByteArrayUtils.readInt(buffer, 8);
				passwordLen = ByteArrayUtils.readInt(buffer, 12);
				// The transformed account bytes start at offset 16, and the password bytes follow
				// right after them at 16 + encUserLen.
				byte[] bUser = new byte[encUserLen];
				ByteArrayUtils.copyBytes(buffer, 16, bUser, 0, encUserLen);

				bUser = decrypt(bUser);

				savedUser = EncodingUtils.getString(bUser, "UTF-8");
				// The decoded buffer is always 40 bytes, padding included, so it is cut to the
				// stored count; for an account "abc", userLen is 3 and only "abc" is kept.
				savedUser = savedUser.substring(0, userLen);
				byte[] bPassword = new byte[encPasswordLen];
				ByteArrayUtils.copyBytes(buffer, 16 + encUserLen, bPassword,
						0, encPasswordLen);

				bPassword = decrypt(bPassword);

				savedPassword = EncodingUtils.getString(bPassword, "UTF-8");
				savedPassword = savedPassword.substring(0, passwordLen);
			}

			} finally {
				inputStream.close();
			}
		} catch (IOException e) {
			// A read failure is only logged, and the screen opens with whatever was parsed before
			// it.
			Logger.debug("EEEEError", e.toString());
		}

		userEdit = (EditText) findViewById(R.id.edit_user);
		userEdit.setText(savedUser);
		passwordEdit = (EditText) findViewById(R.id.edit_password);
		passwordEdit.setText(savedPassword);

		rememberButton = (Button) findViewById(R.id.button_remind);
		// The remember box starts checked on every launch, whatever was saved before.
		rememberUser = true;
		rememberButton.setBackgroundResource(R.drawable.checkbox_check);

		View rememUser = findViewById(R.id.rem_user);
		rememUser.setOnClickListener(remindClickListener);

		loginButton = (Button) findViewById(R.id.button_login);
		loginButton.setOnClickListener(loginClickListener);

		customerButton = (Button) findViewById(R.id.button_customer);
		customerButton.setOnClickListener(customerClickListener);

		retrieveButton = (Button) findViewById(R.id.button_retrieve);
		retrieveButton.setOnClickListener(retrieveClickListener);

		// helper is passed to app in login() so that it receives the logout and login replies.
		helper = new LoginActivityHandler(this, this);

	}

	/**
	 * Copies data into a zeroed 40-byte buffer and runs PacketCodec.decrypt in place over
	 * data.length bytes with a capacity of 40. It records the returned length in encUserLen when
	 * fieldIndex is 1 and in encPasswordLen otherwise. The full buffer is returned, and callers
	 * copy only the recorded length. Input longer than 40 bytes makes System.arraycopy throw.
	 */
	private byte[] encryptField(byte[] data, int fieldIndex) {
		byte[] buffer = new byte[40];
		System.arraycopy(data, 0, buffer, 0, data.length);

		int encLength = PacketCodec.decrypt(buffer, 0, data.length, buffer, 0,
				40, PacketCodec.key);

		if (fieldIndex == 1) {
			encUserLen = encLength;
		} else {
			encPasswordLen = encLength;
		}

		return buffer;
	}

	/**
	 * Runs the whole 40-byte padded buffer through PacketCodec.decrypt. A negative result is only
	 * logged, and the buffer is returned either way.
	 */
	private byte[] decrypt(byte[] data) {
		byte[] buffer = new byte[40];

		System.arraycopy(data, 0, buffer, 0, data.length);

		int length = PacketCodec.decrypt(buffer, 0, buffer.length, buffer, 0,
				40, PacketCodec.key);

		if (length < 0) {
			Logger.debug("qlmobile", "LoginActivity ----- Decrypt Error: "
					+ length);
		}

		return buffer;
	}

	/**
	 * Login to the server and keep the entered account.
	 * 
	 * @param user
	 *            User name
	 * @param password
	 *            Password
	 */
	void login(final String user, final String password) {
		app.quoteLoggedIn = false;

		showProgress();

		app.setNetHandler(helper);
		// The handler is set before each send so that the logout reply for the stored account, and
		// then the login reply, both go to helper.
		RequestSender.sendLogout(app.mainNetClient, app.appInfo,
				app.userAccount, app.userName);

		app.setMainHandler(helper);
		RequestSender.sendLogin(app.mainNetClient, app.appInfo,
				user, password);

		// Recorded after the sends; finishLogin later reads userAccount and versionText as the
		// account and password to save.
		app.deviceKey = user;
		app.userAccount = user;
		app.versionText = password;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a RESULT_OK with a non-empty "phone" extra replaces the account. The password is
		// then cleared and focused.
		if (resultCode == Activity.RESULT_OK)
		{
			String phone = data.getStringExtra("phone");
			if (phone.length() > 0)
			{
				userEdit.setText(phone);
				passwordEdit.setText("");
				passwordEdit.requestFocus();

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed and opens a non-cancelable exit confirmation instead of leaving the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			new AlertDialog.Builder(LoginActivity.this).setTitle(
					R.string.prompt_exit).setIcon(
					android.R.drawable.ic_menu_help).setCancelable(false).setPositiveButton("确定",
					new ExitAppListener(this)).setNegativeButton("取消",
					new ExitDialogCancelListener(this)).show();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		{
			// The menu is rebuilt on each prepare; ids 2 and 1 are the ones onOptionsItemSelected
			// switches on.
			menu.clear();
			menu.add(0, 2, 0, "关于");
			menu.add(0, 1, 0, "退出");
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean bRet = true;
		switch (item.getItemId())
		{
		case 1:

			new AlertDialog.Builder(LoginActivity.this).setTitle(
					R.string.prompt_exit).setIcon(
					android.R.drawable.ic_menu_help).setCancelable(false).setPositiveButton("确定",
					new ExitAppConfirmListener(this)).setNegativeButton("取消",
					new ExitDialogNoopListener(this)).show();

			break;
		case 2:
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			this.startActivity(aboutIntent);
			break;
		default:
			bRet = false;
		}

		return bRet;
	}

	final void finishLogin()
	{

		String msg = noticeMessage;
		// noticeMessage must be non-null here. A non-empty message shows the notice and stays on
		// this screen, while an empty one goes straight to MainTabHost.
		if (msg.length() > 0)
		{
			if (pendingDialog != null)
			{
				pendingDialog.dismiss();
			}
			// The dialog is built once with the first message; later calls dismiss it and show
			// that same dialog again.
			if (noticeDialog == null)
			{
				noticeDialog = new AlertDialog.Builder(this.context)
						.setTitle("通告").setMessage(msg).setCancelable(false)
						.setPositiveButton("确定",
								new LoginActivityEnterListener(this)).create();
			}
			else
			{
				noticeDialog.dismiss();
			}
			noticeDialog.show();
		}
		else
		{
			Intent i = new Intent(this, MainTabHost.class);
			startActivity(i);
			finish();
		}

		// The profile is saved in both branches, and only when remembering with a non-empty
		// account and password.
		userLen = app.userAccount.length();
		passwordLen = app.versionText.length();

		if (rememberUser && userLen > 0 && passwordLen > 0) {
			try {
				File fProfile = new File(appDataDir, "profile.txt");
				fProfile.createNewFile();
				byte[] buffer = new byte[200];
				FileOutputStream outStream = new FileOutputStream(fProfile);
				try {

				// 0/4: encrypted lengths, 8/12: plain lengths, 16: encrypted data
				ByteArrayUtils.writeInt(buffer, 8, userLen);
				ByteArrayUtils.writeInt(buffer, 12, passwordLen);

				byte[] bUser = app.userAccount.getBytes();
				bUser = encryptField(bUser, 1);
				ByteArrayUtils
						.copyBytesFrom(buffer, 16, bUser, 0, encUserLen);
				// Written after encryptField because encUserLen is known only then, and the copy
				// above uses the same value.
				ByteArrayUtils.writeInt(buffer, 0, encUserLen);

				byte[] bPassword = app.versionText.getBytes();
				bPassword = encryptField(bPassword, 2);
				ByteArrayUtils.copyBytesFrom(buffer, 16 + encUserLen,
						bPassword, 0, encPasswordLen);
				ByteArrayUtils.writeInt(buffer, 4, encPasswordLen);

				// The whole 200-byte buffer is written, so any bytes after the two fields are
				// zeros.
				outStream.write(buffer);
				} finally {
				outStream.close();
				}
			} catch (IOException e) {
				Logger.debug("EEEEError", e.toString());
			}

		}

	}

	@Override
	protected void showReloginDialog(Message msg)
	{
		// Both open dialogs are dismissed so that only the relogin message is shown; msg.obj must
		// be a String.
		if (pendingDialog != null)
		{
			pendingDialog.dismiss();
		}
		if (noticeDialog != null)
		{
			noticeDialog.dismiss();
		}
		String s = (String) msg.obj;

		new AlertDialog.Builder(context).setTitle("提示")
				.setMessage(s)
				.setCancelable(false).setPositiveButton("确定",
						new LoginActivityNoOpListener(this)).show();
	}

}
