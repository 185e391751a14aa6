package com.nd.commplatform.request;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Carries out a command tag the server accepted. The value of a "101|1|...|value" tag is an
 * address, which is opened for the user to view.
 */
public class CommandTagHandler {

	private static final CommandTagHandler INSTANCE = new CommandTagHandler();

	public static CommandTagHandler getInstance() {
		return INSTANCE;
	}

	public final void handle(Context context, String value) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value.trim()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			DebugLog.error("CommandTagHandler", "nothing opens " + value, context);
		}
	}
}
