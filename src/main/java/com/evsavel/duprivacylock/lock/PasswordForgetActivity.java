/*
 * Handles a forgotten password. checkAccount runs on create and on every new intent. It needs a
 * stored account email and an available network; if either is missing, it shows a toast, sets
 * RESULT_CANCELED and finishes. Otherwise a reused confirmation dialog names the account.
 * loadOAuthPage clears cookies and opens an account sign-in page in the WebView with a
 * ResetWebViewClient. A request-101 result carrying booleanResult true starts
 * ResetPasswordActivity (request 102) or ResetNumberActivity (request 103), depending on the
 * stored lock type. Each of these is started with SkipVerifyOldPassword set, and its result code
 * is passed back to this activity's caller.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.util.ApiEndpoints;

public class PasswordForgetActivity extends Activity {


    /**
     * The last value passed to showNotice; checkAccount passes true.
     */
    boolean keepOpen;

    /**
     * Built on the first showNotice and reused, so later calls only re-show it and replace the
     * message; its listeners are attached once.
     */
    AlertDialog dialog;

    /**
     * Set once verification succeeds, so onPause no longer sends the user home while the reset
     * screens are in front.
     */
    private boolean resetStarted;

    /**
     * Read once when the activity is constructed; a new intent does not refresh it, so
     * checkAccount re-checks the same value.
     */
    private String account = LockSettings.getAccountEmail();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.auth_activity);

        checkAccount();

        StatisticsAgent.getInstance().onEvent(100527);

        findViewById(R.id.image_back_lock_type).setOnClickListener(
                new CancelClickListener(PasswordForgetActivity.this));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);

        checkAccount();
    }

    /**
     * The account is checked before the network, so a missing account wins even when offline, and
     * event 100528 is logged only for that case.
     */
    private void checkAccount() {
        StatisticsAgent.getInstance().onEvent(100529);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        if (account == null || account.isEmpty()) {
            Toast.makeText(this, R.string.password_forgot_disabled_no_gp_account,
                    Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            StatisticsAgent.getInstance().onEvent(100528);
            return;
        }

        // Both no active network and an active but unavailable one count as offline.
        if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
            Toast.makeText(this, R.string.forgot_password_no_network,
                    Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        showNotice(String.format(getString(R.string.forgot_password_confirm_info), account), true);
    }

    final void showNotice(String msg, boolean keepOpen) {
        this.keepOpen = keepOpen;

        if (dialog != null) {
            // Reuse path: the view lookup works because the custom layout is already installed on
            // this dialog's window.
            dialog.show();
            ((TextView) dialog.findViewById(R.id.notice_msg)).setText(msg);
        } else {

            // The custom layout is set on the window after show(), so the message and button
            // lookups must follow that call.
            dialog = new AlertDialog.Builder(this, R.style.dialogmsg)
                    .create();
            dialog.show();
            dialog.getWindow().setContentView(
                    R.layout.forgot_password_notice);
            ((TextView) dialog.findViewById(R.id.notice_msg)).setText(msg);

            // Touching outside does not dismiss the dialog, but back still cancels it and reaches
            // PasswordForgetCancelListener.
            dialog.setCanceledOnTouchOutside(false);
            NoticeClickListener clickListener = new NoticeClickListener(
                    PasswordForgetActivity.this);
            dialog.setOnCancelListener(new PasswordForgetCancelListener(PasswordForgetActivity.this));
            dialog.findViewById(R.id.notice_lock_btn_yes).setOnClickListener(
                    clickListener);
            dialog.findViewById(R.id.notice_lock_btn_no).setOnClickListener(
                    clickListener);
        }
    }

    final void loadOAuthPage() {
        // Clearing cookies keeps the sign-in page from reusing an earlier signed-in session.
        CookieManager.getInstance().removeAllCookie();

        WebView wv = (WebView) findViewById(R.id.webv);
        wv.setVisibility(View.VISIBLE);
        WebSettings setting = wv.getSettings();
        setting.setJavaScriptEnabled(true);

        // the known account is passed as login hint when available
        String url;
        // With a known account, it is added as a login hint; Uri.encode escapes characters such as
        // '@' so the email stays a single query value.
        if (account == null || account.isEmpty()) {
            url = "https://accounts.google.com/o/oauth2/auth?redirect_uri=https://localhost&approval_prompt=force&response_type=token&client_id=YOUR_CLIENT_ID.apps.googleusercontent.com&scope=email";
        } else {
            url = "https://accounts.google.com/o/oauth2/auth?redirect_uri=https://localhost&approval_prompt=force&response_type=token&client_id=YOUR_CLIENT_ID.apps.googleusercontent.com&scope=email&login_hint="
                    + Uri.encode(account);
        }
        wv.loadUrl(ApiEndpoints.resolve(url));
        wv.setWebViewClient(new ResetWebViewClient(this, wv));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 101 carries the verification outcome. RESULT_OK with booleanResult true
        // continues to a reset screen, RESULT_OK with false shows a toast and cancels, and any
        // other result cancels silently.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                if (data.getBooleanExtra("booleanResult", false)) {
                    // Set before the reset screen starts, because starting it pauses this
                    // activity, and onPause would otherwise send the user home.
                    resetStarted = true;
                    if (AppPreferences
                            .getLockType(getApplicationContext())== 0) {
                        Intent intent = new Intent(PasswordForgetActivity.this,
                                ResetPasswordActivity.class);
                        intent.putExtra("SkipVerifyOldPassword", true);
                        startActivityForResult(intent, 102);
                    } else {
                        Intent intent = new Intent(PasswordForgetActivity.this,
                                ResetNumberActivity.class);
                        intent.putExtra("SkipVerifyOldPassword", true);
                        startActivityForResult(intent, 103);
                    }
                } else {
                    Toast.makeText(this, R.string.password_forgot_verify_failed,
                            Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED);
                    finish();
                }
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else if (requestCode == 102) {
            // The reset screen's result code is passed through unchanged.
            setResult(resultCode);
            finish();
        } else if (requestCode == 103) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Intent forgetIntent = getIntent();
        // When the caller set go_home_if_click_back and no reset screen has started yet, any pause
        // launches the home screen, dismisses the dialog and finishes this activity.
        Boolean isGoHomeIfClickBack = forgetIntent.getBooleanExtra("go_home_if_click_back", false);
        if (isGoHomeIfClickBack && !resetStarted) {
            if (dialog != null) {
                dialog.dismiss();
            }
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            finish();
            setResult(RESULT_CANCELED);
        }
    }

}
