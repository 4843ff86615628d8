package com.QuaraRex.fragments;

import com.QuaraRex.AppDriver;
import com.QuaraRex.activities.MainActivity;
import com.QuaraRex.model.PostListModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.launch();
        driver.runUntil(() -> driver.current() instanceof MainActivity && !MainActivity.mPostList.isEmpty());
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    private static Set<Integer> postIds() {
        Set<Integer> ids = new HashSet<>();
        for (PostListModel post : MainActivity.mPostList) {
            ids.add(post.getPostID());
        }
        return ids;
    }

    @Test
    public void pagesAreAddedUntilTheFeedIsWholeAndARefreshStartsAgain() {
        // the feed holds 7 posts, 5 to a page
        driver.runUntil(() -> MainActivity.mPostList.size() == 7);
        assertEquals(7, MainActivity.mPostList.size());
        assertEquals(7, postIds().size());

        HomeFragment home = (HomeFragment) ((MainActivity) driver.current()).getSupportFragmentManager()
                .findFragmentById(com.QuaraRex.R.id.fragmentContainer);
        home.onRefresh();
        AtomicInteger steps = new AtomicInteger();
        driver.runUntil(() -> steps.incrementAndGet() > 40);
        assertEquals(7, MainActivity.mPostList.size());
        assertEquals(7, postIds().size());
    }
}
