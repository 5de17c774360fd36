/*
 * Click listener for the player overlay; onClick acts only on the tapped view, and GONE stops it
 * from taking space or receiving touches.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.view.View;

/**
 * 点击播放器上的遮罩层: 遮罩消失
 */
class OverlayClickListener implements View.OnClickListener {
    final YoukuPlayerActivity activity;

    OverlayClickListener(YoukuPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
    }
}
