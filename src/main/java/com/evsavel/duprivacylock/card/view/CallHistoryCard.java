/*
 * Card for the call log. It asks CallLogManager for the call count to decide whether it has
 * records, to fill its number, and to mark itself removed after a reset. bindView sets the
 * pictures and texts and wires only the clean button. Through CallCardClickListener, that button
 * records an analytics event and opens CallHistoryActivity instead of cleaning in place the way
 * the browser card does. Its card type is DEFAULT and its id is "bfcc".
 */
package com.evsavel.duprivacylock.card.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.card.CardScope;
import com.evsavel.duprivacylock.logic.privacyclean.CallHistoryActivity;
import com.evsavel.duprivacylock.logic.privacyclean.helper.CallLogManager;
import com.evsavel.duprivacylock.util.Analytics;

public class CallHistoryCard extends Card {
	/**
	 * This is the activity passed to the constructor; openCallHistory starts the new screen from
	 * it, not from the activity given to bindView.
	 */
	private Activity activity4;

	public CallHistoryCard(CardScope scope, Activity context) {
		super(scope, context);
		activity4 = context;
	}

	@Override
	public CardType getCardType() {
		return CardType.DEFAULT;
	}

	@Override
	public boolean hasRecords(CardScope scope) {
		return CallLogManager.getInstance(appContext).getCallCount() > 0;
	}

	@SuppressWarnings("static-access")
	@Override
	public void bindView(final Activity context, final CardViewFactory card,
			final CardAdapter listener, int position) {
		super.bindView(context, card, listener, position);

		ImageView infoTitlePicture = (ImageView) card.view
				.findViewById(R.id.info_title_picture);
		ImageView mPictureView = (ImageView) card.view
				.findViewById(R.id.picture);
		TextView infoTitleText = (TextView) card.view
				.findViewById(R.id.info_title_text);
		TextView mNumberView = (TextView) card.view.findViewById(R.id.number);
		TextView mTitleView = (TextView) card.view.findViewById(R.id.title);
		TextView mContentView = (TextView) card.view.findViewById(R.id.content);

		Button cleanButton = (Button) card.view.findViewById(R.id.acc_clean);
		// Unlike the browser card, no listener is set on the card view itself, so only this button
		// reacts to taps.
		cleanButton.setOnClickListener(new CallCardClickListener(this, position));
		infoTitlePicture.setBackgroundResource(R.drawable.more_manage);
		mPictureView.setImageResource(R.drawable.phone_record);
		infoTitleText.setText(appContext.getString(R.string.more_mange));

		int count = CallLogManager.getInstance(appContext).getCallCount();
		// A negative count from the manager is shown as zero, so -1 appears as "0".
		if (count <= 0) {
			count = 0;
		}
		mNumberView.setText(count + "");
		mTitleView.setText(appContext.getString(R.string.harassing_phone_calls));
		mContentView
				.setText(appContext.getString(R.string.call_card_content));
	}

	@Override
	public String getTitle() {
		return appContext.getString(R.string.app_about);

	}

	@Override
	public String getCardId() {
		return "bfcc";
	}

	@Override
	public void resetShown(CardAdapter adapter) {
		super.resetShown(adapter);
		// Same removal rule as the browser card: with no calls left, the card is marked removed
		// at its place in the adapter.
		if (CallLogManager.getInstance(appContext).getCallCount() == 0) {
			adapter.markRemoved(adapter.getPosition(this));
		}
	}

	/**
	 * The position argument is not used. The method records the "cclick"/"petcck" event with value
	 * 1 and then opens the call history screen.
	 */
	void openCallHistory(int position) {
		Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent(
				"cclick", "petcck", Integer.valueOf(1));
		activity4
				.startActivity(new Intent(activity4, CallHistoryActivity.class));
	}
}
