/*
 * At most one such dialog is kept in a static field. progressDialog closes any earlier one first,
 * and MyProgressDialog's show and dismiss helpers do the work with cancelable set to false.
 */
package com.melretia.healthy.view;

import android.app.Dialog;
import android.content.Context;

import com.melretia.healthy.R;

/**
 * The loading spinner (layout loading_process_noclick) for waits the user must not break off:
 * neither the back key nor a touch outside closes it, only cancleProgress().
 */
public class MyNoClickProgressDialog {

	private static Dialog dialog;

	public static void progressDialog(Context context) {
		cancleProgress();
		dialog = MyProgressDialog.show(context, R.layout.loading_process_noclick, false);
	}

	public static void cancleProgress() {
		MyProgressDialog.dismiss(dialog);
		dialog = null;
	}
}
