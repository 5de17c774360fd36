/*
 * A confirm dialog that cannot be cancelled with back or an outside tap. Cancel only dismisses it,
 * while OK runs the caller's listener, which must dismiss the dialog itself if needed.
 */
package com.elravo.ifa.app.pro.ui.product;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elravo.ifa.app.pro.R;

public class HasOrderDialog extends AlertDialog {
	
	private Button cancelBtn;
	private Button okBtn;
	private View.OnClickListener mListener;

	public HasOrderDialog(Context context,View.OnClickListener listener) {
		super(context);
		this.mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_has_order_dialog);
		// Without this, back or an outside tap would close the dialog without either button.
		setCancelable(false);
	}

	@Override
	public void show() {
		super.show();
		
		cancelBtn = (Button) this.findViewById(R.id.common_confirm_dialog_cancel_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		okBtn = (Button) this.findViewById(R.id.common_confirm_dialog_ok_btn);
		// The listener is attached as given, so the dialog stays open unless the listener closes
		// it.
		okBtn.setOnClickListener(mListener);

	}

}
