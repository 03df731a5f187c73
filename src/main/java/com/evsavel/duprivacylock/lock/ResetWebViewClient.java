/*
 * WebViewClient that checks each page start for the outcome of a sign-in flow. A URL carrying an
 * access_token starts one TokenVerifyTask and hides the WebView. An access_denied error shows a
 * toast and closes PasswordForgetActivity with a cancelled result.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class ResetWebViewClient extends WebViewClient {

	final WebView webView;
	final PasswordForgetActivity activity;
	boolean tokenHandled = false;
	Intent resultIntent = new Intent();

	ResetWebViewClient(PasswordForgetActivity activity, WebView webView) {
		super();
		this.activity = activity;
		this.webView = webView;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		// Turns a fragment into a query so Uri can read its parameters; for example,
		// ...#access_token=abc&x=1 becomes ...?access_token=abc&x=1. The contains check below also
		// relies on the '?' form.
		url = url.replace('#', '?');
		Uri uri = Uri.parse(url);
		if (url.contains("?access_token=") && !tokenHandled) {
			String token = uri.getQueryParameter("access_token");
			Log.i("", "TOKEN received");
			// Set before the task starts, so later page starts carrying the same token do not
			// launch a second verification.
			tokenHandled = true;
			TokenVerifyTask task = new TokenVerifyTask(activity, token);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

			webView.setVisibility(View.INVISIBLE);
		} else if (url.contains("error=access_denied")) {
			Log.i("", "ACCESS_DENIED_HERE");
			tokenHandled = true;
			activity.setResult(Activity.RESULT_CANCELED, resultIntent);
			Toast.makeText(activity.getApplicationContext(), "Error Occurred",
					Toast.LENGTH_SHORT).show();

			webView.setVisibility(View.INVISIBLE);
			activity.setResult(0);
			activity.finish();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}
}
