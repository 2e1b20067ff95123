/*
 * Builds and shows app dialogs and long toasts; the resource-ID variants resolve their strings
 * through the activity and then hand off to the string variants.
 */
package com.ralneza.bodysensor.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralneza.bodysensor.screens.dialog.PairCodeDialog;
import com.yuplaygod.YUFIT.R;

public class DialogHelper {
	public static Dialog createMessageDialogRes(FragmentActivity activity, int titleID,
			int contentID, int buttonTextID, View.OnClickListener l) {
		return createMessageDialog(activity, activity.getString(titleID),
				activity.getString(contentID), buttonTextID, l);
	}
	
	public static Dialog createMessageDialog(FragmentActivity activity, String title,
			String content, int buttonTextID, View.OnClickListener l) {
		// Back and outside touches can't cancel the dialog, and the button only calls l, so l has
		// to dismiss it; the caller must also show the returned dialog.
		Dialog d = new Dialog(activity);
		d.setCancelable(false);
		// This must run before setContentView, because Android rejects window features requested
		// after content is added.
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.dlg_message_ok);
		
		TextView v = (TextView)d.findViewById(R.id.ynTitle);
		v.setText(title);
		v = (TextView) d.findViewById(R.id.ynDescription);
		v.setText(content);
		
		Button button = (Button) d.findViewById(R.id.btnOK);
		button.setText(buttonTextID);
		button.setOnClickListener(l);
		
		return d;
	}

	public static void showToastRes(Context context, int resID) {
		Toast.makeText(context, resID, Toast.LENGTH_LONG).show();
	}
	
	public static void showToast(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_LONG).show();
	}

	public static void showMessage(FragmentActivity activity, int iTitleID, int iContentID) {
		PairCodeDialog b = new PairCodeDialog();

		// An ID of 0 leaves that text at the dialog's default.
		if (iTitleID != 0)
			b.setTitle(activity.getString(iTitleID));
		if (iContentID != 0)
			b.setMessage(activity.getString(iContentID));

		b.show(activity);
	}
}
