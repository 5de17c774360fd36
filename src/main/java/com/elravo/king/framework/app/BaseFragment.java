/*
 * Runs background network work for a fragment and routes every UI effect through one Handler.
 * Request, MultiRequest and Download run on a static pool of 10 threads shared by all instances.
 * They only post integer codes, and mHandler turns each code into a progress bar or dialog toggle,
 * a toast, an alert or confirm dialog, or a refresh hook that subclasses override. Request and
 * MultiRequest post a body to Constant.DOMAIN, take the session id from the array element whose id
 * is "99999", store it in Ifa.userSid and preferences, and hand the rest to onSuccess or
 * onFailure. runningFlag follows the start/resume state and gates error reporting, and destroyFlag
 * silences the handler after onDestroy.
 */
package com.elravo.king.framework.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elravo.ifa.app.pro.Constant;
import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.ui.account.LoginIndexActivity;
import com.elravo.king.activity.ActivityStack;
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

public class BaseFragment extends Fragment {

	/**
	 * Codes 1 to 12 are consumed by mHandler, and SHOW_PROGRESS and SHOW_PROGRESS_BAR both drive
	 * mProgressBar. Any other code reaches onHandleMessage, so subclass codes must stay outside
	 * this range.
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

	/**
	 * 线程池
	 */
	protected static ExecutorService mThreadPool = Executors.newFixedThreadPool(10);

	protected CustomProgress mProgressBar;
	protected CustomProgress mProgressDialog;
	protected String mDialogTitle;
	protected String mDialogMessage;
	
	/**
	 * Once set by onDestroy, the handler ignores every message still arriving, because the dialogs
	 * have been nulled by then.
	 */
	protected boolean destroyFlag = false;
	/**
	 * Counts Request and MultiRequest runs in flight. Each run raises it after posting
	 * SHOW_PROGRESS and lowers it on each of its exit paths.
	 */
	protected volatile int activeThreadNum = 0;
	/**
	 * True after onStart or onResume and false after onPause or onStop. It decides whether network
	 * errors are reported and whether a Download starts or posts REFRESH.
	 */
	protected boolean runningFlag = true;
	protected boolean networkErrorFlag = false;

	/**
	 * Set only by Download after a successful download while running, just before REFRESH is
	 * posted, so onRefresh can tell a download caused it.
	 */
	protected boolean downloadJobFlag = false;

	/**
	 * Kept from onCreate so request threads can write the sid to preferences without going through
	 * getActivity().
	 */
	private Context mAppContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAppContext = getActivity().getApplicationContext();

		// Both dialogs are built once here, made non-cancelable and hidden at once. The handler
		// only toggles show and hide, so the same instances are reused until onDestroy dismisses
		// them.
		mProgressBar = DialogUtil.createProgressBar(getActivity());
		mProgressBar.setCanceledOnTouchOutside(false);
		mProgressBar.setCancelable(false);

		mProgressDialog = DialogUtil.createProgressDialog(getActivity(), "", false, null);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setCancelable(false);

		mProgressBar.hide();
		mProgressDialog.hide();
	}

	@Override
	public void onResume() {
		super.onResume();
		runningFlag = true;
	}

	@Override
	public void onStart() {
		super.onStart();
		runningFlag = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		runningFlag = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		runningFlag = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Set before the dialogs are nulled, so a message already being delivered after this point
		// does nothing instead of touching a null dialog.
		destroyFlag = true;

		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}

		if (mProgressBar != null) {
			mProgressBar.dismiss();
			mProgressBar = null;
		}

		// A null token removes every pending message and posted runnable on this handler.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment. All
	 * dialog and callback work runs there, while the pool threads only post codes.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!destroyFlag) {
				switch (msg.what) {
				case SHOW_PROGRESS:
					mProgressBar.show();
					break;
				case REMOVE_PROGRESS:
					// Clamps a count that went negative back to zero. The bar is hidden whatever
					// the count.
					if (activeThreadNum <= 0) {
						activeThreadNum = 0;
					}
					// Drops any SHOW_PROGRESS still queued, such as one posted with
					// sendMessageDelayed, so it cannot reopen the bar after this hide.
					mHandler.removeMessages(SHOW_PROGRESS);
					mProgressBar.hide();
					break;
				case SHOW_PROGRESS_BAR:
					mProgressBar.show();
					break;
				case REMOVE_PROGRESS_BAR:
					mHandler.removeMessages(SHOW_PROGRESS_BAR);
					mProgressBar.hide();
					break;
				case SHOW_PROGRESS_DIALOG:
					// A null payload sets a null message. doShowProgressDialog() sends "" instead.
					String progressMessage = (msg.obj != null) ? msg.obj.toString() : null;
					mProgressDialog.setMessage(progressMessage);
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
					// A subclass override returning true suppresses the default toast.
					boolean ret = onNetworkError();
					if (ret == false) {
						ToastUtil.showMessage(getActivity().getApplicationContext(), "网络连接失败，请稍后再试");
					}
					break;
				case ALERT_MESSAGE:
					// msg.obj must be the info class matching the code, or this cast throws.
					// ALERT_MESSAGE takes DialogInfo, CONFIRM_MESSAGE takes Dialog2Info and
					// ALERT_MESSAGE_OK takes Dialog1Info.
					DialogInfo info = (DialogInfo) msg.obj;
					DialogUtil.showAlertDialog(getActivity(), info.title, info.message);
					break;
				case CONFIRM_MESSAGE:
					Dialog2Info info2 = (Dialog2Info) msg.obj;
					DialogUtil.showConfirmDialog(getActivity(), info2.title, info2.message, info2.okText, info2.cancelText, info2.listener);
					break;
				case ALERT_MESSAGE_OK:
					Dialog1Info info1 = (Dialog1Info) msg.obj;
					DialogUtil.showAlertDialog(getActivity(), info1.title, info1.message, info1.okText);
					break;
				default:
					onHandleMessage(msg);
					break;
				}
			}
		}
	};
	
	/**
	 * The pool is static, so at most 10 tasks run at once across all fragments using this class.
	 * Further tasks wait in its queue.
	 */
	protected void doAsync(Runnable command) {
		mThreadPool.execute(command);
	}

	protected void doAlert(String title, String message) {
		DialogInfo info = new DialogInfo(title, message);
		this.sendMessage(ALERT_MESSAGE, info);
	}

	protected void doAlert(String title, String message, String oktext) {
		Dialog1Info info1 = new Dialog1Info(title, message, oktext);
		this.sendMessage(ALERT_MESSAGE_OK, info1);
	}

	protected void doAlert(int titleId, int msgId) {
		String title = getResources().getString(titleId);
		String message = getResources().getString(msgId);
		doAlert(title, message);
	}

	protected void doShowProgressDialog() {
		this.sendMessage(SHOW_PROGRESS_DIALOG, "");
	}

	protected void doShowProgressDialog(String message) {
		this.sendMessage(SHOW_PROGRESS_DIALOG, message);
	}

	protected void doHideProgressDialog() {
		this.sendMessage(REMOVE_PROGRESS_DIALOG);
	}

	protected void doShowProgressBar() {
		this.sendMessage(SHOW_PROGRESS_BAR, "");
	}

	protected void doHideProgressBar() {
		this.sendMessage(REMOVE_PROGRESS_BAR);
	}

	protected void showLoading() {
		doShowProgressDialog();
	}

	protected void hideLoading() {
		doHideProgressDialog();
	}

	protected void doToast(String message) {
		ToastUtil.showMessage(getActivity().getApplicationContext(), message);
	}

	protected void doToast(String message, int len) {
		ToastUtil.showMessage(getActivity().getApplicationContext(), message, len);
	}
	
	protected void doConfirm(String title, String message, View.OnClickListener listener) {
		// Passes empty strings as the button texts to DialogUtil.
		doConfirm(title, message, "", "", listener);
	}
	
	protected void doConfirm(String title, String message, String okText, String cancelText, View.OnClickListener listener) {
		Dialog2Info info = new Dialog2Info(title, message, okText, cancelText, listener);
		this.sendMessage(CONFIRM_MESSAGE, info);
	}

	protected final void sendMessage(int what) {
		this.mHandler.sendMessage(this.mHandler.obtainMessage(what));
	}

	protected final void sendMessage(int what, int arg1, int arg2) {
		this.mHandler.sendMessage(this.mHandler.obtainMessage(what, arg1, arg2));
	}

	protected final void sendMessageDelayed(int what, long delayMillis) {
		this.mHandler.sendMessageDelayed(this.mHandler.obtainMessage(what), delayMillis);
	}

	protected final void sendMessageDelayed(int what, int arg1, int arg2, long delayMillis) {
		this.mHandler.sendMessageDelayed(this.mHandler.obtainMessage(what, arg1, arg2), delayMillis);
	}

	protected final void sendMessage(int what, Object obj) {
		this.mHandler.sendMessage(this.mHandler.obtainMessage(what, obj));
	}

	protected final void removeMessages(int what) {
		this.mHandler.removeMessages(what);
	}

	protected void onHandleMessage(Message msg) {
	}

	protected void onRefresh() {
	}

	protected void onRefreshList() {
	}

	protected boolean onNetworkError() {
		return false;
	}

	/**
	 * Only error codes "11135" and "11136" trigger a forced logout, and only while the fragment is
	 * attached, because the toast and redirect need getActivity(). It returns true only when the
	 * redirect happened, so Request.onFailure then skips its own toast or alert.
	 */
	public boolean doProcessIllegalLogin(String errorCode) {
		boolean hasIllegalLogin = false;
		if ("11135".equals(errorCode) || "11136".equals(errorCode)) {
			if (isAdded()) {
				doToast("请重新登录");
				doGobackToLoginActivity();
				hasIllegalLogin = true;
			}
		}

		return hasIllegalLogin;
	}

	private void doGobackToLoginActivity() {
		// Login state, phone number and sid are cleared both in memory and in preferences.
		Ifa.hasLogin = false;
		SharedPreferencesUtil.setLoginPhoneNumber(getActivity(), "");

		Ifa.userSid = "";
		SharedPreferencesUtil.setSid(getActivity(), "");

		// 清空上次验证手势密码的时间
		Ifa.lastGestureVerityTime = 0L;
		Intent intent = new Intent(getActivity(), LoginIndexActivity.class);
		// Every activity tracked by ActivityStack is finished before the login screen is started
		// from this fragment's activity.
		ActivityStack.create().finishAllActivity();
		startActivity(intent);
	}

	public void doProcessErrorMessage(String errorType, String errorMessage) {
		// Types "0" and "1" show a toast and "2" shows an alert titled 提示. Any other or null type
		// shows nothing.
		if ("0".equals(errorType) || "1".equals(errorType)) {
			doToast(errorMessage);
		} else if ("2".equals(errorType)) {
			doAlert("提示", errorMessage);
		}
	}

	/**
	 * A Runnable for doAsync that posts postStr and dispatches the reply to onSuccess or
	 * onFailure. Being an inner class, it reads and writes the enclosing fragment's flags and
	 * counter.
	 */
	public class Request implements Runnable {
		private String postStr = null;
		private boolean needProgressShow = true;
		private boolean needErrorAlertShow = true;
		private String uri;

		public Request(String postStr, boolean needProgressShow, boolean needErrorAlertShow) {
			this.needProgressShow = needProgressShow;
			this.needErrorAlertShow = needErrorAlertShow;
			this.postStr = postStr;
			// Every Request posts to Constant.DOMAIN, and only the body differs.
			this.uri = Constant.DOMAIN;
		}

		public Request(String postStr) {
			this(postStr, true, true);
		}

		public Request(String postStr, boolean needProgressShow) {
			this(postStr, needProgressShow, true);
		}

		protected void onNetworkError() {
			// Posts NETWORK_ERROR only when the fragment is running and this request asked for
			// error reporting.
			if (runningFlag && needErrorAlertShow) {
				sendMessage(NETWORK_ERROR);
			}
		}

		protected void onSuccess(Map<?, ?> map) {

		}

		/**
		 * Reads "error" as a JSON string holding message, code and data, where data is itself a
		 * JSON string holding type. Parsing stops at the first failure, so values read before it
		 * are kept and the rest keep their defaults. For example, message "x" and code "5" with no
		 * data leaves type "", so nothing is shown.
		 */
		protected void onFailure(Map<?, ?> map) {
			String errorJsonStr = (String) map.get("error");
			String code = "";
			String message = "服务器返回了错误信息";
			String type = "";
			try {
				JSONObject mjson = new JSONObject(errorJsonStr);
				message = mjson.getString("message");
				code = mjson.getString("code");

				String data = mjson.getString("data");
				JSONObject djson = new JSONObject(data);
				type = djson.getString("type");
			} catch (JSONException | NullPointerException e) {
				e.printStackTrace();
			}

			sendMessage(REMOVE_PROGRESS);

			// A forced logout wins over type. For example, code "11135" with type "1" redirects to
			// login and skips the toast.
			boolean ret = doProcessIllegalLogin(code);
			if (ret == false) {
				if ("0".equals(type) || "1".equals(type)) {
					doToast(message);
				} else if ("2".equals(type)) {
					doAlert("提示", message);
				}
			}
		}

		@Override
		public void run() {
			if (needProgressShow) {
				sendMessage(SHOW_PROGRESS);
			}

			// Raised after SHOW_PROGRESS is posted. The failure paths below decrement and return
			// early, because the return skips the decrement at the end.
			activeThreadNum++;
			String response;
			try {
				response = HttpConnecter.post(uri, postStr, "");
			} catch (Exception ioe) {
				LogDebugger.println("IOException:" + ioe.getMessage());
				activeThreadNum--;
				onNetworkError();
				sendMessage(REMOVE_PROGRESS);
				return;
			}

			if (response == null) {
				onNetworkError();
				sendMessage(REMOVE_PROGRESS);
				activeThreadNum--;
				return;
			}

			// The reply shape is judged only by its first and last characters. Anything else, such
			// as an empty string or HTML, goes to onNetworkError.
			if (response.startsWith("{") && response.endsWith("}")) {
				Map<?, ?> map = JsonUtils.bindDataToModel(response);

				Object result = map.get("result");
				// A non-null "result" means success. A missing or null result goes to onFailure,
				// which expects the details under "error".
				if (result != null) {
					onSuccess(map);
				} else {
					onFailure(map);
				}
			} else if (response.startsWith("[") && response.endsWith("]")) {
				try {
					JSONArray array = new JSONArray(response);
					// The array must hold exactly two objects: one session element and one
					// business element.
					if (array.length() != 2) {
						throw new IllegalStateException("json array data is wrong.");
					}

					JSONObject obj1 = (JSONObject) array.get(0);
					JSONObject obj2 = (JSONObject) array.get(1);
					JSONObject objSid;
					JSONObject objBusiness;
					// If the first element's id is "99999", it carries the sid. Otherwise the
					// second element is taken as the sid element without checking its id.
					if ("99999".equalsIgnoreCase(obj1.get("id").toString())) {
						objSid = obj1;
						objBusiness = obj2;
					} else {
						objSid = obj2;
						objBusiness = obj1;
					}

					// 处理sid
					Map<?, ?> mapSid = JsonUtils.bindDataToModel(objSid.toString());
					Object sidresult = mapSid.get("result");
					if (sidresult != null) {
						// 将sid保留到静态变量中
						if (!sidresult.toString().equals(Ifa.userSid)) {
							SharedPreferencesUtil.setSid(mAppContext, sidresult.toString());
						}
						Ifa.userSid = sidresult.toString();
					}

					// 处理business接口
					Map<?, ?> mapBusiness = JsonUtils.bindDataToModel(objBusiness.toString());
					Object result = mapBusiness.get("result");
					if (result != null) {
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
			// REMOVE_PROGRESS is posted even when needProgressShow was false.
			sendMessage(REMOVE_PROGRESS);
			activeThreadNum--;
		}
	}

	/**
	 * Like Request, but it accepts only a JSON array of any length. The optional "99999" element
	 * updates the sid, and every other element is passed in order to onSuccess as a list.
	 */
	public class MultiRequest implements Runnable {
		private String postStr = null;
		private boolean needProgressShow = true;
		private boolean needErrorAlertShow = true;
		private String uri;

		public MultiRequest(String postStr, boolean needProgressShow, boolean needErrorAlertShow) {
			this.needProgressShow = needProgressShow;
			this.needErrorAlertShow = needErrorAlertShow;
			this.postStr = postStr;
			this.uri = Constant.DOMAIN;
		}

		public MultiRequest(String postStr) {
			this(postStr, true, true);
		}

		public MultiRequest(String postStr, boolean needProgressShow) {
			this(postStr, needProgressShow, true);
		}

		protected void onNetworkError() {
			if (runningFlag && needErrorAlertShow) {
				sendMessage(NETWORK_ERROR);
			}
		}

		protected void onSuccess(List<JSONObject> objBusinesses) {

		}

		/**
		 * Reports an error when needErrorAlertShow is set, ignoring runningFlag, and then hides
		 * progress.
		 */
		protected void onFailure() {
			if (needErrorAlertShow) {
				sendMessage(NETWORK_ERROR);
			}
			sendMessage(REMOVE_PROGRESS);
		}

		@Override
		public void run() {
			if (needProgressShow) {
				sendMessage(SHOW_PROGRESS);
			}

			activeThreadNum++;
			String response;
			try {
				response = HttpConnecter.post(uri, postStr, "");
			} catch (Exception e) {
				LogDebugger.println("Exception:" + e.getMessage());
				activeThreadNum--;
				onNetworkError();
				sendMessage(REMOVE_PROGRESS);
				return;
			}

			if (response == null) {
				onNetworkError();
				sendMessage(REMOVE_PROGRESS);
				activeThreadNum--;
				return;
			}

			// A JSON object reply is not accepted here and is treated as a network error.
			if (response.startsWith("[") && response.endsWith("]")) {
				try {
					JSONArray array = new JSONArray(response);

					JSONObject objSid = null;
					List<JSONObject> objBusinesses = new ArrayList<>();
					JSONObject obj;
					for (int i = 0; i < array.length(); i++) {
						obj = (JSONObject) array.get(i);
						// If several elements have id "99999", the last one is used as the sid
						// element.
						if ("99999".equalsIgnoreCase(obj.get("id").toString())) {
							objSid = obj;
						} else {
							objBusinesses.add(obj);
						}
					}

					// 处理sid
					if (objSid != null) {
						Map<?, ?> mapSid = JsonUtils.bindDataToModel(objSid.toString());
						Object sidresult = mapSid.get("result");
						if (sidresult != null) {
							// 将sid保留到静态变量中
							if (!sidresult.toString().equals(Ifa.userSid)) {
								SharedPreferencesUtil.setSid(mAppContext, sidresult.toString());
							}
							Ifa.userSid = sidresult.toString();
						}
					}

					// A reply holding only the sid element, or an empty array, counts as failure.
					// onFailure is called only while running.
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
	 * Downloads uri into file on a pool thread. A successful download posts REFRESH so the
	 * subclass can update its view.
	 */
	public class Download implements Runnable {
		private File file;
		private String uri;

		public Download(File fileName, String uri) {
			this.file = fileName;
			this.uri = uri;
		}

		@Override
		public void run() {
			// runningFlag is checked both before starting and after finishing, so a fragment that
			// paused meanwhile gets no REFRESH.
			if (runningFlag) {
				try {
					boolean ret = HttpConnecter.download(file, uri);
					if (ret) {
						if (runningFlag) {
							downloadJobFlag = true;
							sendMessage(REFRESH);
						}
					}
				} catch (Exception e) {
					// A false result or an exception posts nothing, not even NETWORK_ERROR.
					;
				}
			}
		}
	}

	/**
	 * Payload for ALERT_MESSAGE, carried to the handler in msg.obj.
	 */
	public class DialogInfo {
		public String title;
		public String message;

		public DialogInfo(String title, String message) {
			this.title = title;
			this.message = message;
		}
	}

	/**
	 * Payload for ALERT_MESSAGE_OK, which adds the text of the OK button.
	 */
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

	/**
	 * Payload for CONFIRM_MESSAGE. The listener is handed to DialogUtil.showConfirmDialog with the
	 * two button texts.
	 */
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
}
