/*
 * Shows a string resource as a short toast, the app's one-line user message.
 */
package com.cydebex.tools;

import android.content.Context;
import android.widget.Toast;

public class UIUtil {

	public static void showMessage(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
