/*
 * Wraps AlertDialog.Builder for the activity given at construction. showAlert builds and shows, in
 * one call, a dialog with a title, a message and two labelled buttons, each of which calls its own
 * listener.
 */
package com.pelsalin.zuzapp.ayreshotels.globals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows a two-button alert; a null listener just closes the alert.
 */
public class AlertMgr
{
	private Activity mActivity;

	public AlertMgr(Activity activity)
	{
		mActivity = activity;
	}

	public void showAlert(String title, String message, String positiveText,
			DialogInterface.OnClickListener positiveListener, String negativeText,
			DialogInterface.OnClickListener negativeListener)
	{
		new AlertDialog.Builder(mActivity).setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, positiveListener)
				.setNegativeButton(negativeText, negativeListener).show();
	}
}
