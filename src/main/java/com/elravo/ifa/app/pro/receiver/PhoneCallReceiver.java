/*
 * Pauses the MediaPlayService given at construction while a call rings or is off-hook, and resumes
 * it when the phone returns to idle. It resumes only if music was active at one of those moments.
 * The call state is read from TelephonyManager rather than from the broadcast; the intent supplies
 * only the incoming number, which is used for logging. Because the resume decision lives in an
 * instance field, one receiver instance has to see the whole call.
 */
package com.elravo.ifa.app.pro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.elravo.ifa.app.pro.service.MediaPlayService;

public class PhoneCallReceiver extends BroadcastReceiver  {
	private final String tag = "PhoneCallReceiver";
	MediaPlayService mediaPlayService;
	/**
	 * Remembers across broadcasts whether playback was running when the call started; it is
	 * cleared only on the idle transition that acts on it.
	 */
	private boolean resumeAfterCall = false;
	
	public PhoneCallReceiver(MediaPlayService mediaPlayService) {
 		this.mediaPlayService = mediaPlayService;
 	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
        String action = intent.getAction();  
        Log.i(tag, "Broadcast" + action);
        
        //电话状态广播
        if (action.equals("android.intent.action.PHONE_STATE")) {
            Log.i(tag, "Broadcast PhoneState");
        }
        // Without a service, only a toast is shown and no call state is tracked.
        if (mediaPlayService == null)
        	Toast.makeText(context, "kong", Toast.LENGTH_LONG).show();
        else{
        	String phoneNumber = intent.getStringExtra("incoming_number");
        	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
            switch (tm.getCallState()) {  
            case TelephonyManager.CALL_STATE_RINGING:  
                Log.i(tag, "\ufffd\u0234\ufffd\u7ef0" + phoneNumber);  
                // OR-ing keeps an earlier true. For example, ringing while music plays sets true;
                // off-hook then sees music already paused, and true | false stays true.
                resumeAfterCall |= ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isMusicActive();
                mediaPlayService.pausePlayback();
                break;  
            case TelephonyManager.CALL_STATE_OFFHOOK:  
                Log.i(tag, "\u0368\ufffd\ufffd\ufffd\ufffd" + phoneNumber);
                resumeAfterCall |= ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isMusicActive();
                mediaPlayService.pausePlayback();
                break;  
            // Returning to idle resumes playback only when music was playing before the call.
            case TelephonyManager.CALL_STATE_IDLE:  
                Log.i(tag, "\ufffd\u7ef0\ufffd\u04b6\ufffd" + phoneNumber);  
                if (resumeAfterCall) {
                    // Cleared before resuming so that a later idle broadcast without a new call
                    // does not restart playback.
                    resumeAfterCall = false;
                    mediaPlayService.playCurrent();
                }
                break;
            }
        }
	}
}
