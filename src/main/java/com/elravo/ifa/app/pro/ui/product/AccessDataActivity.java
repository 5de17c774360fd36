/*
 * Shows a document named by the "data_name" extra and downloads the PDF at "data_url" into the
 * app's "download" folder, then opens it in a PDF reader. The local name is an MD5-based name of
 * the URL trimmed after ".pdf". checkDown sets dataFile and must run before the button is used. A
 * download goes to a temp file that onDownloadFinished renames to the final name, and
 * onDownloadError deletes it.
 */
package com.elravo.ifa.app.pro.ui.product;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.FileSystemUtil;
import com.elravo.king.framework.util.PDFUtil;
import com.elravo.king.framework.util.StringUtils;

import java.io.File;

public class AccessDataActivity extends BaseHeadActivity {

	private TextView data_name;
	private Button data_down;
	private TextView data_progress_number;
	private ProgressBar data_progress;
	private LinearLayout data_progress_line;
	private String geturl;
	private String dataname;
	private String dataurl;
	private File dataFile; 
	private File dataFileTemp; 
	private String fileName; 
	private String fileNameTemp; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
		if (getIntent() != null) {
			geturl = getIntent().getStringExtra("data_url");
			dataname = getIntent().getStringExtra("data_name");
		}
		
		try {
			//截去".pdf"之后多余的部分
			int start = geturl.indexOf(".pdf");
			if(start>0){
				dataurl = geturl.substring(0, start+4);
			}else {
				dataurl = geturl;
			}
		} catch (Exception e) {
			dataurl = geturl;
		}
		
		data_name = (TextView) findViewById(R.id.data_name);
		data_down = (Button) findViewById(R.id.data_down);
	    data_progress_number = (TextView) findViewById(R.id.data_progress_number);
	    data_progress = (ProgressBar) findViewById(R.id.data_progress);
	    data_progress_line = (LinearLayout) findViewById(R.id.data_progress_line);
	    
	    registerClickView(R.id.go_back);
	    registerClickView(R.id.data_down);
	    
	    data_name.setText(dataname);
	    checkDown(dataurl);
	    
	    
	}
	
	
	@Override
	public void onViewClick(int id) {
		switch (id) {
		case R.id.go_back:
			finish();
			break;
		// The download itself uses the untrimmed geturl; only the local file names come from
		// dataurl.
		case R.id.data_down:
			if(!StringUtils.isEmpty(geturl)){
				fileNameTemp = FileSystemUtil.getMd5FileName(dataurl, "temp");
				dataFileTemp = FileSystemUtil.createFilePath(this, "download", fileNameTemp);
				if(dataFile.exists()){
					sendMessage(13);
				}else {
					data_progress_line.setVisibility(View.VISIBLE);
					data_down.setVisibility(View.GONE);
					// A leftover temp file from an earlier try is removed so the new download
					// starts from empty.
					if (dataFileTemp.exists()) {
						dataFileTemp.delete();
					}
					doAsync(new BaseActivity.Download(dataFileTemp, geturl, false, true));
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDownloadFinished(File file) {
		data_progress_line.setVisibility(View.INVISIBLE);
		data_down.setVisibility(View.VISIBLE);
		data_down.setText("打开文件(已经下载)");
		
		if(dataFileTemp.exists()){
			// The temp file takes the final name only after a completed download, so a partial
			// file never looks downloaded to checkDown.
			dataFileTemp.renameTo(dataFile);
			dataFileTemp.delete();
		}
		
		//打开pdf
		PDFUtil.openPdfReader(this, dataFile);
	}

	@Override
	protected void onDownloadError(File downFile) {
		if (dataFileTemp.exists()) {
			dataFileTemp.delete();
		}
		data_progress_line.setVisibility(View.INVISIBLE);
		data_down.setVisibility(View.VISIBLE);
		data_down.setText("打开文件(未下载)");
		Toast.makeText(this, "下载失败，请重试！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDownloadProgress(int progress) {
	    data_progress_number.setText(progress+"%");
	    data_progress.setProgress(progress);
	}
	
	/**
	 * Derives the file name from the dataurl field rather than its argument, and stores dataFile
	 * for the click and download callbacks.
	 */
	public void checkDown(String name){
		fileName = FileSystemUtil.getMd5FileName(dataurl, "pdf");
		dataFile = FileSystemUtil.createFilePath(this, "download", fileName);
		if(dataFile.exists()){
			data_down.setText("打开文件(已经下载)");
		}else {
			data_down.setText("打开文件(未下载)");
	    }
	}

}
