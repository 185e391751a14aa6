/*
 * Shows a string resource as a short toast in the given context.
 */
package com.nd.commplatform.request;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

	public static void show(Context context, int textRes) {
		Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
	}
}
