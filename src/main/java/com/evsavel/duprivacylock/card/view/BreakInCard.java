/*
 * Card that shows break-in photo counts from PhotoCounter and opens BreakInAlertRecordActivity
 * when its row or its button is tapped. The loader keeps it only while hasRecords finds at least
 * one photo, and bindView refills the row from PhotoCounter each time the row is drawn.
 */
package com.evsavel.duprivacylock.card.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.card.CardScope;
import com.evsavel.duprivacylock.lock.facecapture.BreakInAlertRecordActivity;
import com.evsavel.duprivacylock.logic.privacyclean.helper.PhotoCounter;

public class BreakInCard extends Card {

    private String contentFormat;

    private Activity activity2;

    private Button accCleanButton;
    private FrameLayout viewAllContainer;
    private Button moveButton;

    public BreakInCard(CardScope scope, Activity activity) {
        super(scope, activity);
        activity2 = activity;

        // The format is read once here and filled with the unique photo count in each bindView.
        contentFormat=activity2.getString(R.string.break_in_record_content);
    }


    @Override
    public boolean hasRecords(CardScope scope) {
        return PhotoCounter.getInstance(appContext).getPhotoCount() > 0;
    }

    @Override
    public String getTitle() {
        return appContext.getString(R.string.app_about);
    }

    @Override
    public String getCardId() {
        // Sent as the card id in every shown and clicked report.
        return "bfcb";
    }

    @Override
    public CardType getCardType() {
        // PRIVACY makes CardAdapter build this card's rows with CardItemFactory.
        return CardType.PRIVACY;
    }

    @Override
    public void bindView(Activity activity, CardViewFactory viewFactory, CardAdapter adapter, int position) {
        // The superclass call comes first so the shown event is reported at most once per reset.
        super.bindView(activity, viewFactory, adapter, position);
        // Tapping the row reports a click through the card listener and then opens the records;
        // the button opens them and logs a separate analytics event.
        viewFactory.view.setOnClickListener(new BreakInClickListener(this, position));

        ImageView thumbnail = (ImageView) viewFactory.view.findViewById(R.id.picture);
        TextView countText = (TextView) viewFactory.view.findViewById(R.id.number);
        TextView typeText = (TextView) viewFactory.view.findViewById(R.id.title);
        TextView detailText = (TextView) viewFactory.view.findViewById(R.id.content);

        accCleanButton = (Button) viewFactory.view.findViewById(R.id.acc_clean);
        accCleanButton.setText(activity.getString(R.string.view_now));

        viewAllContainer = (FrameLayout) viewFactory.view.findViewById(R.id.slide_view_all);
        moveButton = (Button) viewFactory.view.findViewById(R.id.slide_view_move);

        thumbnail.setImageResource(R.drawable.break_in_record);
        // The large number is the total photo count, while the detail text uses the unique count
        // from a separate PhotoCounter call.
        countText.setText(PhotoCounter.getInstance(appContext).getPhotoCount()+"");
        typeText.setText(appContext.getString(R.string.break_in_record));

        int count = PhotoCounter.getInstance(appContext).getUniquePhotoCount();
        detailText.setText(String.format(contentFormat,count));
        accCleanButton.setOnClickListener(new BreakInActionListener(this, position));
    }

    void openRecords(int position) {
        activity2.startActivity(new Intent(activity2, BreakInAlertRecordActivity.class));
    }

    @Override
    public void resetShown(CardAdapter adapter) {
        // Once no photos remain, the card is queued at its place in the adapter, drawn or not, and
        // CardAdapter.clearPending removes it.
        if (PhotoCounter.getInstance(appContext).getPhotoCount() == 0) {
            adapter.markRemoved(adapter.getPosition(this));
        }
        super.resetShown(adapter);
    }
}
