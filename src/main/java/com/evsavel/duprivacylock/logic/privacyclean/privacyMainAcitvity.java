/*
 * Runs the privacy scan screen. On create it reads the call, photo and bookmark counts and turns
 * them into a score and a risk count for the scan header. It then starts the scan animation and
 * loads diagnostic cards asynchronously. Two flags meet in onGenericError: scanFinished is set
 * when the cards arrive, and scanEnded is set the first time onGenericError is called. Whichever
 * of the two comes second builds the CardAdapter and expands the result view. While scanning is
 * true, both the back icon and the back key show a confirmation dialog instead of finishing.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.card.CardLoader;
import com.evsavel.duprivacylock.card.CardScope;
import com.evsavel.duprivacylock.card.view.CardAdapter;
import com.evsavel.duprivacylock.fileencrypt.ConfirmDialog;
import com.evsavel.duprivacylock.logic.privacyclean.helper.BookmarkManager;
import com.evsavel.duprivacylock.logic.privacyclean.helper.CallLogManager;
import com.evsavel.duprivacylock.logic.privacyclean.helper.PhotoCounter;
import com.evsavel.duprivacylock.logic.privacyclean.helper.PrivacyCleanNotifier;
import com.evsavel.duprivacylock.util.DebugLog;
import com.evsavel.duprivacylock.util.ViewAnimator2;
import com.evsavel.duprivacylock.view.DuProgressBar;
import com.evsavel.duprivacylock.view.NewScanGroupView;
import com.evsavel.duprivacylock.view.ResultCardLayout;

import java.util.List;

/**
 * 隐私清理主界面
 * */
public class privacyMainAcitvity extends LockBaseActivity implements View.OnClickListener, com.evsavel.duprivacylock.view.PreviewErrorListener {

	@Override
	protected void onCreate(Bundle arg0) {

		super.onCreate(arg0);
		// If the preferences file cannot be had, onCreate returns before any view is set up.
		SharedPreferences sp = getSharedPreferences("lock", Activity.MODE_PRIVATE);
		if (sp == null)
			return;
		Intent intent = getIntent();
		// When the launching intent carries cancel_flag, the pending privacy-clean notification is
		// cancelled first.
		boolean cancel_flag = intent.getBooleanExtra("cancel_flag", false);
		if (cancel_flag){
			PrivacyCleanNotifier.getInstance(AppLockerApplication.getInstance()).cancelNotification();
		}
		com.evsavel.duprivacylock.util.Analytics.getInstance(getApplicationContext()).recordEvent("cclick", "pmshow", 1);
		// commit writes the flag synchronously before the screen is built.
		Editor editor = sp.edit();
		editor.putBoolean("isCategory1Show", true);
		editor.commit();
		// The intent's type extra picks one analytics event for each of five values; a missing
		// extra gives -1, which only writes a debug log.
		int type = getIntent().getIntExtra("type", -1);
		switch (type) {
		case 4096:
			com.evsavel.duprivacylock.util.Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("FORCE_SCEN", "fsndc", 1);
			break;
		case 4097:
			com.evsavel.duprivacylock.util.Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("FORCE_SCEN", "fstdc", 1);
			break;
		case 4098:
			com.evsavel.duprivacylock.util.Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("FORCE_SCEN", "fssdc", 1);
			break;
		case 4099:
			com.evsavel.duprivacylock.util.Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("FORCE_SCEN", "fsfdc", 1);
			break;
		case 4100:
			com.evsavel.duprivacylock.util.Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("FORCE_SCEN", "fsrm5c", 1);
			break;
		default:
			DebugLog.info("privacyMainAcitvity", "No notification");
			break;
		}
		// initViews must come first, because loadCounts uses scanView and scanManager, which are
		// created there.
		initViews();

		loadCounts();
	};

	private void initViews() {
		// The content view must be set before the lookups below, or each findViewById would return
		// null.
		setContentView(R.layout.privacy_main_layout);
		browserImageLoading = (DuProgressBar) findViewById(R.id.browser_image_loading);
		invaderImageLoading = (DuProgressBar) findViewById(R.id.invader_image_loading);
		phoneImageLoading = (DuProgressBar) findViewById(R.id.phone_image_loading);
		newScanNoCardView = findViewById(R.id.new_scan_no_card_view);
		phoneImage = (ImageView) findViewById(R.id.phone_image);
		invaderImage = (ImageView) findViewById(R.id.invader_image);
		browserImage = (ImageView) findViewById(R.id.browser_image);
		iphoneLayout = (ViewGroup) findViewById(R.id.iphone_layout);
		invaderLayout = (ViewGroup) findViewById(R.id.invader_layout);
		browserBottom = (ViewGroup) findViewById(R.id.browser_bottom);
		browserNumber = (TextView) findViewById(R.id.browser_number);
		invaderPictureNumber = (TextView) findViewById(R.id.invader_picture_number);
		phoneNumber = (TextView) findViewById(R.id.phone_number);

		scanView = (NewScanGroupView) findViewById(R.id.scan);
		resultCard = (ResultCardLayout) findViewById(R.id.result_card);
		// The header is inflated without a parent and handed to resultCard as its header view.
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		View layout = inflater.inflate(R.layout.card_result_title_layout, null);
		layout.setOnClickListener(new HeaderClickListener(this));
		resultCard.setHeaderView(layout);
		resultCard.setEntranceType(CardScope.DIAGNOSTIC);
		// The loader uses the same DIAGNOSTIC scope as resultCard and the CardAdapter that
		// onGenericError builds later.
		scanManager = new CardLoader(CardScope.DIAGNOSTIC, this);
		findViewById(R.id.privacy_back).setOnClickListener(this);
		findViewById(R.id.finish_btn).setOnClickListener(this);
	}

	/**
	 * 算分
	 * */
	private void calculateScore() {
		// Each of the three categories adds one to no_risk when it is empty, or one to risk
		// otherwise, and score = no_risk * 1000 + risk * 2000. For example, 3 calls, 0 photos and
		// 5 bookmarks give no_risk 1 and risk 2, so score = 1000 + 4000 = 5000. riskCount grows
		// only for photos and bookmarks, so in this example it is 1.
		int no_risk = 0;
		int risk = 0;
		// A call count of zero or below counts as no risk.
		if (phoneCount <= 0) {
			no_risk++;
		} else {
			risk++;
		}
		if (invaderCount == 0) {
			no_risk++;
		} else {
			risk++;
			riskCount++;
		}
		if (browserCount == 0) {
			no_risk++;
		} else {
			risk++;
			riskCount++;
		}
		score = no_risk * 1000 + risk * 2000;
	}

	/**
	 * These counts are filled by loadCounts and feed calculateScore and the count-up animations.
	 */
	private int phoneCount = 0;
	private int invaderCount = 0;
	private int browserCount = 0;
	private int riskCount = 0;

	private NewScanGroupView scanView;
	/**
	 * True from loadCounts until onGenericError builds the result adapter; it decides whether back
	 * asks for confirmation.
	 */
	private boolean scanning = false;
	DuProgressBar browserImageLoading;
	DuProgressBar invaderImageLoading;
	DuProgressBar phoneImageLoading;
	ImageView phoneImage;
	ImageView invaderImage;
	ImageView browserImage;
	ViewGroup iphoneLayout;
	ViewGroup invaderLayout;
	ViewGroup browserBottom;
	TextView browserNumber;
	TextView invaderPictureNumber;
	TextView phoneNumber;
	View newScanNoCardView;
	/**
	 * scanFinished is set when the card loading callback delivers its cards, and scanEnded by
	 * onGenericError; results are shown only once both are true.
	 */
	boolean scanFinished = false;
	boolean scanEnded = false;
	ResultCardLayout resultCard;

	/**
	 * Raw list of cards stored by ScanCallbackImpl, passed unchanged to the CardAdapter.
	 */
	List scanResults;
	private com.evsavel.duprivacylock.card.CardLoader scanManager;
	com.evsavel.duprivacylock.card.view.CardAdapter resultAdapter;
	/**
	 * Static, so a single value is shared by all instances and outlives this activity; each
	 * calculateScore overwrites it.
	 */
	public static int score = 0;

	/**
	 * With zero bookmarks nothing is counted up; the loading bar shows and the icon hides until
	 * ScanEndRunnable runs 1000 ms later.
	 */
	private void animateBrowser() {
		if (browserCount > 0) {
			// Counts up linearly from 0 to browserCount over 2000 ms, so 7 bookmarks step through
			// 0 to 7, with frames going to PrivacyCountUpdater and start and end events to
			// ScanAnimationListener.
			ValueAnimator animator = ValueAnimator.ofInt(new int[] { 0, browserCount });
			animator.setDuration(2000);
			animator.setInterpolator(new LinearInterpolator());
			animator.addUpdateListener(new PrivacyCountUpdater(this));
			animator.addListener(new ScanAnimationListener(this));
			animator.start();
		} else {
			browserImageLoading.setVisibility(View.VISIBLE);

			browserImage.setVisibility(View.INVISIBLE);
			browserNumber.postDelayed(new ScanEndRunnable(this), 1000);

		}
	}

	/**
	 * Same pattern as animateBrowser, applied to the photo count with its own updater, listener
	 * and delayed ScanEndRunnable2.
	 */
	final void animateInvader() {
		if (invaderCount != 0) {
			ValueAnimator animator1 = ValueAnimator.ofInt(new int[] { 0, invaderCount });
			animator1.setDuration(2000);
			animator1.setInterpolator(new LinearInterpolator());
			animator1.addUpdateListener(new PrivacyCountUpdater2(this));
			animator1.addListener(new ScanAnimationListener2(this));
			animator1.start();
		} else {
			invaderImageLoading.setVisibility(View.VISIBLE);

			invaderImage.setVisibility(View.INVISIBLE);
			invaderPictureNumber.postDelayed(new ScanEndRunnable2(this), 1000);

		}
	}

	/**
	 * Same pattern for the call count; with no calls, PhoneImageShowRunnable restores the icon
	 * 1000 ms later.
	 */
	final void animatePhone() {
		if (phoneCount != 0) {
			ValueAnimator animator2 = ValueAnimator.ofInt(new int[] { 0, phoneCount });
			animator2.setDuration(2000);
			animator2.setInterpolator(new LinearInterpolator());
			animator2.addUpdateListener(new PrivacyCountUpdater3(this));
			animator2.addListener(new ScanAnimationListener3(this));
			animator2.start();
		} else {
			phoneImageLoading.setVisibility(View.VISIBLE);

			phoneImage.setVisibility(View.INVISIBLE);
			phoneNumber.postDelayed(new PhoneImageShowRunnable(this), 1000);

		}
	}

	private void loadCounts() {
		// The counts come from three helper singletons built on the application context.
		phoneCount = CallLogManager.getInstance(AppLockerApplication.getInstance()).getCallCount();
		invaderCount = PhotoCounter.getInstance(AppLockerApplication.getInstance()).getPhotoCount();
		browserCount = BookmarkManager.getInstance(AppLockerApplication.getInstance()).getBookmarkCount();
		// calculateScore must run before the scanView setters below, which read score and
		// riskCount.
		calculateScore();
		animateBrowser();
		scanView.setBottomData(score);
		// The first argument is true only when riskCount is 0, and that case also picks the safe
		// text; otherwise riskCount is passed as a string.
		scanView.setTopData(!(riskCount != 0), score,
				riskCount == 0 ? getApplicationContext().getString(R.string.scan_view_top_safe_text) : getApplicationContext().getString(R.string.scan_view_top_text),
				String.valueOf(riskCount));
		scanView.setListener(this);
		scanView.startScanAnimation();
		// scanning is set before loading starts, so a back press while cards load asks for
		// confirmation.
		scanning = true;
		scanManager.loadCards(new ScanCallbackImpl(this));
	}

	@Override
	public void onIoError() {
		// Animates alpha from 1 to 0 over 1000 ms through AlphaUpdateListener, so the three
		// layouts end fully transparent.
		ValueAnimator tlAnimator = ValueAnimator.ofFloat(1f, 0f);
		tlAnimator.setDuration(1000);
		tlAnimator.addUpdateListener(new AlphaUpdateListener(this));
		tlAnimator.start();
	}

	/**
	 * scanResults is set only by ScanCallbackImpl.onLoadFinished; if loading has not finished
	 * yet, that callback calls this again once it has. Clearing scanning makes back finish
	 * directly again.
	 */
	@Override
	public void onGenericError() {
		scanEnded = true;
		if (!scanFinished)
			return;
		resultAdapter = new CardAdapter(this, scanResults, CardScope.DIAGNOSTIC);
		scanning = false;
		// A confirmation dialog still on screen is dismissed, since back no longer asks once
		// scanning is false.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The scan view grows to its end height, and ScanStateListener receives the animation's
		// progress.
		ViewAnimator2.expandToEndHeight(scanView, new ScanStateListener(this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.privacy_back:
			// While scanning, the back icon asks for confirmation instead of finishing; each path
			// records its own analytics event.
			if (scanning) {
				showExitDialog();
				com.evsavel.duprivacylock.util.Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("cclick", "sbbcv", 1);
			} else {
				com.evsavel.duprivacylock.util.Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("cclick", "licv", 1);
				finish();
			}
			break;
		// The finish button closes the screen whether or not a scan is running.
		case R.id.finish_btn:
            com.evsavel.duprivacylock.util.Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("cclick", "eaclcik", 1);
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Mirrors the back icon's rule, recording events under different names.
		if (scanning) {
			showExitDialog();
			com.evsavel.duprivacylock.util.Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("cclick", "sbcv", 1);
		} else {
			com.evsavel.duprivacylock.util.Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("cclick", "bcv", 1);
			super.onBackPressed();
		}
	}

	ConfirmDialog dialog;

	private void showExitDialog() {
		// The dialog is built once and reused while the field is non-null. Both cancel settings
		// are off, so neither the back key nor an outside tap closes it.
		if (dialog == null) {
			dialog = new ConfirmDialog(this, R.string.scan_dialog_txt);
			dialog.setOnButtonClickListener(new ExitDialogOkListener(this));
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			;
			dialog = new ConfirmDialog(this, R.string.scan_dialog_txt);
			dialog.setOnButtonClickListener(new ExitDialogCancelListener(this));
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			;
		}

		// The isShowing check keeps repeated back presses from showing the same dialog twice.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A showing dialog is dismissed so its window does not outlive the activity, and clearing
		// the field makes the next showExitDialog build a new one.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}

	public void refreshScanState() {
		// Runs only once results exist and while the empty-state view is hidden; after that view
		// is shown, later calls change nothing.
		if (resultAdapter != null && newScanNoCardView.getVisibility() != View.VISIBLE) {

			// When allCallCards holds, the header switches to the safe text, and if there are also
			// no privacy items the card list is replaced by the empty-state view.
			if (resultAdapter.allCallCards()) {
				if (!resultAdapter.hasPrivacyItems()) {
					newScanNoCardView.setVisibility(View.VISIBLE);
					resultCard.setVisibility(View.GONE);
					com.evsavel.duprivacylock.util.Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("cclick", "eashow", 1);
				}
				scanView.setTopText(true, getApplicationContext().getString(R.string.scan_view_top_safe_text));
			} else {
				// Otherwise the header shows the adapter count, minus one when hasPrivacyItems
				// holds; for example, 5 cards with privacy items show 4.
				if (resultAdapter.hasPrivacyItems())
					scanView.setTopCount(false, String.valueOf(resultAdapter.getCount() - 1));
				else
					scanView.setTopCount(false, String.valueOf(resultAdapter.getCount()));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only after onGenericError has built the adapter: clearPending is called first, then
		// the header is refreshed from the adapter.
		if (resultAdapter != null) {
			resultAdapter.clearPending();
			refreshScanState();
		}
	}
};
