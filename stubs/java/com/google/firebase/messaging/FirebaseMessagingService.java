// Stand-in for Firebase Cloud Messaging (not usable here): a service that turns each start intent's extras into a RemoteMessage for onMessageReceived; the manifest gives it the com.google.firebase.MESSAGING_EVENT action.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;

public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Calls onMessageReceived on the main thread inside onStartCommand, whereas FCM calls
            // it on a background thread.
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(@NonNull RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(@NonNull String msgId) {
    }

    public void onNewToken(@NonNull String token) {
    }

    public void onSendError(@NonNull String msgId, @NonNull Exception exception) {
    }
}
