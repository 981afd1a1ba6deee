/*
 * inputText builds a title-less Dialog from dialog_set_name and seeds its EditText with target's
 * current text. The OK view copies the input back into target and dismisses; cancel only
 * dismisses. cancleProgress forwards to MyProgressDialog.
 */
package com.melretia.healthy.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.view.MyProgressDialog;

/**
 * Dialog helpers: a one-line text input (layout dialog_set_name) that fills a TextView.
 */
public class DialogUtil {

	public static void inputText(Context context, final TextView target, String title, String ok, String cancel,
			String hint) {
		final Dialog dialog = new Dialog(context);
		// Must come before setContentView; Android throws if a window feature is requested after
		// content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_set_name);
		((TextView) dialog.findViewById(R.id.tv_hint)).setText(title);
		final EditText input = (EditText) dialog.findViewById(R.id.et_input);
		input.setHint(hint);
		input.setText(target.getText());
		// Places the cursor at the end, so typing appends to the old text.
		input.setSelection(input.getText().length());
		TextView btnOk = (TextView) dialog.findViewById(R.id.btn_ok);
		btnOk.setText(ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only OK writes back, and an empty entry empties target.
				target.setText(input.getText().toString());
				dialog.dismiss();
			}
		});
		TextView btnCancel = (TextView) dialog.findViewById(R.id.btn_cancel);
		btnCancel.setText(cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Closes the app's loading spinner (MyProgressDialog), if one is showing.
	 */
	public static void cancleProgress() {
		MyProgressDialog.cancleProgress();
	}
}
