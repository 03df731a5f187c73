/*
 * Shows the detail page of one theme named by the launching intent's extras and lets the user
 * apply it if it is installed or fetch it from the store if not. onCreate reads the extras, starts
 * the preview load on a background thread through loadDetail, decides from ThemePackageUtils
 * whether the package is installed, and attaches the matching action listener. applyOrConfirm may
 * first show a confirmation dialog before calling setOrInstall, which either saves the theme
 * preference or opens the store page. A share popup offers posting the theme's store link through
 * the Facebook app.
 */
package com.evsavel.duprivacylock.themes;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.takwolf.android.lock9.Lock9View;

import java.util.List;

public class ThemesDetailActivity extends LockBaseActivity implements View.OnClickListener {

	RelativeLayout bottomLayout;
	String pkgName;
	String themeUrl;
	ImageView shareImage;
	ImageView previewImage;
	ImageView maskImage;
	Button actionButton;
	RelativeLayout themeDetailLayout;
	/**
	 * Set in onCreate when pkgName is among the installed theme packages; decides the action
	 * button's text and listener.
	 */
	Boolean installed = false;
	
	LinearLayout noNetworkLayout;
	Button retryButton;
	
	ConnectivityManager cm;
	
	ProgressDialog loadingDialog;
	
	String previewUrl;
	
	String noAppMessage;
	String successMessage;
	String noNetworkMessage;
	
	/**
	 * Network state sampled once in onCreate; setOrInstall relies on this snapshot, while the
	 * share click checks connectivity again.
	 */
	Boolean networkAvailable;
	
	String deviceId;
	
	/**
	 * Registered in onStart and unregistered in onDestroy.
	 */
	private PackageChangeReceiver lifecycleReceiver = new PackageChangeReceiver(this);

	@Override
	public void onStart() {
	    super.onStart();
	    lifecycleReceiver.register();
	}
	
	@Override
    public void onStop() {
        super.onStop();
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		lifecycleReceiver.unregister();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.themes_lock_detail);
		
		bottomLayout = (RelativeLayout) this.findViewById(R.id.buttom_layout);
		
		// Sent in the statistics values as "(deviceId,pkgName)".
		deviceId = AppPreferences.getPackageName(this.getApplicationContext());
								
		maskImage = (ImageView) this.findViewById(R.id.theme_detail_image_mask);
		shareImage = (ImageView) this.findViewById(R.id.share_image);
		shareImage.setOnClickListener(this);
		

		
		TextView textView = (TextView) this.findViewById(R.id.themes_item_title);
		themeDetailLayout = (RelativeLayout) this.findViewById(R.id.themes_detail);
		previewImage = (ImageView) this.findViewById(R.id.theme_image_detail);
		
		noNetworkLayout = (LinearLayout) this.findViewById(R.id.no_network);
        retryButton = (Button) this.findViewById(R.id.retry);
        retryButton.setOnClickListener(new ThemesDetailRetryListener(this));
		
		actionButton = (Button) this.findViewById(R.id.button);
		
		// Requires extras on the launching intent, otherwise getExtras returns null and this line
		// throws.
		Bundle bundle = this.getIntent().getExtras();
		this.previewUrl = bundle.getString("preview_url");
		this.themeUrl = bundle.getString("theme_url");
		String name = bundle.getString("name");
		pkgName = bundle.getString("pkgname");
		textView.setText(name);
		
		// loadDetail returns as soon as its thread is started, so the rest of onCreate runs while
		// the preview loads.
		loadDetail();
		
		noAppMessage = this.getString(R.string.themes_noapp);
		noNetworkMessage = this.getString(R.string.feedback_nonetwork);

        List list = ThemePackageUtils.getThemePackages(this);
		// The loop does not stop at a match; any equal entry sets installed.
		for(String tmpPkgName : (List<String>)list) {
            if (tmpPkgName.equals(pkgName)) {
                installed = true;
            }

        }
            cm = (ConnectivityManager) this.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network, which counts as unavailable.
            if (ni != null && ni.isAvailable()) {
                networkAvailable = true;
            } else {
                networkAvailable = false;
            }
            // successMessage is filled in only on this branch.
            if (installed) {
                successMessage = this.getString(R.string.themes_setsuccess);
                actionButton.setText(R.string.themes_set);

                actionButton.setOnClickListener(new ThemesDetailConfirmListener(this));
            } else {
                actionButton.setOnClickListener(new ThemesDetailCancelListener(this));
            }

        ImageView backButton = (ImageView)findViewById(R.id.theme_detail_backbutton);
		backButton.setOnClickListener(new ThemesDetailCloseListener(this));
	}
	
	final void applyOrConfirm(boolean set) {
	    // The extra dialog appears only when the theme package equals Lock9View.b_3 and the stored
	    // lock type is 1; set is passed on to the yes listener for the later step, and any other
	    // theme goes straight to setOrInstall.
	    if (pkgName.equals(Lock9View.b_3)
                && AppPreferences.getLockType(getApplicationContext()) == 1) {
            AlertDialog alert = new AlertDialog.Builder(ThemesDetailActivity.this,
                    R.style.dialogmsg).create();
            // The custom layout is set after show(), because an AlertDialog builds its content
            // when first shown and would overwrite an earlier setContentView on its window.
            alert.show();
            Window window = alert.getWindow();
            window.setContentView(R.layout.game_number_lock_tip);
            alert.setCanceledOnTouchOutside(false);
            // Neither outside taps nor Back close it, which leaves the two buttons and the key
            // listener to end it.
            alert.setCancelable(false);
            alert.setOnKeyListener(new ThemesDetailKeyListener(this));
            
            ImageView icon = (ImageView) window.findViewById(R.id.icon);
            Drawable drawable = getResources().getDrawable(R.drawable.toast_info);
            icon.setBackground(drawable);
            
            TextView tip = (TextView) window.findViewById(R.id.tip);
            tip.setText(getResources().getString(R.string.game_number_lock_tip2));
            
            Button yesButton = (Button) window.findViewById(R.id.btn_yes);
            yesButton.setText(getResources().getString(R.string.game_number_lock_yes2));
            yesButton.setOnClickListener(new ThemesDetailDialogConfirmListener(this, alert, set));
            
            Button noButton = (Button) window.findViewById(R.id.btn_no);
            noButton.setText(getResources().getString(R.string.game_number_lock_no2));
            noButton.setOnClickListener(new ThemesDetailDialogCancelListener(this, alert));
        } else {
            setOrInstall(set);
        }
	}

	
	final void setOrInstall(boolean set) {
		// With set true the theme is stored as current at once, events are logged, and the page
		// finishes after the toast; the toast uses the application context, so it still shows
		// after finish.
		if(set) {
		    StatisticsAgent.getInstance().onEvent(103504);
			AppPreferences.setCurThemePkgName(this, pkgName);
			
			StatisticsAgent.getInstance().onEventValue(203502,pkgName);
			StatisticsAgent.getInstance().onEventValue(203504,"("+deviceId+","+pkgName+")");
			showToast(R.drawable.done, successMessage);
            this.finish();
		}
		else if(networkAvailable){
			StatisticsAgent.getInstance().onEventValue(203503,"("+deviceId+","+pkgName+")");
			Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+pkgName));
			intent1.setPackage("com.android.vending");
			try {
				this.startActivity(intent1);
			} catch(ActivityNotFoundException ex) {
			    try {
			        this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(themeUrl)));
			    } catch(ActivityNotFoundException e) {
			        showToast(R.drawable.toast_info, noAppMessage);
			    }
			}
		
		}else {
			showToast(R.drawable.toast_info, noNetworkMessage);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.share_facebook_frame:
				// Unlike setOrInstall, connectivity is checked fresh at click time. The popup is
				// dismissed only on the share branch; after either toast it stays open.
				NetworkInfo networkinfo = cm.getActiveNetworkInfo();
	            if (networkinfo == null || !networkinfo.isAvailable()) {
	            	showToast(R.drawable.toast_info, noNetworkMessage);
	            }
	            else if(!isPackageInstalled(this,"com.facebook.katana")){
    				showToast(R.drawable.toast_info, noAppMessage);
    			}else {
					shareToFacebook();
					sharePopup.dismiss();
				}
	            break;
			case R.id.share_image:
				showSharePopup();
				break;
			}
		}
	    
		/**
		 * Same centered custom toast as ThemeLocalActivity.showPretendToast; icon is a drawable
		 * resource id.
		 */
		private void showToast(int icon, String message) {
		        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		        toast.setGravity(Gravity.CENTER, 0, 0);
		        LayoutInflater inflater = getLayoutInflater();
		        View view = inflater.inflate(R.layout.pretend_toast, null);
		        TextView text = (TextView)view.findViewById(R.id.pretend_toast_text);
		        text.setText(message);
		        ImageView img = (ImageView)view.findViewById(R.id.pretend_toast_icon);
		        img.setImageDrawable(this.getResources().getDrawable(icon));
		        toast.setView(view);
		        toast.show();
	    }
		
		
		
        
		/**
		 * Reads only the bounds first, then, if the image exceeds the screen in either dimension,
		 * scales by the larger ratio through inTargetDensity over inDensity. E.g. a 2000x1000 file
		 * on a 1080x1920 screen: 2000/1080 ≈ 1.85 beats 1000/1920 ≈ 0.52, so target 1080 over
		 * density 2000 decodes it at about 1080x540, keeping the aspect ratio and fitting the
		 * width.
		 */
		static void loadScaledImage(ImageView imageView, String imageFilePath) {
	    	BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inPreferQualityOverSpeed = true;
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(imageFilePath, options);
	        int width = options.outWidth;
	        int height = options.outHeight;
	        WindowManager wm = (WindowManager) imageView.getContext().getSystemService(Context.WINDOW_SERVICE);
	        Display display = wm.getDefaultDisplay();
	        Point ss = new Point();
	        display.getSize(ss);
	        if(width > ss.x || height > ss.y) {
	        	if (((float)width / (float)ss.x) > ((float)height / (float)ss.y)) {
	        		options.inTargetDensity = ss.x;
	        		options.inDensity = width;
				} else {
					options.inTargetDensity = ss.y;
	        		options.inDensity = height;
				}
	        	// Scaled images also switch to RGB_565, two bytes per pixel instead of four and
	        	// without alpha; images that fit keep the default config.
	        	options.inPreferredConfig = Bitmap.Config.RGB_565;
	        }
	        options.inJustDecodeBounds = false;
	        Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath,options);
	        Drawable drawable = new BitmapDrawable(bitmap);
	        imageView.setImageDrawable(drawable);
	    }

        /**
         * Created lazily by initSharePopup and reused for later shows.
         */
        private PopupWindow sharePopup;
        
        final void loadDetail() {
        	showLoadingDialog();
        	noNetworkLayout.setVisibility(View.GONE);
        	// The loading dialog is shown before the thread starts, and the no-network panel is
        	// hidden so a retry starts from a clean view.
        	new Thread(new ThemeDownloadRunnable(this)).start();
        }
        
        final Handler loadHandler = new ThemePreviewHandler(this);
        final Handler statusHandler = new ThemesDetailHandler(this);
        
        private void showLoadingDialog() {
   		 	this.loadingDialog = new ProgressDialog(this,R.style.dialogmsg);
   		 	loadingDialog.setMessage(this.getResources().getString(R.string.themes_loading));
   		 	loadingDialog.setCancelable(false);
   		 	loadingDialog.show();
    	}
        
        private void showSharePopup(){
        	initSharePopup();
        	// Anchored at the center of the detail layout; the mask image gets the pressed color
        	// when the popup opens.
        	sharePopup.showAtLocation((View) findViewById(R.id.themes_detail), Gravity.CENTER, 0, 0);
        	maskImage.setImageResource(R.color.theme_item_pressed);
        }
        
        private void initSharePopup(){
    		// Built once; later calls reuse the same window and listeners. A background drawable
    		// is set because a PopupWindow needs one for outside touches and Back to dismiss it.
    		if (sharePopup == null) {
    			View sharePopupView = getLayoutInflater().inflate(R.layout.share_popup, null);
    			sharePopup = new PopupWindow(sharePopupView,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    			View view = sharePopupView.findViewById(R.id.share_facebook_frame);
    			view.setOnClickListener(this);
    			sharePopup.setBackgroundDrawable(new ColorDrawable());
    			sharePopup.setFocusable(true);
    			sharePopup.setTouchable(true);
    			sharePopup.setOutsideTouchable(true);
    			sharePopup.setAnimationStyle(R.style.SharePopupAnimate);
    			sharePopup.setOnDismissListener(new ThemesDetailDismissListener(this));
    		}
    	}
        
    	private void shareToFacebook(){
    		Intent share = createShareIntent();
    		if (share != null) {
	    		// The shared text is the Play Store page of this theme's package. NEW_TASK is
	    		// required because the start goes through the application context rather than an
	    		// activity.
	    		share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+pkgName);
	    		share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		getApplicationContext().startActivity(share);
    		} 
    	}

    	/**
    	 * True exactly when getPackageInfo succeeds; a missing package is logged and gives false.
    	 */
    	private boolean isPackageInstalled(Context context, String pkgName) {
			PackageInfo info = null;
			try {
				info = context.getPackageManager().getPackageInfo(pkgName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return info != null;
    	}
    		
    	/**
    	 * Lists activities that accept a text/plain ACTION_SEND and returns the intent bound to
    	 * the first one whose package name starts with a listed prefix, searching prefix by
    	 * prefix; returns null if none matches, in which case shareToFacebook does nothing.
    	 */
    	private Intent createShareIntent() {
    		String[] packages = new String[] { "com.facebook.katana" };
    		Intent intent = new Intent(Intent.ACTION_SEND);
    		intent.setType("text/plain");
    		PackageManager packageman = getApplicationContext().getPackageManager();
    		List<ResolveInfo> resInfo = packageman.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    		for (int i = 0; i < packages.length; i++) {
    			for (ResolveInfo temp : resInfo) {
    				String name = temp.activityInfo.packageName;
    				if (name != null && name.startsWith(packages[i])) {
    					intent.setPackage(name);
    					return intent;
    				}
    			}
    		}
    		return null;
    	}
}
