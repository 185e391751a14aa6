/*
 * Worker thread that pauses 500 ms, sends one prepared request and writes the status, reason and
 * body to the log. Any exception is printed and the thread ends.
 */
package com.talmetec;

import android.app.Dialog;
import android.util.Log;

import com.talmetec.http.AnalysisResponse;
import com.talmetec.http.HttpRequest;

final class GetRequestThread extends Thread {

	private final HttpRequest request;
	private final Dialog progressDialog;
	
	GetRequestThread(AnalyticsSender sender, HttpRequest request) {
		progressDialog = null;
		this.request = request;
	}
	
	public final void run() {
		try {
			sleep(500L);
			// send() returns a response even when the call fails, with status -1 and an empty
			// body.
			AnalysisResponse response = request.send();
			Log.e("Analysis", "statusCode = " + response.statusCode);
			Log.e("Analysis", "errorMessage = " + response.errorMessage);
			Log.e("Analysis", "content = " + response.content);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}
}
