package com.vellara;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void theSdksLayoutsAndViewsKeepTheNumbersOfItsR() {
        View player = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.nativead_video_player, null);

        assertTrue(player.findViewById(R.id.idBtnLearnMore) instanceof Button);
        assertTrue(player.findViewById(R.id.idBtnBack) instanceof ImageView);
        assertTrue(player.findViewById(R.id.idEndOfVideo_Buttons) instanceof LinearLayout);
        assertTrue(player.findViewById(R.id.idBtnReplay_eov) instanceof ImageView);
    }
}
