/*
 * Verifies a sign-in access token off the UI thread and, when its account matches the stored one,
 * opens the password reset screen. onPreExecute shows a progress dialog. doInBackground fetches
 * the token-info JSON and then revokes the token. onPostExecute passes that JSON to
 * handleTokenInfo on the UI thread, which dismisses the dialog and picks the outcome.
 */
package com.evsavel.duprivacylock.lock;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.c.JsonFetcher;
import com.baidu.ipcs.das.StatisticsAgent;

import org.json.JSONException;
import org.json.JSONObject;

class TokenVerifyTask extends AsyncTask {

	final PasswordForgetActivity activity;
	/**
	 * Read once when the task is constructed, not when the result arrives.
	 */
	String accountEmail = LockSettings.getAccountEmail();
	String accessToken;
	String tokenEmail;
	private ProgressDialog progressDialog;

	public TokenVerifyTask(PasswordForgetActivity forgotPasswordActivity,
			String token) {
		super();
		this.activity = forgotPasswordActivity;
		this.accessToken = token;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity
				.getString(R.string.forgot_password_contacting_google));
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		// Cancelling the dialog only hides it; the task keeps running and handleTokenInfo still
		// runs.
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The execute arguments are unused; only the token given to the constructor is sent.
		return requestTokenInfo((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleTokenInfo((JSONObject) result);
	}

	protected JSONObject requestTokenInfo(String... arg0) {
		JsonFetcher httpWebRequest = new JsonFetcher();
		JSONObject json = null;
		json = httpWebRequest.getJsonWithAccessToken(
				"https://www.googleapis.com/oauth2/v1/tokeninfo", accessToken);
		// The revoke call's result is discarded, so the returned JSON comes only from the
		// token-info request.
		httpWebRequest.getJsonWithToken(
				"https://accounts.google.com/o/oauth2/revoke", accessToken);
		return json;
	}

	protected void handleTokenInfo(JSONObject obj) {
		this.progressDialog.dismiss();
		if (obj != null) {
			try {
				tokenEmail = null;
				// If the JSON has no email, the exception leaves tokenEmail null, equalsIgnoreCase
				// returns false and the mismatch notice is shown.
				tokenEmail = obj.getString("email");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (accountEmail != null) {
				if (accountEmail.equalsIgnoreCase(tokenEmail)) {
					StatisticsAgent.getInstance().onEvent(100532);
					Intent intent = LockIntentFactory.createIntent(
							LockAction.RESET, activity);
					if (intent != null) {
						// Failed attempts are cleared before the reset screen starts with
						// SkipVerifyOldPassword set; request code 102 identifies its result.
						LockSettings.clearFailedAttempts();
						intent.putExtra("SkipVerifyOldPassword", true);
						activity.startActivityForResult(intent, 102);
					}
				} else {
					StatisticsAgent.getInstance().onEvent(100533);
					String message = activity
							.getString(R.string.forgot_password_email_mismatch);
					activity.showNotice(
							String.format(message, tokenEmail, accountEmail),
							false);
				}
			} else {
				Toast.makeText(activity, R.string.password_forgot_verify_failed,
						Toast.LENGTH_SHORT).show();
				activity.setResult(0);
				activity.finish();
			}
		} else {
			// A null result only shows a toast and leaves the activity open.
			Toast.makeText(activity.getApplicationContext(),
					R.string.forgot_password_network_error, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
