/*
 * Runs one MediaPlayer for course audio, takes commands from the "what" extra of start intents,
 * and reports state through "info" and "isplay" broadcasts and a custom notification. onCreate
 * registers screen, phone-state and connectivity receivers that call back into playCurrent and
 * pausePlayback. It also creates the player with this service as its listener and starts a
 * one-second progress timer; onDestroy undoes each of these. Play, pause, seek and stop are posted
 * as tasks on the service's handler rather than run inline. duration is set in onPrepared and read
 * by seeking and the progress and state broadcasts, while audioModel holds the current item that
 * those broadcasts fill in.
 */
package com.elravo.ifa.app.pro.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.CourseAudioModel;
import com.elravo.ifa.app.pro.receiver.NetWorkStateReceiver;
import com.elravo.ifa.app.pro.receiver.PhoneCallReceiver;
import com.elravo.ifa.app.pro.ui.SplashActivity;
import com.elravo.ifa.app.pro.ui.university.NewWorkChangeActivity;
import com.elravo.ifa.app.pro.ui.university.ScreenOffPlayerActivity;
import com.elravo.king.framework.log.LogDebugger;
import com.elravo.king.framework.util.NetworkUtil;
import com.elravo.king.framework.util.StringUtils;
import com.elravo.king.framework.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayService extends Service implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener {

	private final String tag = "MediaPlayService";
	/**
	 * One id is used for every post and cancel, so each showNotification replaces the previous
	 * notification rather than adding another.
	 */
	private final int notificationId = 1;

	/********************** Binder ********************/
	private PlayerBinder binder;

	/********************** MediaPlayer ********************/
	MediaPlayer mediaPlayer;
	private Timer progressTimer;
	/**
	 * Track length in milliseconds; it stays 0 until onPrepared, and the 0 also serves as the
	 * divide-by-zero guard in sendPlayState.
	 */
	int duration = 0;
	
	/****************** 音频实体类 *********************/
	CourseAudioModel audioModel;
	
	/***************** notification *********************/
	NotificationManager notificationManager; //通知管理器
	Notification.Builder notificationBuilder;//通知栏构建器
	RemoteViews remoteViews; //自定义通知显示的视图
	
	Handler handler = new Handler();

	/***************** BroadcastReceiver *****************/
	private PhoneCallReceiver phoneCallReceiver;//电话状态
	private ScreenOffReceiver screenOffReceiver;//屏幕状态
	private NetWorkStateReceiver networkStateReceiver;//网络改变
	
	/**
	 * The binder and timer exist from construction, but the timer is scheduled only in onCreate.
	 */
	public MediaPlayService() {
		super();
		binder = new PlayerBinder(this);
		progressTimer = new Timer();
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		LogDebugger.debug(tag, "onBinder");
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			LogDebugger.debug(tag, "onCreate");
			screenOffReceiver = new ScreenOffReceiver(this);
			IntentFilter mScreenOnFilter = new IntentFilter();
			mScreenOnFilter.addAction(Intent.ACTION_SCREEN_ON);
			mScreenOnFilter.addAction(Intent.ACTION_SCREEN_OFF);
			mScreenOnFilter.addAction(Intent.ACTION_USER_PRESENT);
			registerReceiver(screenOffReceiver, mScreenOnFilter); 
			
			phoneCallReceiver = new PhoneCallReceiver(this);
			IntentFilter filter1 = new IntentFilter();
			filter1.setPriority(Integer.MAX_VALUE);
			filter1.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);// "android.intent.action.PHONE_STATE"
			filter1.setPriority(Integer.MAX_VALUE);
			registerReceiver(phoneCallReceiver, filter1); // 注册自定义广播接收器
			
			networkStateReceiver = new NetWorkStateReceiver(this);
			IntentFilter mNetworkFilter = new IntentFilter();
			mNetworkFilter.setPriority(Integer.MAX_VALUE-1);
			mNetworkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkStateReceiver, mNetworkFilter); 
			
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// This service is the listener for all four player callbacks, so completion and errors
			// route into resetPlayback and the logging in onError.
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnCompletionListener(this);
			
			notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			notificationBuilder = new Notification.Builder(getApplicationContext());
			// Built once and mutated by later calls; icon or text changes appear only when the
			// notification is posted again.
			remoteViews =new RemoteViews(getPackageName(),R.layout.notification_audio);
			// progressTask is a field initialized before the constructor body runs, so it is set
			// here; it runs at once and then every 1000 ms until onDestroy cancels the timer.
			progressTimer.schedule(progressTask, 0, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			LogDebugger.debug(tag, "onStartCommand");
			// A missing "what" extra makes the string switch throw, and the catch below absorbs
			// it, so such an intent does nothing.
			String whatString = intent.getStringExtra("what");
			// Seek target as a percentage of the track, 0 to 100, with 0 when absent.
			int seekpercent = intent.getIntExtra("seekto",0);
			LogDebugger.debug(tag, whatString);
			switch (whatString) {
			case "play"://播放指定音频
				// The model is replaced even when the new one has no url, in which case nothing is
				// posted and playback is left as it was.
				audioModel = (CourseAudioModel) intent.getSerializableExtra("model");
				if(audioModel!=null){
					if(!StringUtils.isNull(audioModel.url)){
						String url = audioModel.url;
						remoteViews.setImageViewResource(R.id.noti_audio_play_pause_button, R.drawable.notification_pause);
						handler.post(new PlayUrlTask(this,url));
					}
				}
				break;
			case "startCurrent"://播放当前
				playCurrent();
				break;
			case "pause"://暂停
				pausePlayback();
				break;
			case "stop"://停止播放
				notificationManager.cancel(notificationId);
				resetPlayback();
				LogDebugger.debug(tag, "stop");
				handler.post(new StopTask(this));
				break;
			case "seekto"://拖动到
				// Integer arithmetic in milliseconds. For example, duration 200000 and seekto 25
				// give 200000 * 25 / 100 = 50000. Before onPrepared, duration is 0, so every seek
				// target is 0.
				int seekTo = duration * seekpercent / 100;
				if(!NetworkUtil.isNetworkAvailable(this)){
					ToastUtil.showMessage(MediaPlayService.this, "当前网络不可用", Toast.LENGTH_SHORT);
					return super.onStartCommand(intent, flags, startId);
				}else{
					remoteViews.setImageViewResource(R.id.noti_audio_play_pause_button, R.drawable.notification_pause);
					handler.post(new SeekTask(this, seekTo));
				}
				break;
			case "audio_pause_small":
				// This case comes from the notification's play/pause button built in
				// showNotification, and it toggles based on the player's actual state.
				if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
					// playingState 1 marks paused and 0 marks playing, matching what sendPlayState
					// writes.
					audioModel.playingState = 1;
					pausePlayback();
				}else{
					audioModel.playingState = 0;
					playCurrent();
				}
				break;
			case "networkState"://网络状态改变
				// This case is sent by NetWorkStateReceiver when only mobile data is connected; it
				// interrupts playback only while audio is playing and the app's process is in the
				// foreground.
				if(mediaPlayer.isPlaying()&&isAppInForeground()){
					pausePlayback();
					Intent networkStateIntent = new Intent(MediaPlayService.this,NewWorkChangeActivity.class);
					// Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
					networkStateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(networkStateIntent);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * @方法描述 重置播放状态
	 */
	private void resetPlayback() {
		// 发送进度信息
		Intent intent = new Intent();
		// Sending current equal to duration lets listeners show the bar as finished.
		intent.setAction("info");
		intent.putExtra("current", duration);
		intent.putExtra("duration", duration);
		sendBroadcast(intent);
		// 重置是否播放为否
		Intent intentIsPlay = new Intent();
		intentIsPlay.setAction("isplay");
		// State 3 is the same code sendPlayState reports for not playing at position 0, so
		// listeners treat the track as stopped.
		intentIsPlay.putExtra("state", 3);
		sendBroadcast(intentIsPlay);
		// 取消通知
		notificationManager.cancel(notificationId);
	}

	/**
	 * 发送当前播放进度
	 */
	static void sendProgressInfo(MediaPlayService service) {
		// Both values are milliseconds: the position comes from the player and the length from the
		// cached duration field.
		Intent intent = new Intent();
		intent.setAction("info");
		intent.putExtra("current", service.mediaPlayer.getCurrentPosition());
		intent.putExtra("duration", service.duration);
		service.sendBroadcast(intent);
	}

	/**
	 * 发送播放状态及音频进度信息
	 */
	static void sendPlayState(MediaPlayService service) {
		try {
			if (service.mediaPlayer != null) {
				Intent intent = new Intent();
				// Codes: 1 means playing, 3 means stopped at position 0, and 2 means paused
				// partway through.
				if (service.mediaPlayer.isPlaying()) {
					intent.setAction("isplay");
					intent.putExtra("state", 1);
					service.audioModel.playingState = 0;
				} else if (service.mediaPlayer.getCurrentPosition() == 0) {
					intent.setAction("isplay");
					intent.putExtra("state", 3);
				} else {
					intent.setAction("isplay");
					intent.putExtra("state", 2);
					service.audioModel.playingState = 1;
				}
				if (service.audioModel != null) {
					service.audioModel.current = formatTime(service.mediaPlayer.getCurrentPosition());
					service.audioModel.duration = formatTime(service.duration);
					// Before onPrepared, duration is 0, and this branch avoids dividing by it.
					if (service.duration != 0) {
						// For example, position 45000 and duration 180000 give 45000 * 100 /
						// 180000 = 25 percent.
						long progress = service.mediaPlayer.getCurrentPosition() * 100 / service.duration;
						service.audioModel.progress = (int) progress;
					} else {
						service.audioModel.progress = 0;
					}
					intent.putExtra("model", service.audioModel);
				}
				service.sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示播放通知
	 */
	static void showNotification(MediaPlayService service) {
		// Without a current model, no notification is posted.
		if (service.audioModel != null) {
			Intent pauseIntent = new Intent(service, MediaPlayService.class);
			pauseIntent.putExtra("what", "audio_pause_small");
			// Request code 1 with FLAG_UPDATE_CURRENT reuses one pending intent, and tapping it
			// delivers "audio_pause_small" back to onStartCommand.
			PendingIntent pausePendingIntent = PendingIntent.getService(service, 1, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			service.remoteViews.setOnClickPendingIntent(R.id.noti_audio_play_pause_button, pausePendingIntent);
			service.remoteViews.setImageViewResource(2131165263, 2130837732);
			service.remoteViews.setTextViewText(2131165264, service.audioModel.title);
			service.remoteViews.setTextViewText(2131165265, service.audioModel.title);
			Intent launchIntent = new Intent(Intent.ACTION_MAIN);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			launchIntent.setClass(service, SplashActivity.class);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// Tapping the notification body opens SplashActivity in a new task, or brings the
			// existing task forward.
			PendingIntent contentIntent = PendingIntent.getActivity(service, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
			service.notificationBuilder.setContentIntent(contentIntent);
			service.notificationBuilder.setContentTitle("");
			service.notificationBuilder.setContentText("");
			service.notificationBuilder.setSmallIcon(2130837732);
			service.notificationBuilder.setContent(service.remoteViews);
			service.notificationBuilder.setAutoCancel(true);
			Notification notification = service.notificationBuilder.build();
			// The assignment replaces the builder's flags with FLAG_NO_CLEAR alone, so clear-all
			// does not remove the notification; only cancel(notificationId) does.
			notification.flags = Notification.FLAG_NO_CLEAR;
			service.notificationManager.notify(service.notificationId, notification);
		}
	}

	/**
	 * 重置音频时长
	 */
	static void resetDuration(MediaPlayService service) {
		// With duration back at 0, seek targets compute to 0 and sendPlayState reports progress 0
		// until the next onPrepared.
		service.duration = 0;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogDebugger.debug(tag,"onDestroy");
		if (mediaPlayer != null) {
			// After release the player cannot be reused, and a new one exists only if the service
			// is created again.
			mediaPlayer.release();
		}
		// This stops progressTask so it no longer runs after the player is released.
		progressTimer.cancel();
		audioModel = null;
		// These three unregister calls match the three registrations in onCreate.
		unregisterReceiver(phoneCallReceiver);
		unregisterReceiver(networkStateReceiver);
		unregisterReceiver(screenOffReceiver);
		notificationManager.cancel(notificationId);
	}

	/**
	 * @方法描述 播放当前音频
	 */
	public final void playCurrent(){
		// When offline, only a toast is shown; no task is posted and the notification icon is left
		// unchanged.
		if(!NetworkUtil.isNetworkAvailable(this)){
			ToastUtil.showMessage(MediaPlayService.this, "当前网络不可用", Toast.LENGTH_SHORT);
			return;
		}else{
			// The icon switches to "pause" before the task is posted, so the next posted
			// notification shows the pause button.
			remoteViews.setImageViewResource(R.id.noti_audio_play_pause_button, R.drawable.notification_pause);
			handler.post(new PlayCurrentTask(MediaPlayService.this));
		}
	}
	
	/**
	 * 暂停播放，进度条不继续走
	 */
	public final void pausePlayback() {
		// There is no network check here, so NetWorkStateReceiver can still pause playback after
		// connectivity is lost.
		remoteViews.setImageViewResource(R.id.noti_audio_play_pause_button, R.drawable.notification_play);
		LogDebugger.debug(tag, "pause");
		handler.post(new PausePlaybackTask(this));
	}
	
	/**
	 * @方法描述 判断应用是否在前台
	 */
	private boolean isAppInForeground(){
		ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE); 
		List<RunningAppProcessInfo> processList1 = mActivityManager.getRunningAppProcesses();
		// A null process list counts as background.
		if(processList1==null)
			return false;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			for (RunningAppProcessInfo process : processList1) {
				// Only a process named exactly after the package counts, and it must be at
				// IMPORTANCE_FOREGROUND; any lower importance returns false.
				if (process.processName.equals(info.packageName)) {
					if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						return true;
					}
				}
			}
			return false;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * @方法描述 显示锁屏播放View
	 */
	public final void showScreenOffPlayer(String title,String note,String img_url,boolean isPlaying) {
		ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE); 
		// Only the top task is inspected, and its top activity class name is compared below.
		RunningTaskInfo info = mActivityManager.getRunningTasks(1).get(0);
		String topActivity = info.topActivity.getClassName();
		// This skips the launch when the screen-off player is already on top, so repeated screen
		// events do not stack copies.
		if (!topActivity.equals("com.elravo.ifa.app.pro.ui.university.ScreenOffPlayerActivity")) {
			Intent screenOffIntent = new Intent(MediaPlayService.this,ScreenOffPlayerActivity.class);
			screenOffIntent.putExtra("mp3_title", title);
			screenOffIntent.putExtra("mp3_note", note);
			screenOffIntent.putExtra("mp3_img_url", img_url);
			screenOffIntent.putExtra("isPlaying", isPlaying);
			screenOffIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(screenOffIntent);
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int arg1) {
		
	}

	@Override
	public boolean onError(MediaPlayer arg0, int what, int extra) {
		LogDebugger.debug(tag, "onError");
		// Every code is logged, but only MEDIA_ERROR_UNKNOWN also shows a toast to the user.
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			LogDebugger.debug(tag, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK " + "what=[" + what + "] extra=[" + extra + "]");
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			LogDebugger.debug(tag, "MEDIA_ERROR_SERVER_DIED " + "what=[" + what + "] extra=[" + extra + "]");
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			LogDebugger.debug(tag, "MEDIA_ERROR_UNKNOWN " + "what=[" + what + "] extra=[" + extra + "]");
			ToastUtil.showMessage(MediaPlayService.this, "音频链接失效或网络不可用！", Toast.LENGTH_SHORT);
			break;
		case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
			LogDebugger.debug(tag, "MEDIA_ERROR_TIMED_OUT " + "what=[" + what + "] extra=[" + extra + "]");
			break;
		case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
			LogDebugger.debug(tag, "MEDIA_INFO_BAD_INTERLEAVING " + "what=[" + what + "] extra=[" + extra + "]");
			break;
		case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
			LogDebugger.debug(tag, "MEDIA_INFO_NOT_SEEKABLE " + "what=[" + what + "] extra=[" + extra + "]");
			break;
		case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
			LogDebugger.debug(tag, "MEDIA_INFO_METADATA_UPDATE " + "what=[" + what + "] extra=[" + extra + "]");
			break;
		case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
			LogDebugger.debug(tag, "MEDIA_INFO_UNSUPPORTED_SUBTITLE " + "what=[" + what + "] extra=[" + extra + "]");
			break;
		case MediaPlayer.MEDIA_ERROR_IO:
			LogDebugger.debug(tag, "MEDIA_ERROR_IO " + "what=[" + what + "] extra=[" + extra + "]");
			break;
		case MediaPlayer.MEDIA_ERROR_MALFORMED:
			LogDebugger.debug(tag, "MEDIA_ERROR_MALFORMED " + "what=[" + what + "] extra=[" + extra + "]");
			break;
		case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
			LogDebugger.debug(tag, "MEDIA_ERROR_UNSUPPORTED " + "what=[" + what + "] extra=[" + extra + "]");
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			LogDebugger.debug(tag, "MEDIA_INFO_BUFFERING_START " + "what=[" + what + "] extra=[" + extra + "]");
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			LogDebugger.debug(tag, "MEDIA_INFO_BUFFERING_END " + "what=[" + what + "] extra=[" + extra + "]");
			break;
		default:
			LogDebugger.debug(tag, "Default Problems " + "what=[" + what + "] extra=[" + extra + "]");
			break;
		}
		// Returning false tells MediaPlayer the error was not handled, so it then calls
		// onCompletion, which runs resetPlayback.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		try {
			LogDebugger.debug(tag, "onPrepared");
			// Playback starts as soon as preparation finishes, without waiting for another
			// command.
			mediaPlayer.start();
			// Read only after preparation, because until then the player has no length to report.
			duration = mediaPlayer.getDuration();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	TimerTask progressTask = new ProgressTask(this);
	
	static String formatTime(int duration){
		// Sets GMT on this formatter only so formatting epoch-based
		// milliseconds yields an elapsed time; with this zone, 3725000 ms formats as "01:02:05".
		// Lengths of 24 hours or more wrap around.
		SimpleDateFormat format=new SimpleDateFormat("HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		// The int is boxed to an Integer, which DateFormat.format(Object) accepts as epoch
		// milliseconds.
		String time=format.format(duration);
		return time;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogDebugger.debug(tag, "onCompletion");
		// Runs at the natural end of a track and after errors; it resets listeners and the
		// notification but leaves the player itself untouched.
		resetPlayback();
	}
}
