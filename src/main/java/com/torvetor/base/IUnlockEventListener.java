package com.torvetor.base;

//Custom listener
public interface IUnlockEventListener {
 //Event fired when the screen is unlocked by user
 void onUnlockScreen();
 
 /**
  * Separate from unlock; screen on alone does not mean unlocked.
  */
 void onScreenOff();
 
 void onScreenOn();
}
