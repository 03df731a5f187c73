/*
 * Base activity that asks for the password again after the app has been left. The static
 * needsPasswordCheck flag is shared by all subclasses. onStop recomputes it from
 * ActivityLifeMonitor, and the next onStart of any subclass that finds it true opens MainActivity
 * on the VERIFY_PASSWORD step. Subclasses also get a window without a title bar and a centred
 * custom toast.
 */
package com.evsavel.duprivacylock.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.evsavel.duprivacylock.ActivityLifeMonitor;
import com.evsavel.duprivacylock.MainActivity;
import com.evsavel.duprivacylock.MainStep;
import com.evsavel.duprivacylock.R;

public class LockBaseActivity extends Activity {
    /**
     * Static, so one value covers every LockBaseActivity. It starts true, so the first onStart in
     * a process opens the verify screen.
     */
    public static boolean needsPasswordCheck = true;
    public static void setNeedsPasswordCheck(boolean value) {
        needsPasswordCheck = value;
    }  
    public static void hideTitleBar(Activity activity, boolean big) {
        // requestWindowFeature must run before any content is set, which is why onCreate calls
        // this directly after super.onCreate.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    /**
     * lockIfNeeded resets this to false on every stop, so a true value can skip at most one
     * recomputation.
     */
    private boolean suppressLock =false;
    protected boolean keepUnlocked = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitleBar(this, keepUnlocked);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Only reads the shared flag and never clears it; the verify flow must reset it through
        // setNeedsPasswordCheck, or every later onStart opens it again.
        if (isVerifyRequired())
        {
            Intent intent = new Intent(this,MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // MainActivity receives the step as the enum's ordinal under the "index" extra, so
            // reordering MainStep changes the number sent.
            intent.putExtra("index", MainStep.VERIFY_PASSWORD.ordinal());
            startActivity(intent);
        }
    }

    public static void updateVerifyRequired(Context context) {
        ActivityLifeMonitor alm = ActivityLifeMonitor.getInstance();
        // The flag becomes true exactly when the monitor reports no started activities; the
        // context argument is not read.
        needsPasswordCheck = !alm.hasStartedActivities();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    
    @Override
    protected void onStop() {
        super.onStop();
        lockIfNeeded();
    }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
      return super.onKeyDown(keyCode, event);
  }
  
  protected void lockIfNeeded() {
      if (!suppressLock) {
        updateVerifyRequired(this);
      }
      suppressLock = false;
  }

  protected boolean isVerifyRequired() {
      return needsPasswordCheck;
  }
  
  protected void showToast(final String message) {
      Toast toast = new Toast(LockBaseActivity.this);
      toast.setDuration(Toast.LENGTH_SHORT);
      LayoutInflater inflater = getLayoutInflater();
      View toastView = inflater.inflate(R.layout.fileencrypt_images_encrypted_toast, (ViewGroup)findViewById(R.id.layout_root));
      TextView textView = (TextView) toastView.findViewById(R.id.textView);
      // The message is parsed as HTML, so tags such as <b> are rendered and a literal '<' in plain
      // text must be escaped.
      textView.setText(Html.fromHtml(message));
      toast.setView(toastView);
      
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
  }
  
}
