/*
 * Builds and shows the app's custom alert, confirm and progress dialogs for an Activity. Alert and
 * confirm dialogs are kept in static fields that hold only the latest instance, so
 * isShowingAlertDialog and dismissConfirmDialog act on the most recently shown one. The progress
 * builders do not show anything; they return a configured dialog that the caller must show and
 * dismiss. Both progress builders share the same style, centering and translucency settings.
 */
package com.elravo.king.framework.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.widget.CustomAlertDialog;
import com.elravo.king.framework.widget.CustomConfirmDialog;
import com.elravo.king.framework.widget.CustomProgress;

public class DialogUtil {
	/**
	 * Replaced on each showAlertDialog call and null until the first one, which
	 * isShowingAlertDialog reports as not showing.
	 */
	private static CustomAlertDialog alertDlg;
	private static CustomConfirmDialog confirmDlg;
	
	public static void showAlertDialog(Activity act, String title, String msg) {
		alertDlg = new CustomAlertDialog(act,title,msg);
		alertDlg.show();
	}
	
	public static void showAlertDialog(Activity act, String title, String msg, String btnText) {
		alertDlg = new CustomAlertDialog(act,title,msg,btnText);
		alertDlg.show();
	}

	public static boolean isShowingAlertDialog() {
		return alertDlg == null ? false : alertDlg.isShowing();
	}

	public static CustomProgress createProgressDialog(final Activity context, CharSequence message, boolean cancelable, 
			DialogInterface.OnCancelListener cancelListener) {
		// The message view is looked up inside the layout set just below, so setContentView must
		// come before findViewById.
		CustomProgress dialog = new CustomProgress(context, R.style.CommonProgress);
		dialog.setTitle("");
		dialog.setContentView(R.layout.common_progress_dialog);
		// A null or empty message hides the text view entirely instead of leaving a blank line in
		// the dialog.
		if (message == null || message.length() == 0) {
			dialog.findViewById(R.id.message).setVisibility(View.GONE);
		} else {
			TextView txt = (TextView) dialog.findViewById(R.id.message);
			txt.setText(message);
		}
		//按返回键是否取消
		dialog.setCancelable(cancelable);
		//监听返回键处理
		dialog.setOnCancelListener(cancelListener);
		//设置居中
		dialog.getWindow().getAttributes().gravity=Gravity.CENTER;
		//设置背景层透明度
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		// The content behind the dialog is dimmed by 0.2, and the dialog window itself is drawn at
		// 0.8 opacity.
		lp.dimAmount=0.2f; 
		lp.alpha = 0.8f; 
		// Passing the attributes back makes the window apply the changed gravity, dim and alpha.
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}
	
	public static CustomProgress createProgressBar(final Activity context) {
		CustomProgress dialog = new CustomProgress(context, R.style.CommonProgress);
		dialog.setTitle("");
		dialog.setContentView(R.layout.common_progress_bar);
		//设置居中
		dialog.getWindow().getAttributes().gravity=Gravity.CENTER;
		//设置背景层透明度
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		lp.dimAmount=0.2f; 
		lp.alpha = 0.8f; 
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}

	public static void showConfirmDialog(Activity context, String title, String message, final View.OnClickListener listener) {
		showConfirmDialog(context, title, message, "", "", listener);
	}
	
	public static void showConfirmDialog(Activity context, String title, String message, String ok, String cancel, final View.OnClickListener listener) {
		// Each call creates a new dialog and overwrites confirmDlg, so an earlier confirm dialog
		// that is still open can no longer be closed through dismissConfirmDialog.
		confirmDlg = new CustomConfirmDialog(context,title,message,ok,cancel,listener);
		confirmDlg.show();
	}
	
	public static void dismissConfirmDialog() {
		// Any Exception or Error thrown while dismissing is swallowed, and the field keeps its
		// reference after the dialog closes.
		try {
			if (confirmDlg != null) {
				confirmDlg.dismiss();
			}
		}
		catch (Exception e) {
		}
		catch (Error e) {
		}
	}
}
