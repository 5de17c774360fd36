/*
 * Shows a booking-success screen that counts down to expireTime from currentTime, both given in
 * seconds as intent extras. The handler redraws the countdown once a second and advances nowtime
 * locally instead of reading the clock again. Back and the button both return to MainActivity's
 * product page and clear the activities above it.
 */
package com.elravo.ifa.app.pro.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.ui.MainActivity;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.RemainTimeColorFormatter;

public class OfflineSuccessActivity extends BaseHeadActivity {
    private static final int MSG_REFRESH_DATETIME = 4001;

    private Long endtime;
    private Long nowtime;
    private String toAccountTime;
    private TextView time_down;
    private TextView time_end;

    SpannableStringBuilder mSpannable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("预约成功");
        // The header back control is hidden, so leaving goes through buttonOnclick.
        mBack.setVisibility(View.GONE);
        mBackBgPanel.setVisibility(View.GONE);
        Ifa.refreshStudio = true;

        try {
            endtime = Long.parseLong(getIntent().getStringExtra("expireTime"));
            nowtime = Long.parseLong(getIntent().getStringExtra("currentTime"));
        } catch (Exception e) {
            e.printStackTrace();
            // On a missing or unparsable extra, the countdown starts at one second and stops after
            // a couple of ticks.
            endtime = 1L;
            nowtime = 0L;
        }
        toAccountTime = getIntent().getStringExtra("toAccountTime");
        initUI();

    }

    private void initUI() {
        time_down = (TextView) findViewById(R.id.time_down);
        time_end = (TextView) findViewById(R.id.time_end);
        time_end.setText("为确保资金于" + toAccountTime + "前到账");
        // Pending ticks are cleared first so only one refresh chain runs.
        this.removeMessages(MSG_REFRESH_DATETIME);
        this.sendMessage(MSG_REFRESH_DATETIME);
    }

    public void buttonOnclick(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("pageFlag", "product");
        // CLEAR_TOP drops the activities stacked above an existing MainActivity instead of adding
        // another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The return value of super.onKeyUp is still passed back after this activity has
                // finished.
                buttonOnclick(null);
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        if (msg.what == MSG_REFRESH_DATETIME) {
            try {
                // The remaining seconds are split into days, hours, minutes and seconds. For
                // example, 90061 gives 1 day, 1 hour, 1 minute and 1 second.
                long dis = endtime - nowtime;
                if (runningFlag) {
                    long dis_ss = dis;
                    long dis_ms = dis_ss / 60;
                    long dis_hs = dis_ms / 60;
                    long dis_ds = dis_hs / 24;
                    SpannableString sps = RemainTimeColorFormatter.format_(dis_ds, dis_hs % 24, dis_ms % 60, dis_ss % 60);
                    time_down.setText(sps);
                }
                // Rescheduling stops once the remaining time goes negative or the base class
                // reports destruction.
                if (dis >= 0 && !destroyFlag) {
                    this.sendMessageDelayed(MSG_REFRESH_DATETIME, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs even if formatting failed, so the next tick still moves one second on.
            nowtime = nowtime + 1;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Without this, a queued tick could fire after the screen closes.
        this.removeMessages(MSG_REFRESH_DATETIME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.removeMessages(MSG_REFRESH_DATETIME);
    }
}
