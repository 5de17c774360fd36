/*
 * Turns HTML into styled text and swaps every link in it for a span that opens
 * InputBankInfoActivity, ignoring the link's own target.
 */
package com.elravo.ifa.app.pro.ui.product;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.elravo.ifa.app.pro.ui.setting.InputBankInfoActivity;

/**
 * 把带链接的提示 (RemainTimeColorFormatter.format(前半, 后半)) 放进 TextView, 点击链接去完善收款银行卡信息
 */
public class MySpanWrapper {

	public MySpanWrapper(final Context context, TextView textView, String html) {
		SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html));
		// Each URLSpan's range is read before the span is removed, so the new span covers exactly
		// the same characters.
		for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
			int start = text.getSpanStart(link);
			int end = text.getSpanEnd(link);
			text.removeSpan(link);
			text.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					context.startActivity(new Intent(context, InputBankInfoActivity.class));
				}
			}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(text);
		// Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
