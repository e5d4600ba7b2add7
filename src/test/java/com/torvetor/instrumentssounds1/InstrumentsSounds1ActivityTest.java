/*
 * Robolectric tests that drive InstrumentsSounds1Activity through its lifecycle using shadowed
 * sensors, audio, media players, dialogs and toasts. Each test sets device conditions in launch
 * before the controller runs creation, then feeds in accelerometer samples, key events, broadcasts
 * or dialog answers and checks the resulting players, pictures, toasts and sensor listeners. The
 * @Before hook gives every media player a fixed length and records each one's shadow, so tests
 * count and inspect the players in creation order.
 */
package com.torvetor.instrumentssounds1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;

import com.torvetor.base.ShakeMusicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstrumentsSounds1ActivityTest {

    /**
     * Holds one shadow per MediaPlayer the activity creates, in creation order, so index 0 is the
     * first sound played. JUnit makes a new instance for each test, so the list starts empty every
     * time.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ActivityController<InstrumentsSounds1Activity> controller;
    private InstrumentsSounds1Activity activity;
    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    private AudioManager audio;

    @Before
    public void playersLastHalfASecond() {
        // Each player reports a 500 ms duration and no preparation delay, which is why
        // finishSound's one-second idle is enough to reach completion.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** Launches the activity as the host does, on a device with the given ringer mode. */
    private void launch(boolean withAccelerometer, int ringerMode) {
        // The sensor and ringer mode are set between building and setup(), so the activity already
        // sees them during create, start and resume. The no-accelerometer and silent-ringer tests
        // rely on this order.
        controller = Robolectric.buildActivity(InstrumentsSounds1Activity.class);
        activity = controller.get();
        sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        // The sensor object exists even when it is not added, so shake() can still build events
        // against it.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        if (withAccelerometer)
            sensors.addSensor(accelerometer);
        audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(ringerMode);
        controller.setup();
    }

    private void launch() {
        launch(true, AudioManager.RINGER_MODE_NORMAL);
    }

    /** A jolt of 6 above gravity, then the device held still long enough for the change to settle. */
    private void shake() {
        float rest = SensorManager.GRAVITY_EARTH;
        // Only the z axis is set, so the vector's length equals the z value: about 15.8 for this
        // jolt and about 9.8 for the samples at rest.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, rest + 6}).build());
        for (int sample = 0; sample < 30; sample++)
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, rest}).build());
    }

    private void finishSound() {
        // Moving the main looper one second past the 500 ms duration lets the completion callbacks
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling runs the work the button click posted before the caller's next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int shownPicture() {
        ImageView background = (ImageView) activity.findViewById(R.id.imgBackground);
        // Compares by the resource the drawable was created from, so results match R.drawable ids.
        return shadowOf(background.getDrawable()).getCreatedFromResId();
    }

    private boolean sendKey(int keyCode) {
        // Only the down event's result is returned; the up event completes the key press.
        boolean consumed = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        return consumed;
    }

    private void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsMainLayoutWithFirstSoundsPicture() {
        launch();

        assertEquals(R.drawable.sound1, shownPicture());
        assertTrue(activity.findViewById(R.id.btnInfo) instanceof Button);
    }

    @Test
    public void infoButtonTellsHowToPlay() {
        launch();

        activity.findViewById(R.id.btnInfo).performClick();

        assertEquals("Shake the device to make the sound", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shakePlaysCurrentSoundIgnoresShakesWhilePlayingAndStepsToNext() throws Exception {
        launch();

        shake();
        // The second shake comes while the first sound is still playing, so no second player may
        // appear.
        shake();

        assertEquals(1, players.size());
        assertEquals(R.raw.sound1, players.get(0).getSourceResId());
        assertEquals(AudioManager.STREAM_MUSIC, players.get(0).getTheAudioStreamType());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        finishSound();
        assertEquals(R.drawable.sound2, shownPicture());

        // Plays sounds 2 to 8. After the eighth finishes, the picture wraps back to sound1, and
        // the next shake creates the ninth player, at index 8, with sound1.
        for (int played = 1; played < 8; played++) {
            shake();
            finishSound();
        }
        assertEquals(R.raw.sound8, players.get(7).getSourceResId());
        assertEquals(R.drawable.sound1, shownPicture());
        shake();
        assertEquals(R.raw.sound1, players.get(8).getSourceResId());

        finishSound();
        // Clears the soundList field through reflection to check that a shake then creates no
        // player, leaving the count at 9.
        Field sounds = ShakeMusicActivity.class.getDeclaredField("soundList");
        sounds.setAccessible(true);
        sounds.set(activity, null);
        shake();
        assertEquals(9, players.size());
    }

    @Test
    public void withoutAccelerometerSaysSo() {
        launch(false, AudioManager.RINGER_MODE_NORMAL);

        assertEquals("No accelerometer Sensor!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void silentRingerAsksWhetherToPlay() {
        launch(true, AudioManager.RINGER_MODE_SILENT);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Silent mode question", shadowOf(question).getTitle());
        assertEquals("Play sound in silent mode", shadowOf(question).getMessage());

        // After a negative answer, shakes stay silent only while the ringer is silent; switching
        // to normal makes the next shake play.
        answer(AlertDialog.BUTTON_NEGATIVE);
        shake();
        assertTrue(players.isEmpty());

        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        shake();
        assertEquals(1, players.size());

        // A second launch with vibrate mode asks again. The players list still holds the earlier
        // player, so a positive answer yields a count of 2.
        launch(true, AudioManager.RINGER_MODE_VIBRATE);
        answer(AlertDialog.BUTTON_POSITIVE);
        shake();
        assertEquals(2, players.size());
    }

    @Test
    public void volumeKeysSetMusicVolumeAndAreConsumed() {
        launch();
        // Starting at 5 makes a single step up or down show as exactly 6 or 5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        assertTrue(sendKey(KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(sendKey(KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void backShowsNoExpiredAdvertAndCloses() {
        launch();

        sendKey(KeyEvent.KEYCODE_BACK);

        // No dialog of any kind is shown before the activity finishes.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockedScreenKeepsShakesOffUntilUnlocked() {
        launch();

        // Screen off and on, plus a pause and resume, must not attach the sensor listener; only
        // the unlock broadcast does.
        broadcast(Intent.ACTION_SCREEN_OFF);
        broadcast(Intent.ACTION_SCREEN_ON);
        controller.pause().resume();
        assertFalse(sensors.hasListener(activity));

        broadcast(Intent.ACTION_USER_PRESENT);
        assertTrue(sensors.hasListener(activity));
        shake();
        assertEquals(1, players.size());

        // Once the activity is stopped, an unlock broadcast attaches nothing, and the listener
        // returns only on restart and resume.
        controller.pause().stop();
        broadcast(Intent.ACTION_USER_PRESENT);
        assertFalse(sensors.hasListener(activity));
        controller.restart().resume();
        assertTrue(sensors.hasListener(activity));
    }

    @Test
    public void pauseFreesPlayerAndSensorResumeAndDestroyRestore() {
        launch();
        shake();
        // Playing a sound mutes the system stream, and pausing releases the player, detaches the
        // sensor and unmutes that stream.
        assertTrue(audio.isStreamMute(AudioManager.STREAM_SYSTEM));

        controller.pause();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertFalse(sensors.hasListener(activity));
        assertFalse(audio.isStreamMute(AudioManager.STREAM_SYSTEM));

        controller.resume();
        assertTrue(sensors.hasListener(activity));

        controller.pause().stop().destroy();
        // After destroy, no broadcast receiver is left registered with the application.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }
}
