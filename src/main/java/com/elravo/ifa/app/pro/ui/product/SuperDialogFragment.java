package com.elravo.ifa.app.pro.ui.product;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.util.SpanTextBuilder;

/**
 * Inflating with a null parent is intended here, because the view goes straight into a Dialog.
 */
@SuppressLint("InflateParams")
public class SuperDialogFragment extends DialogFragment {
	private LinearLayout cancelLayout;
	private Button confirmButton;
	boolean selected = false;
	ImageView iconView;
	
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Dialog  dlg = new Dialog(getActivity(), R.style.Theme_Dialog_Snapshot);

		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);

		View body = getActivity().getLayoutInflater().inflate(R.layout.dialog_layout, null);
		TextView messageView = (TextView) body.findViewById(R.id.dialog_message_view);

		// The second string is the span of the message that gets highlighted.
		SpanTextBuilder wStyle = new SpanTextBuilder(getActivity(),"只有预约被区域确认，才会通知到您的客户","被区域确认");
		messageView.setText(wStyle.highlight().build());
		
		cancelLayout = (LinearLayout) body.findViewById(R.id.dialog_cancel_layout);
		confirmButton = (Button) body.findViewById(R.id.dialog_confirm_btn);
		iconView = (ImageView) body.findViewById(R.id.dialog_icon_view);
		
		cancelLayout.setOnClickListener(new DialogLayoutClickListener(this));
		// The dialog is passed so the confirm listener can act on this exact instance.
		confirmButton.setOnClickListener(new DialogConfirmClickListener(this, dlg));
		
		dlg.setContentView(body);
		return dlg;
		
	}
	
}
