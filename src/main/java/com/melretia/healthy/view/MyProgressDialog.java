/*
 * A static field holds the current dialog. progressDialog closes any earlier one before showing a
 * new one, so repeated calls never stack spinners, and cancleProgress does nothing harmful when no
 * dialog is showing.
 */
package com.melretia.healthy.view;

import android.app.Dialog;
import android.content.Context;

import com.melretia.healthy.R;

/**
 * The one loading spinner (layout loading_process_dialog_icon) a screen shows while it waits for
 * the server; the back key closes it.
 */
public class MyProgressDialog {

	private static Dialog dialog;

	public static void progressDialog(Context context) {
		cancleProgress();
		dialog = show(context, R.layout.loading_process_dialog_icon, true);
	}

	public static void cancleProgress() {
		dismiss(dialog);
		dialog = null;
	}

	/** Shows a spinner dialog of that layout; MyNoClickProgressDialog shares it. */
	static Dialog show(Context context, int layout, boolean cancelable) {
		Dialog shown = new Dialog(context);
		shown.setContentView(layout);
		shown.setCancelable(cancelable);
		shown.show();
		return shown;
	}

	static void dismiss(Dialog shown) {
		// Null and already closed dialogs are skipped.
		if (shown != null && shown.isShowing()) {
			shown.dismiss();
		}
	}
}
