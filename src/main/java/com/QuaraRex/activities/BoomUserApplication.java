/*
 * Sets up process-wide services once, when the application process starts. As the base context
 * attaches, multidex support is installed. onCreate then starts crash reporting and configures the
 * shared Volley manager with a connection timeout. It also initialises the Facebook SDK, the image
 * loader, the Twitter kit and the Adjust attribution SDK. initImageLoader is public and static, so
 * the global ImageLoader singleton is configured through one shared routine.
 */
package com.QuaraRex.activities;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.QuaraRex.network.VolleyManager;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.fabric.sdk.android.Fabric;

public class BoomUserApplication extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files so classes outside the main dex resolve; this has to
        // happen before onCreate touches the many library classes it initialises.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        VolleyManager.initialize(this);
        // 20 * 1000 = 20000 milliseconds, so requests give up connecting after 20 seconds.
        VolleyManager.getInstance().setConnectionTimeout(20 * 1000);

        FacebookSdk.sdkInitialize(getApplicationContext());


        initImageLoader(getApplicationContext());


        TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY",
                "YOUR_TWITTER_CONSUMER_SECRET");


        Fabric.with(this, new TwitterCore(authConfig), new TweetComposer(), new Crashlytics());


        /***********************************Adjust****************************/

        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;

        // The production environment is passed in, so tracked events count as live rather than
        // sandbox data.
        AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", environment);

        Adjust.onCreate(config);

        config.setLogLevel(LogLevel.VERBOSE);

        /********************************************************************/
    }


    /**
     * Weak references let cached bitmaps be reclaimed under memory pressure, and only one decoded
     * size per image is kept in memory.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.memoryCache(new WeakMemoryCache());
        // NORM_PRIORITY is 5, so 5 - 2 = 3: loading threads run below normal priority and give way
        // to the UI thread.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 100 * 1024 * 1024 = 104,857,600 bytes of disk cache, with each cached file named by the
        // MD5 hash of its key.
        config.diskCacheSize(100 * 1024 * 1024); // 100 MiB

        // LIFO serves the most recently requested image first, which suits scrolling lists where
        // the newest visible items matter most.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();

        // Initialize ImageLoader with configuration.

        ImageLoader.getInstance().init(config.build());
        L.writeLogs(false);
    }
}
