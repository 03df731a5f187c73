/*
 * Implements a_2 for ResetPatternActivity. The string-taking a passes its input to acceptPattern,
 * sets the title color from the result and vibrates for 300 ms when the input is rejected. The
 * no-argument a restores the normal title color.
 */
package com.evsavel.duprivacylock.lock;

import android.graphics.PointF;
import android.graphics.Rect;

import com.evsavel.duprivacylock.R;
import com.takwolf.android.lock9.a_2;

class PatternViewCallback implements a_2 {
    final ResetPatternActivity owner;
    
    PatternViewCallback(ResetPatternActivity resetpatternactivity) {
        owner = resetpatternactivity;
    }

    @Override
    public boolean a(String s) {
        boolean flag = true;
        boolean flag1;
        // Strings shorter than 2 characters return true without being checked, and the title and
        // vibrator are left alone. For example, "3" returns true, while "35" goes to
        // acceptPattern.
        if(s.length() < 2)
            flag1 = flag;
        else
        {
            flag1 = owner.acceptPattern(s);
            int i;
            if(flag1)
                i = owner.getResources().getColor(R.color.textcolor1);
            else
                i = owner.getResources().getColor(R.color.red);
            owner.applyTitleColor(i);
            
            // 震动
            if(!flag1)
                owner.vibrator.vibrate(300L);
        }
        
        return flag1;
    }

    @Override
    public void a() {
        owner.applyTitleColor(owner.getResources().getColor(R.color.textcolor1));
    }

    @Override
    public void a(int i, PointF pointf, Rect rect) {
    }

    @Override
    public void a(Rect arect[]) {
    }
}
