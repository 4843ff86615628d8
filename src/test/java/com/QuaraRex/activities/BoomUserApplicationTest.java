package com.QuaraRex.activities;

import android.app.Application;

import com.QuaraRex.network.VolleyManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BoomUserApplicationTest {

    @Test
    public void theManifestsApplicationStartsItsServices() {
        Application application = RuntimeEnvironment.getApplication();

        assertTrue(application instanceof BoomUserApplication);
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(VolleyManager.getInstance());
    }
}
