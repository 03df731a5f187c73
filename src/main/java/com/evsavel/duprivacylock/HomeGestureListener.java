/*
 * Turns flings on the home screen into popup actions: a downward fling opens the stars popup and
 * an upward fling dismisses it.
 */
package com.evsavel.duprivacylock;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class HomeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HomeActivity home;
    
    public HomeGestureListener(HomeActivity aHomeActivity) {
        home = aHomeActivity;
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
       // A fling counts only if its horizontal speed in either direction is above 50; vertical
       // travel of more than 5 px then picks the action. Example: e1.y 100 and e2.y 120 opens the
       // popup, while e1.y 100 and e2.y 103 does nothing.
       if(Math.abs(velocityX)>50){
           if(e2.getY()-e1.getY()>5){
               home.showStarsPopup();
           } else if(e1.getY()-e2.getY()>5) {
               if (home.starsPopup != null) {
                   home.starsPopup.dismiss();
               }
           }
       }
        
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
