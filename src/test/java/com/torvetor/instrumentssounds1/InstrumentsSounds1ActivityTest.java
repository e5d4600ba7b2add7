package com.torvetor.instrumentssounds1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstrumentsSounds1ActivityTest {

    @Test
    public void startShowsMainLayoutWithFirstSoundsPicture() {
        InstrumentsSounds1Activity activity = Robolectric.setupActivity(InstrumentsSounds1Activity.class);

        ImageView background = (ImageView) activity.findViewById(R.id.imgBackground);
        assertEquals(R.drawable.sound1, shadowOf(background.getDrawable()).getCreatedFromResId());
        assertTrue(activity.findViewById(R.id.btnInfo) instanceof Button);
    }
}
