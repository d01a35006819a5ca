/*
 * Keeps the phone's ringer in step with a sleep mode delivered as sleep settings, through one
 * shared instance. Incoming settings are filtered by age, and the resulting sleep flag is recorded
 * and persisted at once. The ringer change is applied 3 seconds later through a handler, and a
 * newer setting replaces one still pending. Entering sleep mutes the ringer only when the user's
 * silent-sleep preference is on, keeping the old mode so it can be restored. Leaving sleep
 * restores that mode and removes the ongoing notification that sendNotification posts. On
 * construction, the persisted flag is reapplied.
 */
package com.baidu.wearable.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.baidu.wearable.preference.AlarmPreference;
import com.baidu.wearable.sleep.SleepSettingDetail;
import com.baidu.wearable.sleep.SleepSettingState;
import com.baidu.wearable.ui.activities.FlipActivity;
import com.mcking.sport.R;

import java.util.Calendar;
import java.util.List;

public class SilentSleepManager {
    public static final String TAG = "SilentSleepManager";
    private int mStoredAudioMode = -1;
    private Context mContext;
    final private int NOTIFICATION_ID = 1000;
    private Bitmap mNotificationBitmap;
	private Handler mHandler;	
	private static SilentSleepManager self;
	public static final int MSG_SET_SILENT_SLEEP_MODE = 1;
	public static final int TIME_SEND_DELAY = 3000;//3s
	/**
	 * 8 hours in milliseconds: 28,800,000, which fits in the int product. Settings older than this
	 * are dropped.
	 */
	public static final long Abandon_Time_Duration=8*60*60*1000;
	private SharedPreferences mPreference;
    private boolean mIsSleepState = false;
    private SharedPreferences.Editor mEditor;
    private static final String Shared_FILE_NAME = "share_sleep_state";
    private static final String Sleep_Key_Value = "key_sleep_state";

    private SilentSleepManager(Context aContext) {
    	mContext = aContext;
    	// A Handler made without a Looper binds to the constructing thread's looper, so that
    	// thread runs the delayed ringer changes.
    	mHandler = new SilentSleepHandler();
    	if (mContext != null) {
    	    mPreference = mContext.getSharedPreferences(Shared_FILE_NAME, Context.MODE_PRIVATE);
    	    mEditor = mPreference.edit();
    	    mIsSleepState = mPreference.getBoolean(Sleep_Key_Value, false);
    	    // Reapplies the persisted state. A saved sleep flag mutes again; a saved wake flag has
    	    // no stored mode to restore, so it only clears the notification.
    	    setSilentMode(mIsSleepState);
    	}
    }

    /**
     * The first caller's context is kept for the life of the process; contexts passed later are
     * ignored.
     */
    public static SilentSleepManager getInstance(Context aContext) {
        synchronized(SilentSleepManager.class) {
            if(self  == null) {
                self = new SilentSleepManager(aContext);
            }
            return self;
        }
    }
    
    public void onSleepSettingsComing(List<SleepSettingDetail> aSleepSettingDetails) {
    	LogUtil.d(TAG,"onSleepSettingsComing called");
       if(aSleepSettingDetails !=null && aSleepSettingDetails.size()>0){
	       // Only the last setting in the list is acted on.
	       SleepSettingDetail setting = aSleepSettingDetails.get(aSleepSettingDetails.size()-1);
	       if(setting != null)	        	
	        {  	
	           LogUtil.d(TAG,"onSleepSettingsComing setting not null");
	        	long currentTimeS=Calendar.getInstance().getTimeInMillis()/1000;	        	
	        	// the timestamp is in seconds, the duration in milliseconds
	        	if ((currentTimeS -setting.getTimestampS() >=0 )&& (currentTimeS - setting.getTimestampS()) < (Abandon_Time_Duration / 1000)) {
	        		// Dropping any pending message means that when several settings arrive within
	        		// 3 seconds, only the last is applied.
	        		mHandler.removeMessages(MSG_SET_SILENT_SLEEP_MODE);
					Message  msg=new Message();
        			msg.what=MSG_SET_SILENT_SLEEP_MODE;
	        		msg.arg1 = setting.getState().ordinal();
					mHandler.sendMessageDelayed(msg,TIME_SEND_DELAY);
					LogUtil.d(TAG, "send message MSG_SET_SILENT_SLEEP_MODE");

					// The flag and the preference change now, ahead of the ringer change the
					// handler makes 3 seconds later, so isInSleepState can report sleep before the
					// ringer is muted.
					mIsSleepState = (msg.arg1 == SleepSettingState.SLEEP_MODE.ordinal());
					if (null != mEditor) {
                        mEditor.putBoolean(Sleep_Key_Value, mIsSleepState).commit();
                    }
					LogUtil.d("timetest", "mIsSleepState set as " + mIsSleepState);
	        	}
			}
        }
		
    }
    
    public boolean isInSleepState() {
        return mIsSleepState;
    }

    /**
     * When entering sleep mutes the ringer, the previous mode is kept, across later entries,
     * until exiting restores it once. -1 means there is nothing to restore on exit. Exiting
     * always removes the notification.
     */
    public void setSilentMode(boolean aEnterIntoSilent) {
        LogUtil.d(TAG, "setSilentMode with aEnterIntoSilent "
        + aEnterIntoSilent);
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int ringMode = am.getRingerMode();
        if(aEnterIntoSilent)
        {
            // With the preference off, no mode is kept, so a later exit leaves the ringer as the
            // user set it.
            if (AlarmPreference.getInstance(mContext).getSilentSleepState()) {
                if(ringMode != AudioManager.RINGER_MODE_SILENT) //already silent ignore 
                {                                  
                    mStoredAudioMode = ringMode;
                    am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }
                // already silent: a mode kept from an earlier entry that muted it stays
            } else {
                mStoredAudioMode = -1;
            }
        }
        else
        {
            if (-1 != mStoredAudioMode) {
                am.setRingerMode(mStoredAudioMode);
                mStoredAudioMode = -1;
            }
            cancelNotification();
        }
    
    }
    
	   public void sendNotification() {

	       // UI
	       String contentTitle = (mContext.getString(R.string.str_notification_title));
	       String contentText = null;
	       if (AlarmPreference.getInstance(mContext).getSilentSleepState()) {
	           // silent mode
	           contentText = mContext.getString(R.string.str_notification_text_mute);
	       } else {
	           contentText = mContext.getString(R.string.str_notification_text_normal);
	       }
	       final NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
	       builder.setContentTitle(contentTitle);
	       builder.setContentText(contentText);
	       builder.setSmallIcon(R.drawable.ic_silent_sleep_notify);
	       // The large icon is decoded once and reused across notifications.
	       if (mNotificationBitmap == null) {
	           mNotificationBitmap = BitmapFactory.decodeResource(
	                   mContext.getResources(), R.drawable.ic_launcher);
	       }
	       builder.setLargeIcon(mNotificationBitmap);
	       builder.setAutoCancel(false);

	       // open app
           Intent resultIntent = new Intent(mContext, FlipActivity.class);

           TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
           // Adds the back stack for the Intent (but not the Intent itself)
           stackBuilder.addParentStack(FlipActivity.class);

           // Adds the Intent that starts the Activity to the top of the stack
           stackBuilder.addNextIntent(resultIntent);
           // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and updates its
           // extras on each call.
           PendingIntent resultPendingIntent =
                   stackBuilder.getPendingIntent(
                       0,
                       PendingIntent.FLAG_UPDATE_CURRENT
                   );
           builder.setContentIntent(resultPendingIntent);

	       Notification notification = builder.build();
	       // FLAG_NO_CLEAR, together with auto-cancel off, keeps the notification until
	       // cancelNotification removes it on leaving sleep. The fixed id makes each call replace
	       // the previous notification.
	       notification.flags |= Notification.FLAG_NO_CLEAR;

	       //form notification
	       NotificationManager nm = (NotificationManager) mContext
	               .getSystemService(Context.NOTIFICATION_SERVICE);
	       nm.notify(NOTIFICATION_ID, notification);

	   }
	   private void cancelNotification() {
	       NotificationManager nm = (NotificationManager) mContext
	               .getSystemService(Context.NOTIFICATION_SERVICE);
	       nm.cancel(NOTIFICATION_ID);
	   }
	   
	   /**
	    * Clears the persisted flag and the in-memory one, leaving the ringer and any stored mode
	    * untouched. Returns false when there is no editor or the commit fails.
	    */
	   public boolean removeSharedPreference() {
            boolean ret = false;
            if (null != mEditor) {
                ret = mEditor.remove(Sleep_Key_Value).commit();
            }
            mIsSleepState = false;
            return ret;
       }
    
    private class SilentSleepHandler extends Handler {
    	@Override
		public void handleMessage(Message msg) {
 			switch(msg.what) {
 			case MSG_SET_SILENT_SLEEP_MODE:
 				// Any state other than SLEEP_MODE counts as leaving sleep.
 				setSilentMode(msg.arg1 == SleepSettingState.SLEEP_MODE.ordinal());
 				break;
			default:
 				break;
 			}
 		}
    }

}
