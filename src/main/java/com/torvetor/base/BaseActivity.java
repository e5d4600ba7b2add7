/*
 * Base for the app's activities: it sets the main layout, turns a back press into an advert offer,
 * and decides from the install time whether adverts may appear. When AdvertDialog.show returns a
 * dialog the press is consumed and closing the dialog finishes this activity; a null result lets
 * the press fall through.
 */
package com.torvetor.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.torvetor.instrumentssounds1.R;

import java.util.Date;

public abstract class BaseActivity extends Activity implements View.OnClickListener 
{
	/**
	 * Last dialog from a back press, or null; BaseOnResume and enableStatistics act only when it
	 * is set.
	 */
	private AdvertDialog advert;
	static String solarCharger = "com.pierwiastek.charger";
	static String compassFree = "com.pierwiastek.compass2";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
	}
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) 
		{
			 advert = AdvertDialog.show(this, "", "", true, this);
	
			if(advert != null)
				return true;
		}
	    return super.onKeyDown(keyCode, event);
	}
	
	public void enableStatistics(String appName)
	{
		if(advert != null)
			advert.enableStatistics(appName);
	}
	
	protected void BaseOnResume()
	{
		if(advert != null)
		{
			advert.refresh();
		}
	}
	
	/**
	 * True only when the install time is not in the future, not before a fixed start cutoff, and
	 * now is not past the end cutoff; an unknown package gives false.
	 */
	public static boolean canShowAdv(Context context) 
	{	
		boolean result = false;
		try
		{
			String packageName = context.getPackageName();
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			final Date dIns = new Date(packageInfo.firstInstallTime);
			final Date dNow = new Date();
			if (dNow.before(dIns))
				return result;
	
			if (new Date(112, 7, 4).after(dIns))
				return result;
			
			if(!new Date().after(new Date(112, 8, 30)))
				result = true;
		}
		catch(PackageManager.NameNotFoundException e)
		{}
		return result;
	}
}
