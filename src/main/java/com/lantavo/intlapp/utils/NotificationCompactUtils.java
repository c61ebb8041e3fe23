/*
 * Posts notifications through NotificationCompat while handling Android O notification channels. A
 * ChannelBuilder holds the channel, which exists only on O and later. buildNotification registers
 * that channel, creates a builder tied to its id and hands the builder to a caller-supplied
 * consumer before building. notifyWithTag and notifyWithDefaultChannel then post the result
 * through NotificationManagerCompat.
 */
package com.lantavo.intlapp.utils;

import com.lantavo.intlapp.dpviews.AppContextHolder;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 支持androidO + 通知渠道的NotificationUtils
 */
public class NotificationCompactUtils {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Importance {
    }

    /**
     * The static defaultChannel reads AppContextHolder's context when this class is first
     * initialized, so that context must already be set before any use of ChannelBuilder.
     */
    public static class ChannelBuilder {
        /**
         * Stays null below Android O, where channels do not exist; each use in this class is
         * guarded by the same SDK check.
         */
        private NotificationChannel channel;
        /**
         * 默认通知渠道，包名作为channelId，channelName，优先级默认为IMPORTANCE_DEFAULT
         */
        public static final ChannelBuilder defaultChannel = new ChannelBuilder(AppContextHolder.getContext().getPackageName(),
                AppContextHolder.getContext().getPackageName(),
                NotificationManager.IMPORTANCE_DEFAULT);

        public ChannelBuilder(String channelId,
                              CharSequence channelName,
                              @Importance int importance) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.channel = new NotificationChannel(channelId, channelName, importance);
            }
        }

        public NotificationChannel getChannel() {
            return this.channel;
        }

        /**
         * Settings made here become part of the channel only if applied before buildNotification
         * registers it.
         */
        public ChannelBuilder setShowBadge(boolean shouldShow) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.channel.setShowBadge(shouldShow);
            }
            return this;
        }
    }

    public interface ResultConsumer<T> {
        void accept(T builder);
    }

    /**
     * 构建通知，必要时先创建通知渠道
     */
    public static Notification buildNotification(ChannelBuilder channelBuilder,
                                                 ResultConsumer<NotificationCompat.Builder> consumer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) AppContextHolder.getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Registration runs on every build. Creating a channel again with an existing id is
            // allowed and does not reset the user's settings for it.
            manager.createNotificationChannel(channelBuilder.getChannel());
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                AppContextHolder.getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelBuilder.channel.getId());
        }
        if (consumer != null) {
            // The consumer runs after the channel id is set, so it receives a ready builder and
            // can still change any field, including the channel id.
            consumer.accept(builder);
        }
        return builder.build();
    }

    /**
     * 发送通知
     */
    public static void notifyWithTag(String tag, int id,
                                     ChannelBuilder channelBuilder,
                                     ResultConsumer<NotificationCompat.Builder> consumer) {
        // With a null tag the notification is identified by id alone, so posting again with the
        // same id replaces the earlier notification.
        NotificationManagerCompat.from(AppContextHolder.getContext()).notify(tag, id,
                buildNotification(channelBuilder, consumer));
    }

    public static void notifyWithDefaultChannel(int id, ResultConsumer<NotificationCompat.Builder> consumer) {
        notifyWithTag(null, id, ChannelBuilder.defaultChannel, consumer);
    }
}
