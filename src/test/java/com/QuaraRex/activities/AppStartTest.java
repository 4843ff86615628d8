package com.QuaraRex.activities;

import com.QuaraRex.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void theAppStartsFromSplashAndShowsTheHomeFeed() {
        assertTrue(driver.launch() instanceof SplashActivity);

        driver.runUntil(() -> driver.current() instanceof MainActivity && !MainActivity.mPostList.isEmpty());

        assertEquals("Hello", MainActivity.mPostList.get(0).getPostTitle());
        assertEquals(1, MainActivity.mPostList.get(0).getPostType());
    }
}
