/*
 * Runs the browser card's clean when its button is tapped. It records an analytics event, swaps
 * the button for the slide area, and starts two animators together. One counts the shown number
 * down from the bound count to zero over 1800 ms through CountUpdateListener. The other sweeps
 * moveButton across the screen, and its CleanAnimatorListener deletes the bookmarks and chains the
 * hide, slide-out and removal steps, which reach back to this object's fields.
 */
package com.evsavel.duprivacylock.card.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.util.Analytics;
import com.evsavel.duprivacylock.util.DimensionUtils;

class CleanClickListener implements View.OnClickListener{
	final BrowserHistoryCard outer;
	/**
	 * The bookmark count captured at bind time is used as the countdown's start value.
	 */
	private final int count;
	final TextView counter;
	final CardViewFactory card;
	final int position;
	final CardAdapter actionListener;
	final Activity activity;
	CleanClickListener(BrowserHistoryCard outer,int count,TextView counter,CardViewFactory card,int position,CardAdapter actionListener,Activity activity){
		this.outer=outer;
		this.count=count;
		this.counter=counter;
		this.card=card;
		this.position=position;
		this.actionListener=actionListener;
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent(
				"cclick", "netcck", Integer.valueOf(1));
		
		outer.cleanButton.setVisibility(View.GONE);
		outer.slideView.setVisibility(View.VISIBLE);
		int width = ((WindowManager)outer.appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// The slide runs from dipToPx(0) to the display width in pixels, starting again from the
		// left on each repeat.
		ValueAnimator bottomRun = ValueAnimator.ofInt(DimensionUtils.dipToPx(outer.appContext, 0.0F),width);
		bottomRun.setDuration(600);
		// With three repeats there are four runs of 600 ms, 2400 ms in all, so the 1800 ms
		// countdown reaches 0 before the slide's end listener fires.
		bottomRun.setRepeatCount(3);
		bottomRun.setInterpolator(new LinearInterpolator());
		bottomRun.setRepeatMode(ValueAnimator.RESTART);
		ValueAnimator valueAnimator=ValueAnimator.ofInt(count, 0);
	
		valueAnimator.setDuration(1800);
		valueAnimator.setInterpolator(new LinearInterpolator());
		valueAnimator.addUpdateListener(new CountUpdateListener(this));
		bottomRun.addListener(new CleanAnimatorListener(this));
		bottomRun.addUpdateListener(new SlideUpdateListener(this));
		valueAnimator.start();
		bottomRun.start();
	
	}
}
