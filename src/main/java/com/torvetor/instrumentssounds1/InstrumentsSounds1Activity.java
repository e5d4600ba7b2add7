/*
 * Plays every R.raw sound through the shake-music base class, listing the sound IDs and matching
 * names by reflection before base setup.
 */
package com.torvetor.instrumentssounds1;

import android.hardware.Sensor;
import android.os.Bundle;

import com.torvetor.base.ShakeMusicActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class InstrumentsSounds1Activity extends ShakeMusicActivity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Runs before super.onCreate, so both lists are filled when the base setup begins.
    	setSounds();  
    	super.onCreate(savedInstanceState);  
    	// Strips all whitespace and lowercases, e.g. "Instruments Sounds 1" becomes
    	// "instrumentssounds1".
    	String appName = getString(R.string.app_name).replaceAll("\\s","").toLowerCase();
    	enableStatistics(appName);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();        
        BaseOnResume();
    }
    
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	@Override
	protected void setSounds() {
	 
		soundList = new ArrayList<Integer>();
		graphicsList = new ArrayList<String>();
        final Class<R.raw> resourceClass = R.raw.class;
        for (final Field field : resourceClass.getFields()) {
        	try {
        		// Static fields need no instance, hence null; a failed read skips both adds,
        		// keeping the lists index-aligned.
        		soundList.add(field.getInt(null)); 
        		graphicsList.add(field.getName());
        	} catch (IllegalAccessException e) {}
        }		
	}
}
