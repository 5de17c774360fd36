/*
 * Lets a horizontal swipe close the lock-screen player, with the start point kept on the activity
 * between the down and up events.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.view.MotionEvent;
import android.view.View;

/**
 * 锁屏播放界面: 向右滑过屏幕宽度的三分之一时关闭界面(滑动解锁)
 */
class ScreenTouchListener implements View.OnTouchListener {
    final ScreenOffPlayerActivity activity;

    ScreenTouchListener(ScreenOffPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The x position at finger down is stored on the activity as the start of the
                // swipe.
                activity.touchPosition = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Only a rightward swipe counts: on a view 1080 px wide the finger must travel
                // more than 360 px (integer width / 3).
                if (event.getX() - activity.touchPosition > v.getWidth() / 3) {
                    activity.finish();
                }
                break;
        }
        // Returning true for every event, ACTION_DOWN included, makes the view receive the
        // matching ACTION_UP.
        return true;
    }
}
