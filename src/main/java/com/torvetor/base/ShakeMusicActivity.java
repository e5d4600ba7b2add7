/*
 * Plays the next sound from soundList each time the accelerometer senses a shake, and swaps the
 * background image from graphicsList when a sound ends or the player is freed. Each reading goes
 * through countCurrentAcceleration into a smoothed value. onSensorChanged starts a sound only when
 * that value passes a threshold, no sound is playing and CanPlaySound allows it. The listener is
 * registered in onCreate, onResume and onUnlockScreen and removed in onPause and onStop, with
 * sensorRegistered, isScreenLocked and isPaused deciding when registering again is needed.
 */
package com.torvetor.base;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.torvetor.instrumentssounds1.R;

import java.util.List;

public abstract class ShakeMusicActivity extends MusicBaseActivity implements SensorEventListener 
{
	protected List<String> graphicsList;
	protected List<Integer> soundList;

	private boolean sensorRegistered;
	private boolean isScreenLocked;
	private boolean isPaused;
	private boolean soundIsPlaying = false;
	/**
	 * Each reading keeps 90 percent of it and adds the change in magnitude; with both magnitudes
	 * starting at GRAVITY_EARTH, a device at rest starts near 0.
	 */
	private float mAccel; // smoothed change in acceleration
	private float mAccelCurrent;
	private float mAccelLast;
	private MediaPlayer mp;
	/**
	 * Index shared by soundList and graphicsList; it advances after each sound starts and wraps to
	 * 0 at the size of soundList.
	 */
	private int number;

	private SensorManager sensorManager;
	private ImageView imgBackground;
	
	protected abstract void setSounds();
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Registering here sets sensorRegistered, so the first onResume skips a second
		// registration.
		getSensorsAndRegisterAccelerometer();

		Button btnInfo = (Button) findViewById(R.id.btnInfo);
		imgBackground = (ImageView) findViewById(R.id.imgBackground);

		btnInfo.setOnClickListener(this);

		mAccel = 0.00f;
		mAccelCurrent = SensorManager.GRAVITY_EARTH;
		mAccelLast = SensorManager.GRAVITY_EARTH;
		isScreenLocked = false;
		number = 0;
		
		// Shows the image for index 0; does nothing while graphicsList is null.
		changeGraphics();
	}
	
	@Override
	 public void onResume() 
	 {
		super.onResume();
		isPaused = false;
		
       // With the screen locked, registration is left to onUnlockScreen.
       if(!isScreenLocked && !sensorRegistered)
       {
 		   sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
 				SensorManager.SENSOR_DELAY_UI);
 		   sensorRegistered = true;
       }
	 }
	 
	  @Override
	    public void onStop() 
	  {
		  sensorManager.unregisterListener(this);
	      sensorRegistered = false;    
	      super.onStop();	        
	    }
	 
	  @Override
	  public void onPause() {
		  super.onPause();
		  isPaused = true;
		  // soundIsPlaying is reset below as well, so after resuming a shake can start a new sound
		  // even if the last one was cut off.
		  freePlayer(mp);
		  sensorManager.unregisterListener(this);
		  sensorRegistered = false;
		  soundIsPlaying = false;
	}
	  
	  @Override
	 public void onUnlockScreen() 
	 {
			 //Register again; while paused, onResume registers it instead
			 if (!isPaused)
			 {
			  sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
			  sensorRegistered = true;
			 }
			  isScreenLocked = false;
	 }
	 
	 public void onScreenOff()
	 {
			 isScreenLocked = true;
	 }
	 
	 public void onScreenOn()
	 {
		 isScreenLocked = true; 
	 }
	  
	public void onClick(View src) {
		switch (src.getId()) {
		case R.id.btnInfo:
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(this, "Shake the device to make the sound", duration);
			toast.show();
			break;
		}
	}
	
	public void onSensorChanged(SensorEvent event) {
		if (CanPlaySound())
		{
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) 
			{
				countCurrentAcceleration(event.values[0], event.values[1], event.values[2]);

				// Example: at rest the magnitude is about 9.81, and a reading of 15 gives a delta
				// of 5.19 and mAccel 5.19, above 4, so a sound starts. A following rest reading
				// gives 0.9 × 5.19 − 5.19 ≈ −0.52.
				if (mAccel > 4) 
				{
                   if(!soundIsPlaying)
				   {
					  playSound();
					  number++;
					  // With three sounds number goes 0, 1, 2 and back to 0; because this runs
					  // after playSound, the image shown at completion is the one for the next
					  // index.
					  if (soundList == null || number >= soundList.size()) 
					  	number = 0;
				   }
				}
			}
		}
	}

	 private void getSensorsAndRegisterAccelerometer()
	 {
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer == null) 
		{
			int duration = Toast.LENGTH_LONG;
			Toast.makeText(this, "No accelerometer Sensor!", duration).show();
		} 
		else 
		{
			sensorManager.registerListener(this,
			accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
			sensorRegistered = true;
		}
	 }
	 
	private void countCurrentAcceleration(float x, float y, float z)
	{
		float kSmoothing = 0.9f;
		mAccelLast = mAccelCurrent;
		mAccelCurrent = (float) Math.sqrt(x * x + y * y + z * z);
		float delta = mAccelCurrent - mAccelLast;
		mAccel = mAccel * kSmoothing + delta;
	}
	
	/**
	 * Finds the image by resource name among drawables; an index past the end of graphicsList
	 * throws and the catch keeps the old image.
	 */
	private void changeGraphics()
	{
		try
		{
			if (graphicsList != null && graphicsList.size() > 0) 
			{
				int resID = getResources().getIdentifier(graphicsList.get(number), "drawable",
				getPackageName());
				imgBackground.setImageResource(resID);
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * soundIsPlaying is set before the list check, so with no sounds nothing plays and later
	 * shakes are ignored until onPause resets it.
	 */
	private void playSound()
	{
		soundIsPlaying = true;
		if (soundList != null && soundList.size() > 0) 
		{
			int soundId = soundList.get(number);
			mp = MediaPlayer.create(getApplicationContext(), soundId);
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Completion clears soundIsPlaying so the next shake can play, releases this player
			// and shows the image for the already advanced index.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
			{
				public void onCompletion(MediaPlayer mp) 
				{
					soundIsPlaying = false;
					mp.release();
					changeGraphics();}
			});

			mp.start();
		}
	}
	
	/**
	 * Changing the image here keeps it in step with a sound cut off by onPause; exceptions from
	 * release are ignored.
	 */
	private void freePlayer(MediaPlayer mp)
	{
		if (mp != null) 
		{
			try 
			{ 
				mp.release();
				changeGraphics();
			} 
			catch (Exception e){} 
		}
	}
}
