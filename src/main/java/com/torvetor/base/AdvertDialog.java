/*
 * Builds and shows a dialog that offers up to three other apps as image buttons, but only while
 * canShowAdv and a chain of fixed cutoffs allow it. Every static show overload ends in the
 * eight-argument one. That one inflates the layout and lets prepareAdvertButton pick the buttons.
 * It returns null instead of showing when none qualify. A tapped button hands a resource-named
 * page to AsyncUrl when statistics are on, then opens a store page for that package; refresh
 * repeats the check on a showing dialog, and any dismissal finishes the activity stored in
 * toClose.
 */
package com.torvetor.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvetor.instrumentssounds1.R;

import java.util.Date;

public class AdvertDialog extends Dialog
{
	/**
	 * Activity finished by the dismiss listener set in show; when it is null, dismissing closes
	 * nothing else.
	 */
	private Activity toClose;
	/**
	 * Gates executeHttpGet; it starts true, so taps pass a request on even before enableStatistics
	 * runs.
	 */
	private Boolean isStatisticsEnabled = true;
	private String appName = "";
	/**
	 * Package names checked by isAppInstalled and passed to openSamsungApps; a button is offered
	 * only while its package is not installed.
	 */
	static String solarCharger = "com.pierwiastek.charger";
	static String compassFree = "com.pierwiastek.compass2";
	static String  gps = "com.pierwiastek.gps";
	
	public AdvertDialog(Context context)
	{
		super(context, R.style.NewDialog);
	}
	
	/**
	 * The shorter overloads fill in indeterminate false, cancelable true and a null cancel
	 * listener on their way to the full version.
	 */
	public static AdvertDialog show(Context context, CharSequence title, CharSequence message, boolean progressShowing) {
		return show(context, title, message, false, progressShowing, null);
    }
	
	public static AdvertDialog show(Context context, CharSequence title, CharSequence message, boolean progressShowing, Activity activityToClose) {
		return show(context, title, message, false, progressShowing, activityToClose);
    }
	
	public static AdvertDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean progressShowing, Activity activityToClose) {
		return show(context, title, message, indeterminate, true, null, progressShowing, activityToClose);
    }
	
	public static AdvertDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, boolean progressShowing, Activity activityToClose) {
		return show(context, title, message, indeterminate, cancelable, null, progressShowing, activityToClose);
    }
	
	/**
	 * Callers must null-check the result: it is null, and nothing is shown, when
	 * prepareAdvertButton finds nothing to offer.
	 */
	public static AdvertDialog show(Context context, CharSequence title, 
			CharSequence message, boolean indeterminate, boolean cancelable, OnCancelListener cancelListener, boolean progressShowing, Activity activityToClose) {
			AdvertDialog dialog = new AdvertDialog(context);
			dialog.toClose = activityToClose;
            // The layout has to be set before prepareAdvertButton, which finds its buttons by id.
            dialog.setContentView(R.layout.advert);
            if(!dialog.prepareAdvertButton())
            {
            	dialog = null;
            }
            else
            {
 	            dialog.setCancelable(cancelable);
 	            dialog.setOnCancelListener(cancelListener);
 	            // Cancelling also ends in dismiss, so either way activityToClose is finished;
 	            // BaseActivity passes itself, so it closes when the advert goes away.
 	            dialog.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						if(((AdvertDialog)dialog).toClose != null)
							((AdvertDialog)dialog).toClose.finish();
					}
				});
 	            dialog.show();
            }
            return dialog;
	 }
	
	/**
	 * Called from BaseOnResume: an advert still open when the user comes back, for example from a
	 * store page, is rebuilt, and it is dismissed (finishing toClose) once every package is
	 * installed or the last cutoff has passed.
	 */
	public void refresh()
	{
		 if(this.isShowing())
         {
			 if(!this.prepareAdvertButton())
				 this.dismiss();
         }
	}
	
	/**
	 * Returns true only when canShowAdv allows it, now is before the last cutoff, and at least one
	 * button ended up visible with a click listener.
	 */
	private boolean prepareAdvertButton()
	{
		boolean result = false;
		ImageButton advCompass = (ImageButton) findViewById(R.id.adv_compass);
		ImageButton advSolar = (ImageButton)findViewById(R.id.adv_solar);
		ImageButton advGps = (ImageButton)findViewById(R.id.adv_gps);
		TextView tvDate = (TextView)findViewById(R.id.tvDate);
			
		if(BaseActivity.canShowAdv(getContext()))
		{
			// The first cutoff still ahead of now picks the deadline label; past the last one the
			// label is cleared and the dialog counts as empty.
			if(new Date().before(new Date(112, 7, 19)))
				tvDate.setText("until 19 August");
			else if(new Date().before(new Date(112, 8, 2)))
				tvDate.setText("until 2 September");
			else if(new Date().before(new Date(112, 8, 16)))
				tvDate.setText("until 16 September");
			else if(new Date().before(new Date(112, 8, 30)))
				tvDate.setText("until 30 September");
			else
			{
				tvDate.setText("");
				return result;
			}

			// Counts the buttons offered so far; it decides whether the third button is considered
			// and whether the dialog is shown at all.
			int count = 0;
			
			if(!isAppInstalled(solarCharger))
			{
				advSolar.setVisibility(View.VISIBLE);
				advSolar.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View b) {
						String pageName = getContext().getResources().getString(R.string.Solar);	
						executeHttpGet(pageName + ".php");
						openSamsungApps(solarCharger);
					}
				});
				count++;
			}
			else
			{
				advSolar.setVisibility(View.GONE);
			}
		
			if(!isAppInstalled(compassFree))
			{
				advCompass.setVisibility(View.VISIBLE);
		    	advCompass.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View b) {
						String pageName = getContext().getResources().getString(R.string.Compass);	
						executeHttpGet(pageName + ".php");
				        openSamsungApps(compassFree);
					}
				});
		    	count++;
			}
		    else
		    {
		    	advCompass.setVisibility(View.GONE);
		    }
		    
		    // The gps button is a fallback: with both others offered (count 2) it stays hidden,
		    // otherwise it shows only if its package is missing. Example: solar installed and
		    // compass missing give count 1, so gps is checked and, if missing, count becomes 2.
		    if(count > 1)
		    {
		    	advGps.setVisibility(View.GONE);	
		    } 
		    else
		    {
		    	advGps.setVisibility(View.VISIBLE);	
		    	if(!isAppInstalled(gps))
			    {
		    		advGps.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View b) {
							String pageName = getContext().getResources().getString(R.string.Gps);	
						    executeHttpGet(pageName + ".php");
					        openSamsungApps(gps);
						}
					});
			    	count++;
			    }
		    	else
		    	{
		    		 advGps.setVisibility(View.GONE);

		    	}
		    }
		    if(count>=1)
		    	result = true;
		}
		
		return result;
	}
	
	/**
	 * Builds a store deep link from the package name; NEW_TASK lets the dialog's context start an
	 * activity, and any failure, such as no app handling the link, is swallowed so the tap does
	 * nothing.
	 */
	public void openSamsungApps(String packageName)
    {
	    try
	    {   
	    	Intent intent = new Intent();
	    	String appurl = ("samsungapps://ProductDetail/" + packageName);
	    	intent.setData(Uri.parse(appurl));
	    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	getContext().startActivity(intent);
        }
	    catch (Exception e) {
        }
    } 
	
	 /**
	  * Any package PackageManager can describe counts as installed; NameNotFoundException is the
	  * only exception mapped to not installed.
	  */
	 private boolean isAppInstalled(String packageName) 
	 {
		 PackageManager pm = getContext().getPackageManager();
		 boolean installed = false;
		 try 
		 {
			 pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			 installed = true;
		 } 
		 catch (PackageManager.NameNotFoundException e) 
		 {
			installed = false;
		 }
		 return installed;
	 }
	 
	 /**
	  * With resource text T and appName A the argument is T.php?app=A; a failure to start the task
	  * is dropped so the tap still goes on to open the store.
	  */
	 private void executeHttpGet(String page)
	 {
	 	try
	 	{
	 		if(isStatisticsEnabled)
	 			new AsyncUrl().execute(page + "?app=" + appName);
	 	}
	 	catch(Exception e)
	 	{}
	 }

	 /**
	  * Also turns the flag back on; the name applies only to later taps on this dialog instance.
	  */
	 public void enableStatistics(String appName)
	 {
		 this.isStatisticsEnabled = true;
		 this.appName = appName;
	 }
}
