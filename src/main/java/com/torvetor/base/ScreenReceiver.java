package com.torvetor.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the screen's off, on and unlock broadcasts to the listener that registered it.
 */
public class ScreenReceiver extends BroadcastReceiver
{
	private IUnlockEventListener listener;
	
	public ScreenReceiver(IUnlockEventListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
			listener.onScreenOff();
		else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()))
			listener.onScreenOn();
		else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()))
			listener.onUnlockScreen();
	}
}
