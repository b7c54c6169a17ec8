/*
 * Static helpers that show alert dialogs: a one-button modal message, and a login prompt kept in
 * the static dialog field so later calls can replace, query or dismiss it. The prompt's buttons go
 * to LoginClickListener and CancelClickListener, which both read the static callback set through
 * setCallback. Errors while building or showing a dialog are printed and swallowed.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import obnonia.qlmobile.app.QLMobile;

public final class DialogHelper
{
	static final String			logTag		= DialogHelper.class.getSimpleName();

	static Dialog				dialog		= null;
	static ButtonCallback		callback	= null;

	/**
	 * 显示模态消息对话框
	 */
	public static final void showMessage(Context context, String title, String text)
	{
		try
		{
			new AlertDialog.Builder(context).setTitle(title).setMessage(text).setCancelable(false).setPositiveButton("确定",
					new NoOpClickListener()).show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 显示登录对话框
	 */
	public static final void showLoginDialog(QLMobile app, Context context, String title, String text)
	{
		// A login dialog that is still showing is cancelled, dismissed and dropped before the new
		// one replaces it.
		if (dialog != null)
		{
			if (dialog.isShowing())
			{
				dialog.cancel();
				dialog.dismiss();
				dialog = null;
			}
		}

		try
		{
			dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(text).setCancelable(false).setPositiveButton("登陆/申请",
					new LoginClickListener(app)).setNegativeButton("取消", new CancelClickListener()).create();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface d)
				{
					// Clears the field only if it still refers to this dialog, so dismissing an
					// older dialog cannot null out a newer one.
					if (dialog == d)
						dialog = null;
				}
			});
			dialog.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static final boolean isShowing()
	{
		boolean showing = false;
		if (dialog != null)
			showing = dialog.isShowing();
		return showing;
	}

	public static final void dismiss()
	{
		if (dialog != null)
			dialog.dismiss();
	}

	public static void setCallback(ButtonCallback callback)
	{
		DialogHelper.callback = callback;
	}
}
