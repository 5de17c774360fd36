/*
 * Confirms a booking: it works out a payment window in whole minutes from two string extras, fills
 * the time and customer-name texts, and sets Ifa.refreshStudio. Both the button and the back key
 * leave through buttonOnclick to MainActivity's product page.
 */
package com.elravo.ifa.app.pro.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.ui.MainActivity;
import com.elravo.king.framework.app.BaseHeadActivity;

/**
 * Booking success screen for online payment: the customer has expireTime - placeTime (seconds) to
 * pay, and the screen leads back to the products tab.
 */
public class ReserveSuccessActivity extends BaseHeadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("预约成功");
        mBack.setVisibility(View.GONE);
        mBackBgPanel.setVisibility(View.GONE);
        Ifa.refreshStudio = true;

        // Stays 0 if either extra is missing or is not a number, because parseLong throws and the
        // catch keeps the default. Integer division truncates, so 1000 - 100 = 900 seconds gives
        // 15.
        long minutes = 0;
        try {
            minutes = (Long.parseLong(getIntent().getStringExtra("expireTime"))
                    - Long.parseLong(getIntent().getStringExtra("placeTime"))) / 60;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.SuccessTimeText)).setText(getString(R.string.reserves_tips_time, minutes));
        ((TextView) findViewById(R.id.SuccessNameText)).setText(getString(R.string.reserves_tips_name,
                getIntent().getStringExtra("chooseCustomerName")));
    }

    public void buttonOnclick(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("pageFlag", "product");
        // CLEAR_TOP removes any activities above an existing MainActivity, so back cannot return
        // here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Uses the same exit as the button; buttonOnclick never reads its view argument, so
            // null is passed.
            buttonOnclick(null);
        }
        return super.onKeyUp(keyCode, event);
    }
}
