/*
 * Installed as an uncaught-exception handler, it logs the failure, starts at most one crash report
 * per process, then waits briefly and kills the process. The report joins the message and stack
 * frames with semicolons, wraps them as a JSON-RPC "etc.abnormal" call, and posts it through
 * HttpConnecter.post on a separate thread. The 1.5-second sleep gives that thread time to send
 * before exit.
 */
package com.elravo.king.framework.exception;

import android.content.Context;

import com.elravo.ifa.app.pro.Constant;
import com.elravo.king.framework.config.Assembly;
import com.elravo.king.framework.log.LogDebugger;
import com.elravo.king.framework.network.HttpConnecter;
import com.elravo.king.framework.util.JsonrpcUtil;

import java.util.HashMap;

public class ExceptionHandler 
implements Thread.UncaughtExceptionHandler {
	/**
	 * Set when the first report is started, so later crashes in the same process skip sending.
	 */
	private static Boolean send = false;
	
	private Context context = null;
	// 系统默认的UncaughtException处理类
	@SuppressWarnings("unused")
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	
	public ExceptionHandler(Context context) {
		this.context = context;
		// 获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogDebugger.println("exception:" + ex.getMessage());

		synchronized (send) {
			if (!send) {
				send = true;
				sendCrashReport(ex);
			}
		}

		try {
			// Gives the background report thread up to 1.5 s; an interrupt only ends the wait
			// early, and the process is killed either way.
			Thread.sleep(1500);
		} catch (InterruptedException e) {
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * 发送崩溃报告
	 * @param ex
	 */
	private void sendCrashReport(Throwable ex) {
		if(!Assembly.sendReportWhenCrash) {
			return;
		}
		
		StringBuffer exceptionStr = new StringBuffer();
		// 下面是错误信息
		exceptionStr.append(ex.getMessage());
		
		exceptionStr.append(";");
		
		StackTraceElement[] elements = ex.getStackTrace();
		// A message "boom" with two frames yields "boom;frameA;frameB;", sent under the single
		// "abnormal" key.
		for(int i = 0; i < elements.length; i++) {
			exceptionStr.append(elements[i].toString());
			exceptionStr.append(";");
		}
		
		HashMap<String, String> map = new HashMap<String, String>(1);
		map.put("abnormal", exceptionStr.toString());
		
		String postData = JsonrpcUtil.getPostData("1", "etc.abnormal",
				map);
		// The report is sent off the crashing thread; a failure such as having no network is only
		// printed inside run.
		Thread thread = new Thread(new SendReportThread(postData));
		thread.start();
	}

	private class SendReportThread implements Runnable {
		private String postStr;

		public SendReportThread(String _postStr) {
			this.postStr = _postStr;
		}

		@Override
		public void run() {
			// 注: 有可能"无网络链接"
			try {
				HttpConnecter.post(Constant.DOMAIN, postStr, "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
