package com.QuaraRex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.QuaraRex.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (mvn -B -ntp -q test-compile exec:java): runs the app under Robolectric from
 * its launcher against the backend and ad-server stand-ins until the home feed shows, prints the
 * texts on that screen and saves a picture of it to target/home.png.
 */
public class StartApp {

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {

        @Test
        public void run() throws Exception {
            AppDriver driver = new AppDriver();
            driver.start();
            driver.launch();
            driver.runUntil(() -> driver.current() instanceof MainActivity && !MainActivity.mPostList.isEmpty());
            driver.runUntil(() -> true);

            View screen = driver.current().getWindow().getDecorView();
            System.out.println("On the screen of " + driver.current().getClass().getSimpleName() + ":");
            System.out.print(AppDriver.texts(screen));

            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the screen: target/home.png");
            driver.stop();
        }
    }
}
