/*
 * Posts one notification under a fixed id, so each showSpot call replaces the last one and remove
 * cancels it. The title and text are read from preferences at each call. The actions are broadcast
 * PendingIntents restricted to this app's package.
 */
package com.zenbefen.android.factory.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.util.SharedPreferenceService;

/**
 * The background-play notification of a live topic: it names what plays (the preferences
 * live_play_program and live_play_name that the screen keeps) and offers pause or play,
 * and stop, each sent as a broadcast "<package>.spotBarBroadcastReceiver" with the extra "state".
 */
public class RadioNotification {
    private static final int ID = 4101;
    private static final String CHANNEL = "spot_live";
    private final Context context;
    private final NotificationManager manager;

    public RadioNotification(Context context) {
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from API 26 on; creating the same channel again only updates
        // it, so several instances keep one channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.spot_living), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /** state 0: playing (offers pause), 1: paused (offers play). */
    public void showSpot(Context ctx, int state, String type, String route) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        SharedPreferenceService preferences = SharedPreferenceService.getInstance(context);
        // Ongoing only while playing, so a paused notification can be swiped away.
        builder.setSmallIcon(R.drawable.default_logo_50).setOngoing(state == 0)
                .setContentTitle(preferences.get("live_play_program", "")).setContentText(preferences.get("live_play_name", ""));
        if (state == 0) {
            builder.addAction(0, context.getString(R.string.spot_player_pause), broadcast("pause", 0));
        } else {
            builder.addAction(0, context.getString(R.string.spot_player_play), broadcast("playing", 1));
        }
        // Stop is offered in both states.
        builder.addAction(0, context.getString(R.string.spot_player_stop), broadcast("stop", 2));
        manager.notify(ID, builder.build());
    }

    public void remove() {
        manager.cancel(ID);
    }

    /**
     * Distinct request codes 0, 1 and 2 keep the three PendingIntents apart, since intents
     * differing only in extras would otherwise share one; FLAG_UPDATE_CURRENT refreshes the extra
     * of an existing one.
     */
    private PendingIntent broadcast(String state, int code) {
        Intent intent = new Intent(context.getPackageName() + ".spotBarBroadcastReceiver").putExtra("state", state);
        // Limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
