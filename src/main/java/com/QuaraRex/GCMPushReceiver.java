package com.QuaraRex;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.QuaraRex.activities.SplashActivity;
import com.QuaraRex.utils.Utils;

import java.util.Random;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * {@link BroadcastReceiver} to receive the GCM messages and generates push
 * notification.
 */
public class GCMPushReceiver extends BroadcastReceiver {

    /**
     * Log tag for push payloads; it is the fully qualified class name.
     */
    private static final String TAG = GCMPushReceiver.class.getName();

    /**
     * The app's signature permission: the screens hear pushes only from a sender that holds it,
     * and only a receiver that holds it hears them.
     */
    public static final String PERMISSION = "com.QuaraRex.activities.permission.C2D_MESSAGE";

    /**
     * {@link BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)}
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any failure is printed rather than rethrown, so a malformed push never crashes the
        // receiver's process.
        try {
            String message = intent.getStringExtra("message");
            // The pushed title is only logged; the notification shows the app name as its title
            // instead.
            String title = intent.getStringExtra("title");
            Log.i(TAG, "[Push message] Title = " + title + " Message = " + message);
            generateNotification(context, message);
            // The open screens hear the push too: QAFragment on its action, the others on the app's.
            for (String action : new String[]{"com.boom.BrooklynTank.GCM_PUSH", "com.example.fanapp.GCM_PUSH"}) {
                context.sendOrderedBroadcast(new Intent(action).putExtras(intent), PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To generate the notification and open the SplashActivity.
     *
     * @param context : {@link Context}
     * @param message : Push message
     */
    private void generateNotification(Context context, String message) {
        String title = context.getString(R.string.app_name);

        // The fromPush extra tells SplashActivity it was opened from a notification. With
        // CLEAR_TOP, activities above an existing SplashActivity are cleared.
        Intent showTaskIntent = new Intent(context, SplashActivity.class);
        showTaskIntent.putExtra("fromPush",true);
        showTaskIntent.setAction(Intent.ACTION_MAIN);
        showTaskIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        showTaskIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // A random request code keeps this PendingIntent from sharing extras with those of earlier
        // notifications.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                new Random().nextInt(), showTaskIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Text goes through Utils and then unescapeJava, which turns Java-style escapes such as \n
        // back into characters. Title, big text and content text are all treated the same way.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context).setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(StringEscapeUtils.unescapeJava(Utils.escapeUnsupportedUniCodes(title)))
                .setStyle(new NotificationCompat.BigTextStyle()
                .bigText(StringEscapeUtils.unescapeJava(Utils.escapeUnsupportedUniCodes(message))))
                        .setContentText(StringEscapeUtils.unescapeJava(Utils.escapeUnsupportedUniCodes(message)));
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setAutoCancel(true);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(alarmSound);
        // The first value is the delay before vibrating and the second is the on time: wait 1 s,
        // then vibrate 1 s.
        long[] pattern = {1000, 1000};
        mBuilder.setVibrate(pattern);
        // A random id makes each push a separate notification; an id that repeats replaces the
        // earlier one.
        mNotificationManager.notify(new Random().nextInt(), mBuilder.build());
    }

}
