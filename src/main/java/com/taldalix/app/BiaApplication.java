/*
 * On each process start, registers four notification channels on Android 8.0 and later, applies
 * any locally cached remote configuration, and then enqueues a periodic sync job as named unique
 * work. Channel setup is skipped on older versions, but the configuration and scheduling steps
 * still run every time. The cached configuration is read through loadCachedConfig and handed to
 * RemoteConfig before the sync work is scheduled.
 */
package com.taldalix.app;

import android.app.Application;

import androidx.work.impl.utils.NetworkRequestCompat;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import unnamed.Capacities;
import unnamed.ChannelFactory;
import unnamed.ChannelHelper;
import unnamed.EmptySetHolder;
import unnamed.ListUtils;
import unnamed.PeriodicRequestBuilder;
import unnamed.RemoteConfig;
import unnamed.RequestBuilder;
import unnamed.UniqueWorkPolicy;
import unnamed.WorkConstraints;

public final class BiaApplication extends Application {
    public static volatile boolean ready;

    @Override
    public final void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26, so on older devices the whole block is
        // skipped.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            android.app.NotificationManager notificationManager = getSystemService(android.app.NotificationManager.class);
            if (notificationManager != null) {
                ChannelHelper.begin();
                android.app.NotificationChannel messages = ChannelFactory.messagesChannel(getString(R.string.ch_messages));
                messages.setDescription(getString(R.string.ch_messages_desc));
                ChannelHelper.configure(messages);
                // Chamadas — toca como chamada de telefone.
                ChannelHelper.begin();
                android.app.NotificationChannel calls = ChannelFactory.callsChannel(getString(R.string.ch_calls));
                calls.setDescription(getString(R.string.ch_calls_desc));
                // Ringtone usage attributes are set before the channel is registered because a
                // channel's sound and vibration can no longer be changed by the app once it has
                // been created.
                android.media.AudioAttributes ringAttrs =
                        new android.media.AudioAttributes.Builder()
                                .setUsage(android.media.AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build();
                calls.setSound(android.media.RingtoneManager.getDefaultUri(
                        android.media.RingtoneManager.TYPE_RINGTONE), ringAttrs);
                ChannelHelper.configure(calls);
                // The pattern alternates off and on times in milliseconds: start at once, then
                // three 800 ms pulses separated by 600 ms pauses, 3600 ms in total.
                calls.setVibrationPattern(new long[]{0, 800, 600, 800, 600, 800});
                ChannelFactory.applyCallOptions(calls);
                ChannelHelper.begin();
                android.app.NotificationChannel social = ChannelFactory.socialChannel(getString(R.string.ch_social));
                social.setDescription(getString(R.string.ch_social_desc));
                ChannelHelper.begin();
                android.app.NotificationChannel updates = ChannelHelper.updatesChannel(getString(R.string.ch_updates));
                updates.setDescription(getString(R.string.ch_updates_desc));
                java.util.List<android.app.NotificationChannel> channels =
                        ListUtils.asList(new android.app.NotificationChannel[]{messages, calls, social, updates});
                // All four channels are registered in one call; for channels that already exist,
                // only fields such as name and description are updated, so the sound and vibration
                // set above take effect only on first creation.
                notificationManager.createNotificationChannels(channels);
            }
        }
        // Aplica a configuração cacheada localmente, se houver.
        JSONObject cached = loadCachedConfig();
        // A null result means there is no cache, and scheduling continues without it.
        if (cached != null) RemoteConfig.INSTANCE.apply(this, cached);
        RequestBuilder request = new PeriodicRequestBuilder(1, SyncWorker.class);
        // Fifteen minutes (900000 ms) is the WorkManager minimum for periodic work, and a flex
        // equal to the interval lets each run fall anywhere within its period.
        request.workSpec.intervalDuration = TimeUnit.MINUTES.toMillis(15);
        request.workSpec.flexDuration = TimeUnit.MINUTES.toMillis(15);
        LinkedHashSet triggers = new LinkedHashSet<>();
        NetworkRequestCompat networkRequest = new NetworkRequestCompat(null, 1, null);
        // The trigger set is created empty and nothing is added to it, so the size-0 branch
        // selects EmptySetHolder.EMPTY. The other branches would copy one element into a singleton
        // or several into a set sized for them.
        int size = triggers.size();
        Set contentUriTriggers;
        if (size != 0) {
            if (size != 1) {
                contentUriTriggers = new LinkedHashSet<>(Capacities.forSize(triggers.size()));
                Iterator iterator = triggers.iterator();
                while (iterator.hasNext()) {
                    contentUriTriggers.add(iterator.next());
                }
            } else {
                contentUriTriggers = Collections.singleton(triggers.iterator().next());
            }
        } else {
            contentUriTriggers = EmptySetHolder.EMPTY;
        }
        request.workSpec.constraints = new WorkConstraints(networkRequest, 2, false, false, false, false,
                -1L, -1L, contentUriTriggers);
        androidx.work.impl.WorkManagerImpl workManager =
                androidx.work.impl.WorkManagerImpl.getInstance(this);
        // Enqueuing under the fixed name "bia-sync" with KEEP means an already scheduled sync
        // stays in place across restarts instead of being replaced.
        androidx.work.impl.WorkContinuationImpl continuation =
                new androidx.work.impl.WorkContinuationImpl(workManager, "bia-sync",
                        UniqueWorkPolicy.KEEP, java.util.Collections.singletonList(request.build()));
        continuation.enqueue();
    }

    /**
     * Returns null when nothing is cached, which onCreate checks before applying.
     */
    private JSONObject loadCachedConfig() {
        return RemoteConfig.loadCached(this);
    }
}
