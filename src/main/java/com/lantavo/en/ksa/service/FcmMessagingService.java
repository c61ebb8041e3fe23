/*
 * Receives Firebase Cloud Messaging callbacks and logs each one. It forwards messages that carry a
 * notification payload, together with their data map, to PushUtils for foreground handling. It
 * also stores each new registration token through PushUtils. describeMessage only formats a
 * message for the debug log.
 */
package com.lantavo.en.ksa.service;

import androidx.annotation.NonNull;

import com.lantavo.en.ksa.utils.PushUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * desc :  Firebase Cloud Messaging
 */
public class FcmMessagingService extends FirebaseMessagingService {
    /**
     * Builds a bracketed, newline-separated dump of the message's metadata and data map, used only
     * for the debug log in onMessageReceived.
     */
    private String describeMessage(RemoteMessage remoteMessage) {
        StringBuilder builder = new StringBuilder();
        builder.append("[ RemoteMessage: ");
        builder.append("MessageId: ").append(remoteMessage.getMessageId()).append("\n");
        builder.append("MessageType: ").append(remoteMessage.getMessageType()).append("\n");
        builder.append("CollapseKey: ").append(remoteMessage.getCollapseKey()).append("\n");
        builder.append("From: ").append(remoteMessage.getFrom()).append("\n");
        builder.append("To: ").append(remoteMessage.getTo()).append("\n");
        builder.append("Tlt: ").append(remoteMessage.getTtl()).append("\n");
        builder.append("OriginalPriority: ").append(remoteMessage.getOriginalPriority()).append("\n");
        builder.append("Priority: ").append(remoteMessage.getPriority()).append("\n");
        builder.append("Data: ").append(remoteMessage.getData()).append("\n");
        RemoteMessage.Notification notification = remoteMessage.getNotification();

        // The title and body are appended only when a notification payload is present; data-only
        // messages leave this section out.
        if (notification != null) {
            builder.append("Notification , Title = ").append(notification.getTitle())
                    .append(", body = ").append(notification.getBody()).append("\n");
        }
        builder.append(" ]");
        return builder.toString();
    }


    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        TaggedLogger.logDebug("FcmMessagingService", "onDeletedMessages");
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);
        TaggedLogger.logDebug("FcmMessagingService", "Firebase Message: " + describeMessage(message));
        try {
            RemoteMessage.Notification notification = message.getNotification();
            // Data-only messages stop here after being logged, so PushUtils never receives them.
            if (notification == null)
                return;
            // Logs the "link" and "param" entries of the data map; Map.get yields null for a
            // missing key, which prints as "null".
            TaggedLogger.logDebug("FcmMessagingService", "link： " + message.getData().get("link") + ", data: " + message.getData().get("param"));
            PushUtils.getInstance().handleForegroundMessage(notification, message.getData());
        } catch (Exception e) {
            // Any exception thrown while reading the payload or inside PushUtils is logged here,
            // so it does not escape the Firebase callback.
            TaggedLogger.logError("FcmMessagingService", e.getMessage());
        }
    }

    @Override
    public void onMessageSent(@NonNull String s) {
        super.onMessageSent(s);
        TaggedLogger.logDebug("FcmMessagingService", "onMessageSent: " + s);
    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        TaggedLogger.logDebug("FcmMessagingService", "Firebase Token: " + s);
        // Every refreshed token is saved, so PushUtils always holds the latest one.
        PushUtils.getInstance().saveFcmToken(s);
    }

    @Override
    public void onSendError(@NonNull String s, @NonNull Exception e) {
        super.onSendError(s, e);
        TaggedLogger.logDebug("FcmMessagingService", "onSendError, content" + s + ", cause: " + e.getMessage());
    }
}
