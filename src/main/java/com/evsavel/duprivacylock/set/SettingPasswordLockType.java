/*
 * Lets the user choose between pattern and passcode locks. Each choice opens a reset screen
 * through startActivityForResult. The request code records which view was tapped: 90 and 92 are
 * the passcode row and radio, 91 and 93 the pattern row and radio. onActivityResult saves lock
 * type 1 (passcode) or 0 (pattern) only on RESULT_OK, and otherwise restores the radios from the
 * stored type. Under the Lock9View.b_3 theme, choosing passcode while the pattern lock is active
 * first shows a warning dialog.
 */
package com.evsavel.duprivacylock.set;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.lock.LockAction;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.takwolf.android.lock9.Lock9View;

public class SettingPasswordLockType extends LockBaseActivity implements View.OnClickListener {
	ImageView backButton;
	RelativeLayout patternLayout;
	RelativeLayout passcodeLayout;
	RadioButton patternRadio;
	RadioButton passcodeRadio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_password_lock_type);

		backButton = (ImageView) findViewById(R.id.image_back_lock_type);
		backButton.setOnClickListener(this);
		patternLayout = (RelativeLayout) findViewById(R.id.layout_type_pattern);
		patternLayout.setOnClickListener(this);
		passcodeLayout = (RelativeLayout) findViewById(R.id.layout_type_passcode);
		passcodeLayout.setOnClickListener(this);
		patternRadio = (RadioButton) findViewById(R.id.radiobutton_type_pattern);
		patternRadio.setOnClickListener(this);
		passcodeRadio = (RadioButton) findViewById(R.id.radiobutton_type_passcode);
		passcodeRadio.setOnClickListener(this);

		// A stored lock type of 0 means pattern; any other value shows passcode as selected.
		if (AppPreferences.getLockType(getApplicationContext()) == 0) {
			updateRadioButtons(true);
		} else {
			updateRadioButtons(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back_lock_type:
			finish();
			break;
		case R.id.layout_type_pattern:
			// 如果是-图案密码,点击后弹出重设图案密码界面
			startActivityForResult(
					LockIntentFactory.createIntent(LockAction.RESRT_PATTERN, this), 91);
			StatisticsAgent.getInstance().onEvent(104526);
			break;
		// The radio uses code 93 rather than 91 so that a cancel restores the radios; a cancel on
		// code 91 changes nothing, because tapping the row never moved them.
		case R.id.radiobutton_type_pattern:
			startActivityForResult(
					LockIntentFactory.createIntent(LockAction.RESRT_PATTERN, this), 93);
			StatisticsAgent.getInstance().onEvent(104526);
			break;
		case R.id.layout_type_passcode:
		case R.id.radiobutton_type_passcode:
			// Both passcode views share this branch; the id is kept so startPasscodeReset can
			// later pick request code 90 or 92, including when it is called from the dialog's
			// confirm listener.
			int view_id = v.getId();
			String preTheme = AppPreferences
					.getCurThemePkgName(getApplicationContext());
			// 如果当前不是该主题或者当前为-数字密码时,不需要弹出提示
			if (!(preTheme != null && preTheme.equals(Lock9View.b_3))
					|| !(AppPreferences.getLockType(getApplicationContext()) == 0)) {
				// The reset starts at once unless the theme is Lock9View.b_3 and the stored type
				// is pattern; only that case falls through to the warning dialog.
				startPasscodeReset(view_id);
				break;
			}

			// 当前是该主题并且选择-数字密码,弹出提示框
			patternRadio.setChecked(false);
			// The passcode radio is shown as checked while the warning is open; the dialog's
			// buttons decide what happens next.
			passcodeRadio.setChecked(true);

			AlertDialog dialog = new AlertDialog.Builder(this,
					R.style.dialogmsg).create();
			dialog.show();
			final Window window = dialog.getWindow();
			window.setContentView(R.layout.game_number_lock_tip);
			// The dialog cannot be cancelled by an outside touch or the back key, so it is closed
			// only through its buttons or its key listener.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);

			dialog.setOnKeyListener(new PasswordTypeKeyListener(this));

			ImageView icon = (ImageView) window.findViewById(R.id.icon);
			icon.setBackground(getResources().getDrawable(R.drawable.forbidden_bottom));

			TextView textView = (TextView) window.findViewById(R.id.tip);
			textView.setText(getResources().getString(R.string.game_number_lock_tip1));

			// The btn_yes button gets the listener that carries view_id, the value
			// startPasscodeReset needs; btn_no gets the listener that holds only the dialog.
			Button cancel = (Button) window.findViewById(R.id.btn_yes);
			cancel.setText(getResources().getString(R.string.game_number_lock_yes1));
			cancel.setOnClickListener(new PasswordTypeConfirmListener(this, dialog,
					view_id));
			Button okay = (Button) window.findViewById(R.id.btn_no);
			okay.setText(getResources().getString(R.string.game_number_lock_no1));
			okay.setOnClickListener(new PasswordTypeSelectListener(this, dialog));
			break;
		default:
			break;
		}
	}

	/**
	 * Public so the dialog listeners can call it. The row id maps to request code 90 and any other
	 * id to 92; both paths log event 104527.
	 */
	public void startPasscodeReset(int viewId) {
		if (viewId == R.id.layout_type_passcode) {
			startActivityForResult(LockIntentFactory.createIntent(LockAction.RESET_PASSCODE, this),
					90);
		} else {
			startActivityForResult(LockIntentFactory.createIntent(LockAction.RESET_PASSCODE, this),
					92);
		}
		StatisticsAgent.getInstance().onEvent(104527);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 当修改为-数字密码，并设置成功时
		if (requestCode == 90) {
			// On success the passcode type 1 is saved. On cancel the radios are redrawn from the
			// stored type, which is still unchanged.
			if (resultCode == RESULT_OK) {
				updateRadioButtons(false);
				//当前为-数字密码
				AppPreferences.setLockType(getApplicationContext(), 1);
			} else {
				updateRadioButtons(AppPreferences.getLockType(getApplicationContext()) == 0);
			}
		}

		// 当修改为-图案密码，并设置成功时
		else if (requestCode == 91) {
			// Code 91 acts only on success; on cancel the radios already match the stored type.
			if (resultCode == RESULT_OK) {
				updateRadioButtons(true);
				AppPreferences.setLockType(getApplicationContext(), 0);
			}
		}

		// 通过单选按钮修改为-数字密码
		else if (requestCode == 92) {
			// On success only the pattern radio needs clearing, because the passcode radio was
			// checked by its own click or by the dialog path.
			if (resultCode == RESULT_OK) {
				patternRadio.setChecked(false);
				AppPreferences.setLockType(getApplicationContext(), 1);
			}
			else{
				//取消了用户设置密码,把密码类型恢复未原来设置
				if (AppPreferences.getLockType(getApplicationContext()) == 0) {
					updateRadioButtons(true);
				} else {
					updateRadioButtons(false);
				}
			}
		}
		// 通过单选按钮修改为-图案密码
		else if (requestCode == 93) {
			// Mirrors code 92: on success the passcode radio is cleared and type 0 is stored.
			if (resultCode == RESULT_OK) {
				passcodeRadio.setChecked(false);
				AppPreferences.setLockType(getApplicationContext(), 0);
			}
			else{
				//取消了图案密码重设,把密码类型恢复未原来设置
				if (AppPreferences.getLockType(getApplicationContext()) == 0) {
					updateRadioButtons(true);
				} else {
					updateRadioButtons(false);
				}
			}
		}

	}

	// 更新radiobutton选中状态
	private void updateRadioButtons(boolean isPattern) {
		// Called with true for pattern; it always leaves the two radios in opposite states.
		patternRadio.setChecked(isPattern);
		passcodeRadio.setChecked(!isPattern);
	}

}
