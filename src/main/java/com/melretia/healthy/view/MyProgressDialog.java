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
		dialog = new Dialog(context);
		dialog.setContentView(R.layout.loading_process_dialog_icon);
		dialog.setCancelable(true);
		dialog.show();
	}

	public static void cancleProgress() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
