/*
 * After every edit, removes all spaces from the watched EditText, puts one back before the 4th and
 * 8th digit, and moves the cursor to the end.
 */
package com.elravo.ifa.app.pro.ui.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 手机号输入时按 3-4-4 分组显示, 如 "138 0013 8000"; 读取时需去掉空格
 */
public class phoneNoTextWatcher implements TextWatcher {

	private EditText editText;

	public phoneNoTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String digits = s.toString().replaceAll(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			// Indices count positions in the space-free string, so "12345" becomes "123 45".
			// Digits past the 11th are appended with no more spaces.
			if (i == 3 || i == 7) {
				sb.append(' ');
			}
			sb.append(digits.charAt(i));
		}
		String formatted = sb.toString();
		if (!formatted.equals(s.toString())) {
			// 替换会再次触发本回调, 那时文字已一致, 不再修改
			s.replace(0, s.length(), formatted);
			editText.setSelection(s.length());
		}
	}
}
