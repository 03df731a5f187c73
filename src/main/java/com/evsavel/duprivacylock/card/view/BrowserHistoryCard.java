/*
 * A card in the privacy-clean list for browser bookmarks. It asks BookmarkManager for the bookmark
 * count to decide whether it has records, to fill its number, and to mark itself removed after a
 * reset. bindView fills the picture and texts, sends a tap on the whole card to openHistory, and
 * sends the clean button to CleanClickListener. That listener and its chained listeners read the
 * slideView, cleanButton and moveButton fields set here, so bindView must run before a clean can
 * start.
 */
package com.evsavel.duprivacylock.card.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.card.CardScope;
import com.evsavel.duprivacylock.logic.privacyclean.BrowserHistoryAcitivity;
import com.evsavel.duprivacylock.logic.privacyclean.helper.BookmarkManager;

public class BrowserHistoryCard extends Card{
	/**
	 * These three views are set by bindView and then driven by the clean animation listeners, so
	 * they always refer to the most recently bound view.
	 */
	FrameLayout slideView;
	Button cleanButton;
	Button moveButton;
	private Activity activity3;
	public BrowserHistoryCard(CardScope scope, Activity context) {
		super(scope, context);
		activity3=context;
	}

	@Override
	public CardType getCardType() {
		return CardType.PRIVACY;
	}

	@Override
	public boolean hasRecords(CardScope scope) {
		return BookmarkManager.getInstance(appContext).getBookmarkCount()>0;
	}

	@Override
	public void bindView(final Activity context, final CardViewFactory card, final CardAdapter listener, final int position) {
		super.bindView(context, card, listener, position);
		card.view.setOnClickListener(new BrowserHistoryClickListener(this,card,listener,position));
		ImageView mPictureView = (ImageView) card.view.findViewById(R.id.picture);
		mPictureView.setImageResource(R.drawable.browser_history);
		
		TextView mNumberView = (TextView) card.view.findViewById(R.id.number);
		TextView mTitleView = (TextView) card.view.findViewById(R.id.title);
		TextView mContentView = (TextView) card.view.findViewById(R.id.content);
		cleanButton = (Button) card.view.findViewById(R.id.acc_clean);
		slideView = (FrameLayout) card.view.findViewById(R.id.slide_view_all);
		moveButton = (Button) card.view.findViewById(R.id.slide_view_move);
		// The count is read once at bind time and becomes the starting value that the clean
		// countdown animates down to zero.
		int count =BookmarkManager.getInstance(appContext).getBookmarkCount();
		
		mNumberView.setText(count+"");
		cleanButton.setOnClickListener(new CleanClickListener(this,count,mNumberView,card,position,listener,context));
		mTitleView.setText(appContext.getString(R.string.browser_record_trace));
		mContentView.setText(appContext.getString(R.string.title_activity_browser_history_acitivity_card_content));
	}

	@Override
	public String getTitle() {
		return appContext.getString(R.string.app_about);
	}

	@Override
	public String getCardId() {
		return "bfcp";
	}

	/**
	 * The view and adapter arguments are not used: the click is reported through the card's own
	 * listener, and then the history screen opens from the activity kept by the constructor.
	 */
	final void openHistory(View card, CardAdapter listener, int position) {
		getListener().onClicked(scope, position);
		activity3.startActivity(new Intent(activity3, BrowserHistoryAcitivity.class));
		
	}
	@Override
	public void resetShown(CardAdapter adapter) {
		super.resetShown(adapter);
		// After a reset, a card with no bookmarks left is marked removed at its place in the
		// adapter, whether or not it was ever drawn.
		if (BookmarkManager.getInstance(appContext).getBookmarkCount() == 0) {
			adapter.markRemoved(adapter.getPosition(this));
		}
	}
	
}
