/*
 * Shows a dialog with a fixed message, part of it highlighted, that the user can close only with
 * its confirm button. A tappable row toggles a "don't show again" check kept in selected and
 * mirrored by iconView. On confirm, a ticked check writes true to shared preferences under a key
 * made of "super_dialog_" and the logged-in phone number, then the dialog is dismissed.
 */
package com.elravo.ifa.app.pro.ui.product;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.util.SharedPreferencesUtil;
import com.elravo.king.framework.util.SpanTextBuilder;

/**
 * InflateParams is suppressed because the dialog body is inflated with a null parent and only then
 * handed to setContentView.
 */
@SuppressLint("InflateParams")
public class SuperDialogFragment extends DialogFragment {
	private LinearLayout cancelLayout;
	private Button confirmButton;
	/**
	 * False on each new fragment instance, so the check starts unticked; the row listener flips it
	 * and the confirm listener reads it.
	 */
	boolean selected = false;
	ImageView iconView;
	
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Dialog  dlg = new Dialog(getActivity(), R.style.Theme_Dialog_Snapshot);

		// With both outside touches and back disabled, the confirm button's dismiss is the only
		// close path in this code.
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);

		View body = getActivity().getLayoutInflater().inflate(R.layout.dialog_layout, null);
		TextView messageView = (TextView) body.findViewById(R.id.dialog_message_view);

		SpanTextBuilder wStyle = new SpanTextBuilder(getActivity(),"只有预约被区域确认，才会通知到您的客户","被区域确认");
		messageView.setText(wStyle.highlight().build());
		
		cancelLayout = (LinearLayout) body.findViewById(R.id.dialog_cancel_layout);
		confirmButton = (Button) body.findViewById(R.id.dialog_confirm_btn);
		iconView = (ImageView) body.findViewById(R.id.dialog_icon_view);
		
		cancelLayout.setOnClickListener(new DialogLayoutClickListener(this));
		// The confirm listener is given the Dialog itself because it dismisses it directly instead
		// of going through the fragment.
		confirmButton.setOnClickListener(new DialogConfirmClickListener(this, dlg));
		
		dlg.setContentView(body);
		return dlg;
		
	}

	/**
	 * 勾选/取消"不再提示"
	 */
	static final class DialogLayoutClickListener implements View.OnClickListener {
		private final SuperDialogFragment fragment;

		DialogLayoutClickListener(SuperDialogFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.selected = !fragment.selected;
			// The icon is updated right after the flip, so the image always matches the selected
			// state.
			fragment.iconView.setImageResource(fragment.selected ? R.drawable.user_check : R.drawable.user_uncheck);
		}
	}

	/**
	 * 我知道了: 勾选了"不再提示"时为当前用户记下, 以后不再弹出
	 */
	static final class DialogConfirmClickListener implements View.OnClickListener {
		private final SuperDialogFragment fragment;
		private final Dialog dialog;

		DialogConfirmClickListener(SuperDialogFragment fragment, Dialog dialog) {
			this.fragment = fragment;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			if (fragment.selected) {
				Context context = fragment.getActivity();
				// The key includes the login phone number, so each account on the device keeps its
				// own flag; an unticked confirm writes nothing and leaves any earlier true in
				// place.
				SharedPreferencesUtil.setSharedPreferences(context,
						"super_dialog_" + SharedPreferencesUtil.getLoginPhoneNumber(context), true);
			}
			// Runs whether or not the box was ticked.
			dialog.dismiss();
		}
	}
}
