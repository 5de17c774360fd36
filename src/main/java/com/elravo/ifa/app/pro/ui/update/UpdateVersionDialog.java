/*
 * Shows an update prompt and, once it is confirmed, downloads an APK over HTTP on a worker thread,
 * tracks progress in a system notification, then opens the package installer on the saved file.
 * The worker thread only posts messages; every change to the layout or notification happens in
 * mHandler on the thread that built the dialog. download and the handler share updateFile,
 * currentSize and totalSize. In force mode the dialog cannot be cancelled, and after a success or
 * failure it rebuilds the prompt instead of closing.
 */
package com.elravo.ifa.app.pro.ui.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elravo.ifa.app.pro.R;
import com.elravo.king.activity.ActivityStack;
import com.elravo.king.framework.log.LogDebugger;
import com.elravo.king.framework.network.HttpClientHelper;
import com.elravo.king.framework.util.FileSystemUtil;
import com.elravo.king.framework.util.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class UpdateVersionDialog extends AlertDialog {

	/**
	 * Message codes for mHandler. DOWNLOAD_APK comes from the OK button; the other three come from
	 * the worker thread.
	 */
	private static final int DOWNLOAD_APK = 1000;
	private static final int DOWNLOAD_SUCCESS = 1001;
	private static final int DOWNLOAD_FAILURE = 1002;
	private static final int DOWNLOAD_PROGRESS = 1003;
	
	private Button update_version_dialog_cancel_btn;
	private Button update_version_dialog_ok_btn;
	private TextView update_version_dialog_head_tev;
	private EditText update_version_dialog_content_edt;
	private String mHeadStr;
	private String mContentStr;
	private String mDownUrl; 
	/**
	 * When true, the prompt cannot be dismissed, its cancel button exits the whole app, and the
	 * prompt reappears after the installer is launched.
	 */
	private boolean mForceClose = false; 
	
	private NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;
	private NotificationCompat.Builder mBuilder = null;
	private File updateFile = null;
 
    /**
     * Bytes counted so far, raised by the full buffer size on every read; it is never reset, so a
     * retry keeps counting from the earlier total.
     */
    private int currentSize = 0; 
    private long totalSize = 0L; 
    /**
     * Last percentage pushed to the notification, used to throttle updates.
     */
    private long lastPercentage = 0L;
	private String title;
    
	
	public UpdateVersionDialog(Activity context)  {
		super((Activity)context);
	}
	
	public UpdateVersionDialog(Activity context, int theme) {
		super(context, theme);
	} 
	
	
	public UpdateVersionDialog(Activity context, String head,String content,String downUrl,boolean forceClose ) {
		super(context);
		mHeadStr = head;
		mContentStr = content;
		mDownUrl = downUrl;
		mForceClose = forceClose;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updateversiondialog);
		initUI();
		// Must follow initUI, because initUI sets title and the builder reads it as the
		// notification title.
		initNotifycation();
	} 
	
	private void initUI() {
		update_version_dialog_cancel_btn = (Button)findViewById(R.id.update_version_dialog_cancel_btn);
		update_version_dialog_ok_btn = (Button)findViewById(R.id.update_version_dialog_ok_btn);
		update_version_dialog_ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.sendMessage(mHandler.obtainMessage(DOWNLOAD_APK));
			}
		});
		
		update_version_dialog_head_tev = (TextView)findViewById(R.id.update_version_dialog_head_tev);
		update_version_dialog_head_tev.setText(mHeadStr);
		
		update_version_dialog_content_edt = (EditText)findViewById(R.id.update_version_dialog_content_edt);
		update_version_dialog_content_edt.setText(mContentStr);
		
		title = getContext().getResources().getString(R.string.app_name);
		
		if(mForceClose) {
			update_version_dialog_cancel_btn.setText("退出");
			setCancelable(false);
			setCanceledOnTouchOutside(false);
			
			update_version_dialog_cancel_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					ActivityStack.create().AppExit(getContext());
				}
			});
		} else {
			update_version_dialog_cancel_btn.setText("稍后下载");
			setCancelable(true);
			setCanceledOnTouchOutside(true);
			
			update_version_dialog_cancel_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
	
	private void initNotifycation() {
		updateNotificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(getContext());
        mBuilder
       	   .setContentTitle(title)
       	   .setContentText("0%")
       	   .setTicker("应用更新下载")
       	   .setWhen(System.currentTimeMillis())
       	   .setPriority(Notification.PRIORITY_DEFAULT)
       	   .setOngoing(false)
       	   .setSmallIcon(R.drawable.icon_notification);
        updateNotification = mBuilder.build();  
        // Plain assignment, so this replaces every flag the builder set with auto-cancel alone.
        updateNotification.flags = Notification.FLAG_AUTO_CANCEL;  
	}
	
	/**
	 * Built without a Looper, so it runs on the looper of the thread that constructs the dialog,
	 * which lets the worker thread post UI work through it.
	 */
	private Handler mHandler = new Handler() {  
        @Override  
        public void handleMessage( 
        		Message msg) {   

            switch (msg.what) { 
            case DOWNLOAD_APK:
            	// Each download gets a new random file name under the "update" directory, so
            	// earlier files are never overwritten.
            	updateFile = FileSystemUtil.createFilePath(getContext(), "update", FileSystemUtil.genRandomFileName("apk"));
            	// Notification id 0 is the same id later updated by DOWNLOAD_PROGRESS and removed
            	// on success or failure.
            	updateNotificationManager.notify(0, updateNotification);
            	new Thread(new updateRunnable()).start();//新线程下载  
            	// Replacing the layout discards the prompt's buttons, so any return to the prompt
            	// must call setContentView and initUI again.
            	setContentView(R.layout.updateversiondialog_downloading);
            	setCancelable(false);
            	setCanceledOnTouchOutside(false);
            	break;
            case DOWNLOAD_SUCCESS:
            	Uri uri = Uri.fromFile(updateFile);  
                Intent intent = new Intent(Intent.ACTION_VIEW);  
                intent.setDataAndType(uri, "application/vnd.android.package-archive");  
                // Starting an activity from the dialog's context relies on that context being the
                // Activity passed to the constructor.
                getContext().startActivity(intent);
                updateNotificationManager.cancel(0);
                
                if(mForceClose) {
                	// The downloading layout is still showing, so the prompt is rebuilt and its
                	// cancel button again exits the app.
                	setContentView(R.layout.updateversiondialog);
                	initUI();
                	initNotifycation();
                } else {
                	dismiss();
                }
            	break;
            case DOWNLOAD_FAILURE: 
            	updateNotificationManager.cancel(0);
            	ToastUtil.showMessage(getContext(), "下载更新文件失败。", Toast.LENGTH_LONG);
            	// Restores the prompt so the user can retry, which creates a new file and starts a
            	// new thread.
            	setContentView(R.layout.updateversiondialog);
            	initUI();
            	initNotifycation();
            	break;
            case DOWNLOAD_PROGRESS:
            	// Integer percentage, for example 40960 * 100 / 400000 = 10. With lastPercentage
            	// at 0 the gap of 10 exceeds 5, so the notification updates; gaps of 5 or less are
            	// skipped.
            	long percentage = (currentSize * 100L) / totalSize;
            	if(percentage - lastPercentage > 5) {//每超过 5% 更新一次
            		lastPercentage = percentage;
            		// currentSize grows by 4096 per read, so the ratio can reach 100 before the
            		// stream ends. The text stops at 99%, and the notification is cancelled on
            		// success.
            		if(percentage >= 100) {
            			mBuilder.setContentText("99%");
            		} else {
            			mBuilder.setContentText(lastPercentage + "%");
            		}
            		updateNotification = mBuilder.build();
            		updateNotificationManager.notify(0, updateNotification);
            	}
            	break;
            }
        }
	};
	
	/**
	 * Runs on the worker thread. It returns true only after a 200 response has been written in
	 * full to a ".tmp" file next to file and renamed onto it. Any exception or other status
	 * returns false.
	 */
	private boolean download(File file, String downUrl) {
		LogDebugger.println("HTTP DOWNLOAD: " + downUrl.toString());
		boolean success = false;
		// A directory at the target path is refused before any network access.
		if(file.exists() && file.isDirectory()) {
			LogDebugger.println("DOWNLOAD FAILURE: file exist");
			return success ;
		}
		file.getParentFile().mkdirs();
		File tempFile = new File(file.getAbsolutePath() + ".tmp");
		InputStream is = null;
		BufferedOutputStream bos = null;
		try {
			HttpClient httpClient = HttpClientHelper.getHttpClient();
			// Connect timeout is 3 seconds and read timeout is 60 seconds, set on the client
			// returned by HttpClientHelper.
			httpClient.getParams().setParameter("http.connection.timeout", 3000);// 连接超时
			httpClient.getParams().setParameter("http.socket.timeout", 60000);// 读取超时
			HttpGet httpRequest = new HttpGet(downUrl);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			LogDebugger.println("HTTP DOWNLOAD: code:" + httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				tempFile.createNewFile();
				// Taken from the response's content length and used as the divisor for progress.
				this.totalSize = httpResponse.getEntity().getContentLength();
				LogDebugger.println("HTTP DOWNLOAD: totalSize:" + this.totalSize);
				is = httpResponse.getEntity().getContent();
				bos = new BufferedOutputStream(new FileOutputStream(tempFile));

				byte[] buff = new byte[4096];
				int hasRead = is.read(buff);
				while (hasRead != -1) {
					bos.write(buff, 0, hasRead);
					hasRead = is.read(buff);
					// Adds the buffer size, not hasRead, and posts one progress message per read;
					// the handler decides which ones show.
					this.currentSize += 4096;
					mHandler.sendMessage(mHandler.obtainMessage(DOWNLOAD_PROGRESS));
				}
				tempFile.renameTo(file);
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Streams are closed on every path, and a close error is only printed, so it does not
			// change the result.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) { 
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		if(success) {
			LogDebugger.println("DOWNLOAD SUCCESS: file path:" + file.getAbsolutePath());
		}
		
		return success;
	}
	
	/**
	 * Worker body: runs download and turns its boolean result into DOWNLOAD_SUCCESS or
	 * DOWNLOAD_FAILURE for the handler.
	 */
	private class updateRunnable implements Runnable { 
		@Override
	    public void run() { 
	        boolean ret = download(updateFile, mDownUrl);
	        if(ret) {
	        	mHandler.sendMessage(mHandler.obtainMessage(DOWNLOAD_SUCCESS));
	        } else {
	        	mHandler.sendMessage(mHandler.obtainMessage(DOWNLOAD_FAILURE));
	        } 
	    }
	}
	
}
