/*
 * Builds and posts a notification that opens a link when tapped. The service itself supports no
 * binding. createNotification is called as an ordinary method on a new instance with the caller's
 * context, so it needs no running service. On Android 8 and later it first makes sure channel 101
 * exists; older versions get maximum priority instead.
 */
package com.lanmero.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.lanmero.R;

public class MyService extends Service {
    public MyService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is unsupported: any bind attempt reaches this throw.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public void createNotification(long id, Bitmap bitmap, String title, String link, String text, Context context) {
        NotificationCompat.Builder builder;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "101";
            // The channel is created only once. Its name is the title of the first notification
            // shown, and later calls reuse it with those settings.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setSound(null, null);
                notificationChannel.enableVibration(false);
                notificationChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            builder = new NotificationCompat.Builder(context, channelId);
            // Tapping opens link through ACTION_VIEW, and setAutoCancel below removes the
            // notification on tap.
            Intent launchApp = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            launchApp.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivities(context, 0, new Intent[]{launchApp},
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentTitle(title).setSmallIcon(R.drawable.logo).setContentText(text).setLargeIcon(bitmap)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(text))
                    .setDefaults(0)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);

        } else {
            // Before Android 8 the channel ID is ignored, and importance comes from setPriority
            // below.
            builder = new NotificationCompat.Builder(context, "101");
            Intent launchApp = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            launchApp.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivities(context, 0, new Intent[]{launchApp},
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentTitle(title).setSmallIcon(R.drawable.logo).setContentText(text).setLargeIcon(bitmap)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(text))
                    .setDefaults(0)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setVibrate(new long[]{-1})
                    .setPriority(NotificationCompat.PRIORITY_MAX);
        }

        // The millisecond ID is cast to int, keeping its low 32 bits, so distinct times normally
        // still give distinct IDs and the notifications stack instead of replacing each other.
        notificationManager.notify((int) id, builder.build());
    }


}
