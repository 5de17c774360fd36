/*
 * Shows the organization certification page, whose service-line text has its number part turned
 * into a clickable span that opens the phone dialer.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.CommonUtil;

/**
 * 申请机构用户认证页面
 */
public class OrganizationApplyActivity extends BaseHeadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("申请机构认证");
        initUI();
    }

    private void initUI() {
        TextView orgPhone = (TextView) findViewById(R.id.org_phone);
        String strIFA = "机构服务专线:400-123-4567";
        // The span runs from index 7 to the end, covering the number after the seven-character
        // label. A tap clears the highlight, then opens the dialer with the digits only;
        // ACTION_DIAL does not need a call permission.
        SpannableStringBuilder spannable = CommonUtil.getSpannable(strIFA, 7, strIFA.length(), new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                ((TextView) widget).setHighlightColor(OrganizationApplyActivity.this.getResources().getColor(android.R.color.transparent));
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4001234567"));
                startActivity(intent);
            }
        });
        orgPhone.setText(spannable);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        orgPhone.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
