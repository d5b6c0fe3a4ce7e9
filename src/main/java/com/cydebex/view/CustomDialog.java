/*
 * Builds the app's confirm dialog: the Builder only records title, message and the two buttons,
 * and create() inflates sendshare_dialog_layout and fills it from those values, so every setter
 * must be called before create. The message and button texts are string resource ids, and the
 * title is a plain string.
 */
package com.cydebex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.agnapp.sendshare.R;

/**
 * A dialog on the app's own layout: title, message, Cancel and OK.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context mContext;
		private String mTitle;
		private int mMessage;
		private int mNegativeText;
		private int mPositiveText;
		private DialogInterface.OnClickListener mNegativeListener;
		private DialogInterface.OnClickListener mPositiveListener;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setTitle(String title) {
			mTitle = title;
			return this;
		}

		public Builder setMessage(int message) {
			mMessage = message;
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			mNegativeText = text;
			mNegativeListener = listener;
			return this;
		}

		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			mPositiveText = text;
			mPositiveListener = listener;
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(mContext);
			dialog.setContentView(R.layout.sendshare_dialog_layout);
			((TextView) dialog.findViewById(R.id.dialogTitle)).setText(mTitle);
			((TextView) dialog.findViewById(R.id.dialogMessage)).setText(mMessage);
			// Negative goes on dialogCancel and positive on dialogOk, each passing its
			// DialogInterface constant as which.
			bind(dialog, R.id.dialogCancel, mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE);
			bind(dialog, R.id.dialogOk, mPositiveText, mPositiveListener, DialogInterface.BUTTON_POSITIVE);
			return dialog;
		}

		private void bind(final CustomDialog dialog, int id, int text, final DialogInterface.OnClickListener listener, final int which) {
			Button button = (Button) dialog.findViewById(id);
			button.setText(text);
			// The click only forwards to the listener, and nothing here dismisses the dialog. Each
			// button therefore needs a listener, and closing the dialog is left to it.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
