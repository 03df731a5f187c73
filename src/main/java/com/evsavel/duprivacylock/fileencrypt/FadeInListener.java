/*
 * Measures each thumbnail fade-in from its start time to onAnimationEnd and keeps the last six
 * durations in the adapter's recentFrameTimes. Once their average exceeds 1.3 times the
 * animation's duration, it sets slowAnimation. It also clears the white background that
 * ImageLoadListener put on the shader view.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;

import java.util.LinkedList;

class FadeInListener implements Animation.AnimationListener {
    final ImageLoadListener owner;
    final long startTime;
    final View v;

    FadeInListener(ImageLoadListener owner, long startTime, View shaderView) {
        this.owner = owner;
        this.startTime = startTime;
        this.v = shaderView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        long endTime = SystemClock.uptimeMillis();
        owner.adapter.recentFrameTimes.addLast(endTime - startTime);
        if (owner.adapter.recentFrameTimes.size() > 6)
            owner.adapter.recentFrameTimes.removeFirst();
        if (owner.adapter.recentFrameTimes.size() == 6) {
            long s = 0;
            for (Long i : (LinkedList<Long>) owner.adapter.recentFrameTimes)
                s += i;
            // For example, with 300 ms fades an average above 390 ms turns later fades off.
            // Nothing here resets the flag.
            if (s / 6 > animation.getDuration() * 1.3)
                owner.adapter.slowAnimation = true;
        }

        v.setBackgroundColor(0x00000000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
