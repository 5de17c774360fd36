/*
 * Dialog that shows the applytaste_dialog layout and hands clicks on its camera and album buttons
 * to the two listeners its creator passes in. The layout is set in onCreate, which Dialog runs
 * during the first show(), so the buttons are looked up only after super.show() returns.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elravo.ifa.app.pro.R;

public class ApplyTasteDialog extends AlertDialog {
	
	private Button cameraBtn, albumBtn;
	
	private View.OnClickListener mCameraListener, mAlbumListener;
	
	protected ApplyTasteDialog(Context context,View.OnClickListener cameralistener,View.OnClickListener albumlistener) {
		super(context);
		mCameraListener=cameralistener;
		mAlbumListener=albumlistener;
	}

	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.applytaste_dialog);  
    }  
	
	@Override
	public void show() {
		super.show();
		
		// Both buttons are looked up and given their listeners again on every show(). If the
		// layout lacked either id, the setOnClickListener calls below would throw.
		cameraBtn = (Button)findViewById(R.id.camera);
		albumBtn = (Button)findViewById(R.id.album);
		cameraBtn.setOnClickListener(mCameraListener);
		albumBtn.setOnClickListener(mAlbumListener);
	}
	
	 
}
