/*
 * Inflates a card-list layout into this RelativeLayout and keeps its ListView, which then takes an
 * optional header and a card adapter. showCards sets the adapter and queues a
 * CardListReadyRunnable, built with this layout and the caller's listener, on the list's message
 * queue. bindListView must run first, which happens in onFinishInflate or the Context-only
 * constructor.
 */
package com.evsavel.duprivacylock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.card.CardScope;
import com.evsavel.duprivacylock.card.view.CardAdapter;

public class ResultCardLayout extends RelativeLayout {
    private Context context;
    ListView listView;
    View headerView;

    /**
     * Stored by setEntranceType and not read anywhere in this class.
     */
    private CardScope entranceType;

    public ResultCardLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup(context);
    }

    public ResultCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    public ResultCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public ResultCardLayout(Context context) {
        super(context);
        setup(context);
        // Views created in code are not inflated from XML, so onFinishInflate never fires for them
        // and the list is bound here instead.
        bindListView();
    }

    public void setEntranceType(CardScope cardScope) {
        this.entranceType = cardScope;
    }

    private void setup(Context context) {
        this.context = context;
        inflate(context, R.layout.result_card_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bindListView();
    }

    /**
     * listView is looked up only here, from onFinishInflate or the Context-only constructor, and
     * showCards and setHeaderView both need it set.
     */
    private void bindListView() {
        listView = (ListView) findViewById(R.id.card_list_view);
    }

    public void showCards(CardAdapter cardAdapter, CardLayoutListener cardLayoutListener) {
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(cardAdapter);
        // The runnable runs later on the UI thread, after the adapter change has been queued,
        // rather than inside this call.
        listView.post(new CardListReadyRunnable(this, cardLayoutListener));
    }

    public void setHeaderView(View headerView) {
        // A null header is ignored and leaves any earlier header in place.
        if (headerView != null) {
            this.headerView = headerView;
            listView.addHeaderView(this.headerView);
        }
    }
}
