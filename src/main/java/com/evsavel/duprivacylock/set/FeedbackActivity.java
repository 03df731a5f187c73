/*
 * Feedback form. initViews wires the back and submit buttons and attaches watchers and focus
 * listeners to both fields. It pre-fills the contact field with the saved feedback e-mail or, when
 * none is saved, an address from the device accounts. Submitting starts FeedbackSubmitTask on a
 * new thread and closes the screen at once; sendFeedback posts message 1 on success or 0 on
 * failure to FeedbackResultHandler. showPretendToast shows a centred toast with an icon.
 */
package com.evsavel.duprivacylock.set;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.util.Analytics;
import com.evsavel.duprivacylock.util.FeedbackSender;

import java.util.regex.Pattern;

public class FeedbackActivity extends LockBaseActivity implements
		View.OnClickListener {

	private ImageView backButton;
	private EditText contactEdit;
	private EditText contentEdit;
	private Button submitButton;
	/**
	 * Created with the activity, so it is in place before any result message is posted.
	 */
	private Handler resultHandler = new FeedbackResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_feedback);
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.feedback_backbutton);
		backButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.feedback_submit);
		submitButton.setOnClickListener(this);
		contactEdit = (EditText) findViewById(R.id.feedback_contact);
		contentEdit = (EditText) findViewById(R.id.feedback_content);
		contentEdit.addTextChangedListener(new ContentTextWatcher(this));
		contentEdit.clearFocus();
		contentEdit.setOnFocusChangeListener(new FeedbackFocusListener(this));
		
		contactEdit.addTextChangedListener(new ContactTextWatcher(this));
		contactEdit.clearFocus();
		contactEdit.setOnFocusChangeListener(new FeedbackEmailFocusListener(this));


		String email = AppPreferences
				.getFeedbackEmail(getApplicationContext());

		// A null or empty saved address falls back to the account lookup; if that also returns
		// null, the field keeps its layout text.
		if((email==null)||(email.equals(""))){

		 email = findAccountEmail(this.getApplicationContext());
		}


		if (email != null) {
			contactEdit.setText(email);
		}
	}

	public PackageInfo getAppPackageInfo() {
		PackageInfo pi = null;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}

	void sendFeedback(String content) {
		Context context = getApplicationContext();
		try {
			PackageInfo pi = getAppPackageInfo();
			// The version string is versionName, an underscore and versionCode, for example
			// "2.1_21", or empty when package info could not be read. Any exception from the
			// sender posts 0 instead of 1.
			FeedbackSender.sendFeedback(context,
					"com.evsavel.duprivacylock", pi != null ? pi.versionName + "_"
							+ pi.versionCode : "", content);
			resultHandler.sendEmptyMessage(1);
		} catch (Exception e) {
			resultHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_backbutton:
			finish();
			break;
		case R.id.feedback_submit:
			String content = contentEdit.getText().toString();
			String email = contactEdit.getText().toString();
			if (content.length() > 0) {
				content = content + " " + email;
				new Thread(new FeedbackSubmitTask(this, content)).start();

				finish();
				Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent(
					        "settings", "sfs", 1);
			}
			break;
		}
	}

	/**
	 * The text is set on the toast and also on the inflated custom layout, which then replaces the
	 * toast's default view.
	 */
	void showPretendToast(int resIcon, String text) {
		Toast toast = Toast.makeText(getApplicationContext(), text,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.pretend_toast, null);
		TextView tv = (TextView) layout.findViewById(R.id.pretend_toast_text);
		tv.setText(text);
		ImageView iv = (ImageView) layout
				.findViewById(R.id.pretend_toast_icon);
		iv.setImageDrawable(getResources().getDrawable(resIcon));
		toast.setView(layout);
		toast.show();
	}
	
	/**
	    * Try and extract an email associated with user.
	    *
	    * @param context application context.
	    * @return email address or null.
	    */
	   public static String findAccountEmail(Context context) {
	       // Returns the name of the first Google-type account without checking its format. Only
	       // when there is no such account are all accounts scanned for the first name matching
	       // the e-mail pattern.
	       Pattern emailPattern = Patterns.EMAIL_ADDRESS; // API level 8+
	       Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
	       if (accounts.length > 0) {
	           return accounts[0].name;
	       }

	       // Fall back to any account whose name is an email address.
	       accounts = AccountManager.get(context).getAccounts();

	       for (Account account : accounts) {
	           if (emailPattern.matcher(account.name).matches()) {
	               return account.name;
	           }
	       }
	       return null;
	   }
}
