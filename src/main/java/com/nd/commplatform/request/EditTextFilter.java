package com.nd.commplatform.request;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Keeps the soft keyboard of an edit field closed: when a form is built and when it is left.
 */
public class EditTextFilter {

	public static void apply(EditText edit) {
		InputMethodManager manager = (InputMethodManager) edit.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (manager != null && edit.getWindowToken() != null) {
			manager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		}
	}
}
