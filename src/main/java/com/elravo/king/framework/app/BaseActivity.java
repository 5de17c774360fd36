/*
 * Base for every page. onCreate registers the page in ActivityStack, loads a layout found by name
 * and builds two progress dialogs. Background work runs on a shared ten-thread pool and reports
 * back through mHandler, which shows dialogs and calls hooks that subclasses override. Server
 * calls run post on a pool thread and answer on the main thread; the reply is split into a session
 * part stored by saveSid and business results passed to onSuccess or onFailure. Lifecycle flags
 * control when errors are shown, and each resume may send the user to gesture verification.
 */
package com.elravo.king.framework.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.elravo.ifa.app.pro.Constant;
import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.ui.account.LoginIndexActivity;
import com.elravo.ifa.app.pro.ui.gesture.GestureCountRecorder;
import com.elravo.ifa.app.pro.ui.gesture.GestureHelper;
import com.elravo.ifa.app.pro.ui.gesture.GestureVerifyActivity;
import com.elravo.king.activity.ActivityStack;
import com.elravo.king.framework.config.Assembly;
import com.elravo.king.framework.log.LogDebugger;
import com.elravo.king.framework.network.HttpConnecter;
import com.elravo.king.framework.util.DialogUtil;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.SharedPreferencesUtil;
import com.elravo.king.framework.util.ToastUtil;
import com.elravo.king.framework.widget.CustomProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有页面的基类: 布局取自类名的小写 (LoginIndexActivity -> loginindexactivity),
 * 网络请求、下载、提示框都经由消息处理器回到主线程.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Message codes handled by mHandler. Any other what value goes to onHandleMessage, so
	 * subclasses must pick codes outside 1 to 15.
	 */
	public static final int SHOW_PROGRESS = 1;
	public static final int REMOVE_PROGRESS = 2;
	public static final int REFRESH = 3;
	public static final int REFRESH_LIST = 4;
	public static final int NETWORK_ERROR = 5;
	public static final int ALERT_MESSAGE = 6;
	public static final int CONFIRM_MESSAGE = 7;
	public static final int SHOW_PROGRESS_BAR = 8;
	public static final int REMOVE_PROGRESS_BAR = 9;
	public static final int SHOW_PROGRESS_DIALOG = 10;
	public static final int REMOVE_PROGRESS_DIALOG = 11;
	public static final int ALERT_MESSAGE_OK = 12;
	public static final int DOWNLOAD_FINISHED = 13;
	public static final int DOWNLOAD_ERROR = 14;
	/** HttpConnecter.download 发出的下载进度消息 */
	public static final int DOWNLOAD_PROGRESS = 15;

	/**
	 * 取消下载 (HttpConnecter 带进度的下载在每块写入后检查)
	 */
	public static boolean cancelDownLoad = false;

	/**
	 * 线程池
	 */
	protected static ExecutorService mThreadPool = Executors.newFixedThreadPool(10);

	/**
	 * mProgressBar serves both SHOW_PROGRESS and SHOW_PROGRESS_BAR; mProgressDialog also shows a
	 * message. Both are built non-cancellable in onCreate and dropped in onDestroy.
	 */
	protected CustomProgress mProgressBar;
	protected CustomProgress mProgressDialog;

	/**
	 * Set in onDestroy; after that, mHandler ignores any message still delivered.
	 */
	protected boolean destroyFlag = false;
	/**
	 * Counts server calls in flight: ServerCall.post raises it on a pool thread and answer lowers
	 * it on the main thread.
	 */
	protected volatile int activeThreadNum = 0;
	/**
	 * True from onStart or onResume until onPause or onStop. Network failures and empty
	 * MultiRequest replies are reported only while it is true.
	 */
	protected boolean runningFlag = true;
	/**
	 * Set after any successful Download; this class never clears it.
	 */
	protected boolean downloadJobFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.create().addActivity(this);

		// getIdentifier returns 0 when no layout has that name. For example, AboutActivity needs
		// res/layout/aboutactivity; without it the subclass must call setContentView itself.
		int layout = getResources().getIdentifier(getClass().getSimpleName().toLowerCase(), "layout", getPackageName());
		if (layout != 0) {
			setContentView(layout);
		}

		mProgressBar = DialogUtil.createProgressBar(this);
		mProgressBar.setCanceledOnTouchOutside(false);
		mProgressBar.setCancelable(false);

		mProgressDialog = DialogUtil.createProgressDialog(this, "", false, null);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setCancelable(false);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// 子类的onCreate完成之后准备数据
		onPrepareData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		runningFlag = true;
		// Each started page increments GestureCountRecorder and onStop decrements it, so the two
		// calls stay paired.
		GestureCountRecorder.add();
	}

	@Override
	protected void onResume() {
		super.onResume();
		runningFlag = true;
		checkGesture();
	}

	@Override
	protected void onPause() {
		super.onPause();
		runningFlag = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		runningFlag = false;
		GestureCountRecorder.remove();
		GestureHelper.updateState(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyFlag = true;
		ActivityStack.create().removeActivity(this);

		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		if (mProgressBar != null) {
			mProgressBar.dismiss();
			mProgressBar = null;
		}
		// Clears queued messages and posts so delayed ones do not fire after teardown; destroyFlag
		// also guards handleMessage.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Built with the no-argument constructor while the page is constructed on the main thread, so
	 * it uses the main looper and every case runs on the UI thread.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (destroyFlag) {
				return;
			}
			switch (msg.what) {
			case SHOW_PROGRESS:
			case SHOW_PROGRESS_BAR:
				mProgressBar.show();
				break;
			case REMOVE_PROGRESS:
				// Resets a negative count to zero; the count itself is lowered in answer, not
				// here.
				if (activeThreadNum <= 0) {
					activeThreadNum = 0;
				}
				// Drops a SHOW_PROGRESS still waiting in the queue, such as one sent with
				// sendMessageDelayed, so it cannot reopen the bar after this hide.
				mHandler.removeMessages(SHOW_PROGRESS);
				mProgressBar.hide();
				break;
			case REMOVE_PROGRESS_BAR:
				mHandler.removeMessages(SHOW_PROGRESS_BAR);
				mProgressBar.hide();
				break;
			case SHOW_PROGRESS_DIALOG:
				// A null obj clears the message text.
				mProgressDialog.setMessage(msg.obj != null ? msg.obj.toString() : null);
				mProgressDialog.show();
				break;
			case REMOVE_PROGRESS_DIALOG:
				mHandler.removeMessages(SHOW_PROGRESS_DIALOG);
				mProgressDialog.hide();
				break;
			case REFRESH:
				onRefresh();
				break;
			case REFRESH_LIST:
				onRefreshList();
				break;
			case NETWORK_ERROR:
				// A subclass returns true from onNetworkError to replace the default toast.
				if (!onNetworkError()) {
					ToastUtil.showMessage(getApplicationContext(), "网络连接失败，请稍后再试");
				}
				break;
			case ALERT_MESSAGE:
				// obj must be the matching info class, or the cast throws on the main thread.
				DialogInfo info = (DialogInfo) msg.obj;
				DialogUtil.showAlertDialog(BaseActivity.this, info.title, info.message);
				break;
			case CONFIRM_MESSAGE:
				Dialog2Info info2 = (Dialog2Info) msg.obj;
				DialogUtil.showConfirmDialog(BaseActivity.this, info2.title, info2.message, info2.okText, info2.cancelText, info2.listener);
				break;
			case ALERT_MESSAGE_OK:
				Dialog1Info info1 = (Dialog1Info) msg.obj;
				DialogUtil.showAlertDialog(BaseActivity.this, info1.title, info1.message, info1.okText);
				break;
			case DOWNLOAD_FINISHED:
				onDownloadFinished((File) msg.obj);
				break;
			case DOWNLOAD_ERROR:
				onDownloadError((File) msg.obj);
				break;
			case DOWNLOAD_PROGRESS:
				// obj must be a non-null Integer, since it is unboxed here.
				onDownloadProgress((Integer) msg.obj);
				break;
			default:
				onHandleMessage(msg);
				break;
			}
		}
	};

	/**
	 * Uses a static pool of ten threads shared by every page. An eleventh concurrent task waits in
	 * the queue, and tasks keep running after the page that queued them is destroyed.
	 */
	protected void doAsync(Runnable command) {
		mThreadPool.execute(command);
	}

	/**
	 * The dialog helpers post to mHandler, so they may be called from pool threads; the dialog
	 * itself appears on the main thread.
	 */
	protected void doAlert(String title, String message) {
		sendMessage(ALERT_MESSAGE, new DialogInfo(title, message));
	}

	protected void doAlert(String title, String message, String oktext) {
		sendMessage(ALERT_MESSAGE_OK, new Dialog1Info(title, message, oktext));
	}

	protected void doShowProgressDialog() {
		sendMessage(SHOW_PROGRESS_DIALOG, "");
	}

	protected void doShowProgressDialog(String message) {
		sendMessage(SHOW_PROGRESS_DIALOG, message);
	}

	protected void doHideProgressDialog() {
		sendMessage(REMOVE_PROGRESS_DIALOG);
	}

	protected void doShowProgressBar() {
		sendMessage(SHOW_PROGRESS_BAR, "");
	}

	protected void doHideProgressBar() {
		sendMessage(REMOVE_PROGRESS_BAR);
	}

	/**
	 * Toasts go straight to ToastUtil with the application context instead of through mHandler.
	 */
	protected void doToast(String message) {
		ToastUtil.showMessage(getApplicationContext(), message);
	}

	protected void doToast(String message, int len) {
		ToastUtil.showMessage(getApplicationContext(), message, len);
	}

	protected void doConfirm(String title, String message, View.OnClickListener listener) {
		doConfirm(title, message, "", "", listener);
	}

	protected void doConfirm(String title, String message, String okText, String cancelText, View.OnClickListener listener) {
		sendMessage(CONFIRM_MESSAGE, new Dialog2Info(title, message, okText, cancelText, listener));
	}

	protected final void sendMessage(int what) {
		mHandler.sendMessage(mHandler.obtainMessage(what));
	}

	protected final void sendMessage(int what, int arg1, int arg2) {
		mHandler.sendMessage(mHandler.obtainMessage(what, arg1, arg2));
	}

	protected final void sendMessage(int what, Object obj) {
		mHandler.sendMessage(mHandler.obtainMessage(what, obj));
	}

	/**
	 * The only delayed send here. A matching removal cancels it if it has not yet fired.
	 */
	protected final void sendMessageDelayed(int what, long delayMillis) {
		mHandler.sendMessageDelayed(mHandler.obtainMessage(what), delayMillis);
	}

	protected final void removeMessages(int what) {
		mHandler.removeMessages(what);
	}

	protected void onPrepareData() {
	}

	protected void onHandleMessage(Message msg) {
	}

	protected void onRefresh() {
	}

	protected void onRefreshList() {
	}

	/**
	 * Return true when the page has reported the failure itself; false lets mHandler show the
	 * default toast.
	 */
	protected boolean onNetworkError() {
		return false;
	}

	protected void onDownloadFinished(File file) {
	}

	protected void onDownloadError(File file) {
	}

	public void onDownloadProgress(int progress) {
	}

	/**
	 * 登录失效 (11135, 11136) 时回到登录页, 返回是否已处理
	 */
	public boolean doProcessIllegalLogin(String errorCode) {
		// Compares strings exactly, so null or any other code returns false and leaves handling to
		// the caller.
		if ("11135".equals(errorCode) || "11136".equals(errorCode)) {
			doToast("请重新登录");
			doGobackToLoginActivity();
			return true;
		}
		return false;
	}

	protected void doGobackToLoginActivity() {
		// Clears both the in-memory and the stored login state, and the gesture time, before
		// leaving.
		Ifa.hasLogin = false;
		SharedPreferencesUtil.setLoginPhoneNumber(this, "");
		Ifa.userSid = "";
		SharedPreferencesUtil.setSid(this, "");
		Ifa.lastGestureVerityTime = 0L;
		Intent intent = new Intent(this, LoginIndexActivity.class);
		// Every tracked page, this one included, is finished before the login page starts, so back
		// cannot return to a tracked logged-in page.
		ActivityStack.create().finishAllActivity();
		startActivity(intent);
	}

	public void doProcessErrorMessage(String errorType, String errorMessage) {
		// Type "0" or "1" gives a toast and "2" a dialog; any other type, null included, shows
		// nothing.
		if ("0".equals(errorType) || "1".equals(errorType)) {
			doToast(errorMessage);
		} else if ("2".equals(errorType)) {
			doAlert("提示", errorMessage);
		}
	}

	/**
	 * 保存会话返回的sid
	 */
	private void saveSid(JSONObject objSid) {
		// The map's result entry holds the session id; without it nothing changes.
		Map<?, ?> mapSid = JsonUtils.bindDataToModel(objSid.toString());
		Object sidresult = mapSid.get("result");
		if (sidresult != null) {
			// Writes preferences only when the id differs, but always refreshes Ifa.userSid.
			if (!sidresult.toString().equals(Ifa.userSid)) {
				SharedPreferencesUtil.setSid(getApplicationContext(), sidresult.toString());
			}
			Ifa.userSid = sidresult.toString();
		}
	}

	/**
	 * Request 和 MultiRequest 共用: 向 Constant.DOMAIN 发送请求体, 网络错误时返回 null
	 */
	protected abstract class ServerCall implements Runnable {
		private final String postStr;
		private final boolean needProgressShow;
		protected final boolean needErrorAlertShow;
		private final String uri;

		protected ServerCall(String postStr, boolean needProgressShow, boolean needErrorAlertShow) {
			this.needProgressShow = needProgressShow;
			this.needErrorAlertShow = needErrorAlertShow;
			this.postStr = postStr;
			// Every call goes to Constant.DOMAIN; only postStr varies between calls.
			this.uri = Constant.DOMAIN;
		}

		/**
		 * Inside these classes this method hides BaseActivity.onNetworkError. It posts
		 * NETWORK_ERROR only while the page is running and the call asked for error alerts;
		 * mHandler then gives the page's onNetworkError its chance.
		 */
		protected void onNetworkError() {
			if (runningFlag && needErrorAlertShow) {
				sendMessage(NETWORK_ERROR);
			}
		}

		/** 请求在线程池里发出, 应答在主线程交给answer: 各页面在onSuccess里直接改列表的数据 */
		@Override
		public final void run() {
			// answer still runs if the page was destroyed in the meantime; only the messages it
			// sends are then dropped by mHandler.
			final String response = post();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					answer(response);
				}
			});
		}

		protected abstract void answer(String response);

		protected String post() {
			// post shows progress and counts itself in flight, so answer must end each call with
			// REMOVE_PROGRESS and a decrement.
			if (needProgressShow) {
				sendMessage(SHOW_PROGRESS);
			}
			activeThreadNum++;
			try {
				return HttpConnecter.post(uri, postStr, "");
			} catch (Exception e) {
				LogDebugger.println("Exception:" + e.getMessage());
				return null;
			}
		}
	}

	public class Request extends ServerCall {

		public Request(String postStr, boolean needProgressShow, boolean needErrorAlertShow) {
			super(postStr, needProgressShow, needErrorAlertShow);
		}

		public Request(String postStr) {
			this(postStr, true, true);
		}

		public Request(String postStr, boolean needProgressShow) {
			this(postStr, needProgressShow, true);
		}

		protected void onSuccess(Map<?, ?> map) {
		}

		protected void onFailure(Map<?, ?> map) {
			String code = "";
			String message = "服务器返回了错误信息";
			String type = "";
			try {
				// The error entry must be a JSON string with message, code and data, where data is
				// itself a JSON string with type. A JSONException stops at the first missing field
				// and keeps what was read so far, along with the default message.
				JSONObject mjson = new JSONObject((String) map.get("error"));
				message = mjson.getString("message");
				code = mjson.getString("code");
				type = new JSONObject(mjson.getString("data")).getString("type");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			sendMessage(REMOVE_PROGRESS);
			// Login errors take priority and replace the normal error message.
			if (!doProcessIllegalLogin(code)) {
				doProcessErrorMessage(type, message);
			}
		}

		@Override
		protected void answer(String response) {
			if (response == null) {
				onNetworkError();
			} else if (response.startsWith("{") && response.endsWith("}")) {
				Map<?, ?> map = JsonUtils.bindDataToModel(response);
				if (map.get("result") != null) {
					onSuccess(map);
				} else {
					onFailure(map);
				}
			} else if (response.startsWith("[") && response.endsWith("]")) {
				try {
					JSONArray array = new JSONArray(response);
					if (array.length() != 2) {
						throw new IllegalStateException("json array data is wrong.");
					}
					JSONObject obj1 = (JSONObject) array.get(0);
					JSONObject obj2 = (JSONObject) array.get(1);
					// Example: for [{"id":"99999",...},{"id":"7",...}], the first object goes to
					// saveSid and the second is the business reply. If neither id is 99999, the
					// second object is taken as the session part.
					boolean sidFirst = "99999".equalsIgnoreCase(obj1.get("id").toString());
					saveSid(sidFirst ? obj1 : obj2);

					// 处理business接口
					Map<?, ?> mapBusiness = JsonUtils.bindDataToModel((sidFirst ? obj2 : obj1).toString());
					if (mapBusiness.get("result") != null) {
						onSuccess(mapBusiness);
					} else {
						onFailure(mapBusiness);
					}
				} catch (Exception e) {
					e.printStackTrace();
					onNetworkError();
				}
			} else {
				onNetworkError();
			}
			// Reached after every branch that returns normally, so progress is hidden and the
			// count drops once per call.
			sendMessage(REMOVE_PROGRESS);
			activeThreadNum--;
		}
	}

	public class MultiRequest extends ServerCall {

		public MultiRequest(String postStr, boolean needProgressShow, boolean needErrorAlertShow) {
			super(postStr, needProgressShow, needErrorAlertShow);
		}

		public MultiRequest(String postStr) {
			this(postStr, true, true);
		}

		public MultiRequest(String postStr, boolean needProgressShow) {
			this(postStr, needProgressShow, true);
		}

		protected void onSuccess(List<JSONObject> objBusinesses) {
		}

		/**
		 * Called only when a reply holds no business objects, and only after the caller has
		 * checked runningFlag.
		 */
		protected void onFailure() {
			if (needErrorAlertShow) {
				sendMessage(NETWORK_ERROR);
			}
			sendMessage(REMOVE_PROGRESS);
		}

		@Override
		protected void answer(String response) {
			// Unlike Request, only an array is accepted. Every object with id 99999 goes to
			// saveSid, and the rest are passed on in their original order. Example: [sid, a, b]
			// gives onSuccess([a, b]).
			if (response != null && response.startsWith("[") && response.endsWith("]")) {
				try {
					JSONArray array = new JSONArray(response);
					List<JSONObject> objBusinesses = new ArrayList<>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = (JSONObject) array.get(i);
						if ("99999".equalsIgnoreCase(obj.get("id").toString())) {
							saveSid(obj);
						} else {
							objBusinesses.add(obj);
						}
					}
					// A reply holding only session objects, or an empty array, counts as failure.
					if (objBusinesses.size() == 0) {
						if (runningFlag) {
							onFailure();
						}
					} else {
						onSuccess(objBusinesses);
					}
				} catch (Exception e) {
					e.printStackTrace();
					onNetworkError();
				}
			} else {
				onNetworkError();
			}
			sendMessage(REMOVE_PROGRESS);
			activeThreadNum--;
		}
	}

	/**
	 * Runnable for doAsync that downloads uri into file on the thread running it and reports the
	 * outcome through mHandler.
	 */
	public class Download implements Runnable {
		private File file;
		private String uri;
		private boolean needProgressShow;
		private boolean needDownloadProgress;

		/**
		 * Shows the progress bar but reports no download progress.
		 */
		public Download(File fileName, String uri) {
			this(fileName, uri, true, false);
		}

		/**
		 * @param needProgressShow 是否显示进度框
		 * @param needDownloadProgress 是否回调下载进度 onDownloadProgress
		 */
		public Download(File fileName, String uri, boolean needProgressShow, boolean needDownloadProgress) {
			this.file = fileName;
			this.uri = uri;
			this.needProgressShow = needProgressShow;
			this.needDownloadProgress = needDownloadProgress;
		}

		@Override
		public void run() {
			if (needProgressShow) {
				// Unlike ServerCall, downloads are not counted in activeThreadNum.
				sendMessage(SHOW_PROGRESS);
			}
			// With needDownloadProgress, HttpConnecter gets mHandler to send DOWNLOAD_PROGRESS.
			// The cancelDownLoad flag it checks is static and shared by the downloads of every
			// page.
			boolean ret = needDownloadProgress ? HttpConnecter.download(file, uri, mHandler) : HttpConnecter.download(file, uri);
			if (needProgressShow) {
				sendMessage(REMOVE_PROGRESS);
			}
			if (ret) {
				downloadJobFlag = true;
				sendMessage(DOWNLOAD_FINISHED, file);
				// Queued in this order, so onDownloadFinished always runs before onRefresh.
				sendMessage(REFRESH);
			} else {
				sendMessage(DOWNLOAD_ERROR, file);
			}
		}
	}

	/**
	 * Inner holders that carry dialog arguments through Message.obj to mHandler; each keeps a
	 * reference to its page.
	 */
	public class DialogInfo {
		public String title;
		public String message;

		public DialogInfo(String title, String message) {
			this.title = title;
			this.message = message;
		}
	}

	public class Dialog1Info {
		public String title;
		public String message;
		public String okText;

		public Dialog1Info(String title, String message, String okText) {
			this.title = title;
			this.message = message;
			this.okText = okText;
		}
	}

	public class Dialog2Info {
		public String title;
		public String message;
		public String okText;
		public String cancelText;
		public View.OnClickListener listener;

		public Dialog2Info(String title, String message, String okText, String cancelText, View.OnClickListener listener) {
			this.title = title;
			this.message = message;
			this.okText = okText;
			this.cancelText = cancelText;
			this.listener = listener;
		}
	}

	/** 页面的布局填充器 (列表项、分页等用) */
	protected LayoutInflater mLayoutInflater;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// attachBaseContext runs before onCreate, so the inflater is ready in the subclass's
		// onCreate.
		mLayoutInflater = LayoutInflater.from(this);
	}

	/**
	 * 手势锁: 应用回到前台 (页面计数归零过, 或曾退到后台、锁屏) 且距上次验证手势超过10分钟时,
	 * 已登录并设了手势密码就先验证手势
	 */
	private void checkGesture() {
		// The class check keeps GestureVerifyActivity from opening itself again. Because of
		// short-circuiting, the recorder and helper checks run only when gesture verification is
		// supported.
		if (Assembly.supportGestureVerify && (GestureCountRecorder.check() || GestureHelper.checkAppBroughtToForeground())
				&& GestureCountRecorder.checkTimeUp() && Ifa.hasLogin && SharedPreferencesUtil.hasGesturePassword(this)
				&& !(this instanceof GestureVerifyActivity)) {
			startActivity(new Intent(this, GestureVerifyActivity.class));
		}
		// Flags are cleared after every resume, whether or not verification started, so the next
		// resume tests fresh state.
		GestureCountRecorder.resetFlag();
		GestureHelper.resetState();
	}
}
