package com.talvinix.sdk;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class MLSDK {

	public static Activity activity = null;

	
	public static Activity getActivity() {
		
		
		// Until UnityPlayer.currentActivity is set, this returns null and callers fail. A finished or
		// destroyed activity gives way to Unity's current one.
		if(activity==null || activity.isFinishing() || activity.isDestroyed()) {
			activity =  UnityPlayer.currentActivity;
		}
		
		return activity;
		
	}
	
	
	public static void Vibrator(long[] pattern,int repeat) {
		
		// Resolves the activity on first use and caches it. Later calls keep that activity until it
		// finishes or is destroyed.
		Vibrator vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
		vibrator.vibrate(pattern, repeat);
		
	}
	
	public static void ShowToast(final String msg,final int dur) {
		
		// Unity calls from its own thread, and a Toast needs the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getActivity(), msg, dur).show();
			}
		});
		
	}

	
}
