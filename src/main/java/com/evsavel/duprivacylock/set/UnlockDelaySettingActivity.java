/*
 * Settings screen for relock behaviour with two modes, "high" and "low". Delay labels and their
 * second counts come from two parallel string arrays matched by index; labelForMillis and
 * millisForLabel convert between stored milliseconds and the shown label. Six radio buttons show
 * the labels, and the stored timeout decides which one starts checked. applyUnlockMode saves a
 * mode change: high clears AppLockController's whitelist, and low whitelists every locked app.
 * applyDelayChange saves the selected label as the timeout.
 */
package com.evsavel.duprivacylock.set;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.lock.AppLockController;
import com.evsavel.duprivacylock.lock.AppWatchdog;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.util.AppLockStore;
import com.evsavel.duprivacylock.view.SwitchView;

import java.util.Arrays;
import java.util.List;

public class UnlockDelaySettingActivity extends LockBaseActivity implements android.view.View.OnClickListener {
	TextView delayValueText;
	/** 可选延迟时长列表 */
	private List timeItems;
	private List secondsItems;
	/** 记录当前延迟时间 */
	String selectedDelay = "";
	private LinearLayout radioGroupContainer;

	private LinearLayout bottomsLayout;
	private SwitchView highSwitch;
	private SwitchView lowSwitch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_unlock_delay_setting);

		// Both arrays must keep the same order: label i pairs with seconds entry i.
		timeItems = Arrays.asList(getResources().getStringArray(R.array.lock_delay_time_items));
		secondsItems = Arrays.asList(getResources().getStringArray(R.array.lock_delay_seconds_items));
		// set up the back
		findViewById(R.id.lock_delay_back).setOnClickListener(this);

		// set up the mode
		highSwitch = (SwitchView) findViewById(R.id.delay_lock_switch_high);
		lowSwitch = (SwitchView) findViewById(R.id.delay_lock_switch_low);
		findViewById(R.id.delay_lock_high).setOnClickListener(this);
		findViewById(R.id.delay_lock_low).setOnClickListener(this);

		// This local array shadows the timeItems field with the same strings and is used only to
		// label the six radios, so the array needs at least six entries.
		final String[] timeItems = getResources().getStringArray(R.array.lock_delay_time_items);
		// 从preference 取出延迟模式
		final String delayModePreference = LockSettings.getRelockMode();
		final Long delaytime = LockSettings.getLockTimeout();
		delayValueText = (TextView) findViewById(R.id.delay_for_time_value);
		radioGroupContainer = (LinearLayout) findViewById(R.id.radioGroupll);
		bottomsLayout = (LinearLayout) findViewById(R.id.bottoms_show);

		// RadioGroup延迟时间选取列表
		final RadioGroup radioGroup = (RadioGroup) radioGroupContainer.findViewById(R.id.radioGroup);
		final RadioButton radio0 = (RadioButton) radioGroup.findViewById(R.id.radio0);
		final RadioButton radio1 = (RadioButton) radioGroup.findViewById(R.id.radio1);
		final RadioButton radio2 = (RadioButton) radioGroup.findViewById(R.id.radio2);
		final RadioButton radio3 = (RadioButton) radioGroup.findViewById(R.id.radio3);
		final RadioButton radio4 = (RadioButton) radioGroup.findViewById(R.id.radio4);
		final RadioButton radio5 = (RadioButton) radioGroup.findViewById(R.id.radio5);

		radio0.setText(timeItems[0]);
		// Each listener receives its own radio first, then the other five.
		radio0.setOnClickListener(new UnlockDelayOption1Listener(this, radio0, radio1, radio2,
				radio3, radio4, radio5));
		radio1.setText(timeItems[1]);
		radio1.setOnClickListener(new UnlockDelayOption2Listener(this, radio1, radio0, radio2,
				radio3, radio4, radio5));
		radio2.setText(timeItems[2]);
		radio2.setOnClickListener(new UnlockDelayOption3Listener(this, radio2, radio0, radio1,
				radio3, radio4, radio5));
		radio3.setText(timeItems[3]);
		radio3.setOnClickListener(new UnlockDelayOption4Listener(this, radio3, radio1, radio2,
				radio0, radio4, radio5));
		radio4.setText(timeItems[4]);
		radio4.setOnClickListener(new UnlockDelayOption5Listener(this, radio4, radio1, radio2,
				radio3, radio0, radio5));
		radio5.setText(timeItems[5]);
		radio5.setOnClickListener(new UnlockDelayOption6Listener(this, radio5, radio1, radio2,
				radio3, radio4, radio0));

		// 获取当前设置时间
		final String delayLabel = labelForMillis(delaytime);
		this.selectedDelay = delayLabel != null ? delayLabel : "";
		delayValueText.setText(stripLabelSuffix(this.selectedDelay));

		// 设置Radiobutton选中状态
		radio1.setChecked(false);
		radio2.setChecked(false);
		radio3.setChecked(false);
		radio4.setChecked(false);
		radio0.setChecked(false);
		if (this.selectedDelay.equals(radio0.getText().toString())) {
			radio0.setChecked(true);
		} else if (this.selectedDelay.equals(radio1.getText().toString())) {
			radio1.setChecked(true);
		} else if (this.selectedDelay.equals(radio2.getText().toString())) {
			radio2.setChecked(true);
		} else if (this.selectedDelay.equals(radio3.getText().toString())) {
			radio3.setChecked(true);
		} else if (this.selectedDelay.equals(radio4.getText().toString())) {
			radio4.setChecked(true);
		} else if (this.selectedDelay.equals(radio5.getText().toString())) {
			radio5.setChecked(true);
		}

		// A low mode with a 2000 ms timeout is moved to high only while the can-change flag is
		// set. selectLowMode clears that flag, so once the user picks low this switch no longer
		// happens.
		if (delayModePreference.equals("low")
				&& delaytime == 2000
				&& AppPreferences.isCanChange(AppLockerApplication.getInstance())) {
			this.selectHighMode();
			applyUnlockMode("high");
		} else if (delayModePreference.equals("high")) {
			this.selectHighMode();
		} else if (delayModePreference.equals("low")) {
			this.selectLowMode();
		}

	}

	/**
	 * 获得毫秒对应的延迟标签.
	 */
	private String labelForMillis(long millis) {
		// Example: 30000 ms gives second 30; "30" is looked up in secondsItems, and at index i the
		// label timeItems[i] is returned. Integer division drops any sub-second part, and a
		// missing entry returns null.
		final long second = millis / 1000;
		final String secondItem = String.valueOf(second);
		final int index = this.secondsItems.indexOf(secondItem);
		if (index >= 0 && index < this.timeItems.size()) {
			return (String) this.timeItems.get(index);
		} else {
			return null;
		}
	}

	/**
	 * 获得延迟标签对应的秒数.
	 */
	private long millisForLabel(String label) {
		// Reverse lookup that returns seconds; it returns 0 for an unknown label or for a seconds
		// entry that is not a number.
		final int index = this.timeItems.indexOf(label);
		long result = 0;
		if (index >= 0 && index < this.secondsItems.size()) {
			try {
				result = Long.parseLong((String) this.secondsItems.get(index));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * The level is stored first. "high" clears AppLockController's whitelist; any other value
	 * whitelists every locked app in both AppLockController and AppWatchdog.
	 */
	private void applyUnlockMode(final String newMode) {
		LockSettings.setLockLevel(newMode);

		if (newMode.equals("high")) {
			AppLockController.getInstance().clearWhitelist();
			Log.i("debug", "更新解锁模式，清空免解锁的白名单");
		} else {
			Log.i("debug", "更新解锁模式，把所有应用加入免解锁白名单");
			// 把所有app加入到白名单中来
			this.whitelistAllApps();
		}
	}

	/**
	 * 把所有被锁app加入白名单
	 */
	public void whitelistAllApps() {
		// Reads the locked-app list on each call and adds every name to both whitelists.
		AppLockStore appLockStore = new AppLockStore(this);
		String[] lockedApps = appLockStore.getLockedApps();
		for (String lockedApp : lockedApps) {
			AppLockController.getInstance().addToWhitelist(lockedApp);
			AppWatchdog.getInstance().addToWhitelist(lockedApp);
		}
	}

	/**
	 * 将当前选中的延迟时间保存为锁屏延迟.
	 */
	final void applyDelayChange() {
		// The label becomes seconds, and the stored timeout is that value times 1000, so an
		// unknown label stores 0. Locked apps are whitelisted before the timeout is saved.
		final long delayMillis = millisForLabel(selectedDelay);
		Log.i("debug", "第二种模式选项切换,把所有被锁app加入免解锁白名单");
		whitelistAllApps();
		LockSettings.setLockTimeout(1000 * delayMillis);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lock_delay_back) {
			finish();
		} else if (v.getId() == R.id.delay_lock_high) {
			// A click on a mode that is already on does nothing, so the whitelists change only on
			// a real switch.
			if (!highSwitch.isChecked()) {
				selectHighMode();
				applyUnlockMode("high");
			}
		} else if (v.getId() == R.id.delay_lock_low) {
			if (!lowSwitch.isChecked()) {
				selectLowMode();
				applyUnlockMode("low");
			}
		}
	}

	public void selectHighMode() {
		// From onClick the high switch is off here, so the flip turns it on; low is forced off and
		// the delay views are hidden.
		highSwitch.setChecked(!highSwitch.isChecked());
		lowSwitch.setChecked(false);
		findViewById(R.id.delay_for_layout).setVisibility(View.INVISIBLE);
		if (bottomsLayout != null) {
			bottomsLayout.setVisibility(View.GONE);
		}
	}

	public void selectLowMode() {
		// 第二种模式
		AppPreferences.setCanChange(AppLockerApplication.getInstance(), false);
		lowSwitch.setChecked(!lowSwitch.isChecked());
		highSwitch.setChecked(false);
		// The delay picker and bottom area are shown only while low is on; because of the flip, a
		// call with low already on hides them.
		if (lowSwitch.isChecked()) {
			findViewById(R.id.delay_for_layout).setVisibility(View.VISIBLE);
			if (bottomsLayout != null) {
				bottomsLayout.setVisibility(View.VISIBLE);
			}
		} else {
			findViewById(R.id.delay_for_layout).setVisibility(View.INVISIBLE);
			if (bottomsLayout != null) {
				bottomsLayout.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Example: "10 min(x)" splits at "(" into "10 min"; text without "(" is returned unchanged.
	 */
	public String stripLabelSuffix(String preference) {
		// 去掉"("及其后面的内容
		if (preference.contains("(")) {
			String[] texts = preference.split("\\(");
			if (texts.length > 0) {
				preference = texts[0];
			}
		}
		return preference;
	}

}
