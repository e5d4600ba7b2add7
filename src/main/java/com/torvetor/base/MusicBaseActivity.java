/*
 * Adds sound handling on top of BaseActivity. It asks once whether to play in silent mode, and it
 * mutes the system stream while the activity is in front and unmutes it on pause and destroy. It
 * maps the volume keys to the music stream. Screen events reach the IUnlockEventListener methods
 * through a ScreenReceiver registered in onCreate and unregistered in onDestroy.
 */
package com.torvetor.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

public abstract class MusicBaseActivity extends BaseActivity implements IUnlockEventListener 
{
	protected AudioManager audioManager;

	private BroadcastReceiver mReceiver;
	private boolean canPlaySound;
	
	/**
	 * True after a Yes to the silent-mode question or whenever the ringer is normal now, so
	 * switching the ringer back to normal enables sound even after a No.
	 */
	protected Boolean CanPlaySound()
	{
		return canPlaySound || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL; 
	}
	
	
	 @Override
	 public void onDestroy() 
	 {
		 super.onDestroy();
		 // Unmuting here undoes the mute set in onResume, so the system stream is not left muted
		 // after the activity ends.
		 audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
 		 audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
 		 if (mReceiver != null) {
 			 unregisterReceiver(mReceiver);
 			 mReceiver = null;
 		 }
	 }
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		
		// In silent or vibrate mode playback waits for the dialog answer; until then canPlaySound
		// stays false.
		canPlaySound = false;
		if(audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
			 openSilentDialog();
		else
			canPlaySound = true;
		
          IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
         filter.addAction(Intent.ACTION_SCREEN_OFF);
         filter.addAction(Intent.ACTION_USER_PRESENT);
 
         mReceiver = new ScreenReceiver(this);
         registerReceiver(mReceiver, filter);
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		// While the activity is in front, system-stream sounds stay silent; onPause turns the mute
		// back off.
		audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
		
	}
	
	/**
	 * Every key is reported as handled, whatever the super call returns; volume keys adjust
	 * STREAM_MUSIC and show the system volume UI, and all other keys, back included, go to
	 * BaseActivity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
		switch (keyCode) 
        {
			case KeyEvent.KEYCODE_VOLUME_UP:
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				break;
			default:
				 super.onKeyDown(keyCode, event);
		}       
        return true;
    }
    
    /**
     * Only sets canPlaySound; closing the dialog without a button keeps the false set in onCreate.
     */
    private void openSilentDialog()
    {
		final AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
		myAlertDialog.setTitle("Silent mode question");
		myAlertDialog.setMessage("Play sound in silent mode");
		myAlertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				canPlaySound = true;
			}});

		myAlertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				canPlaySound = false;
			}});
		
		myAlertDialog.show();
    }
}
