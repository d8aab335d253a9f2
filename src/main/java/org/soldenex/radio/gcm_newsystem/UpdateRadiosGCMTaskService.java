/*
 * Keeps a refresh of the radio list scheduled around noon each day through Google Play Services.
 * scheduleNextUpdate works out the delay to the next 12:00, builds a one-off task for this
 * service, checks that the package declares the service for task-ready intents, and broadcasts a
 * schedule request to Play Services. Each run reloads the list and then schedules the next noon,
 * so the chain depends on every run reaching that call.
 */
package org.soldenex.radio.gcm_newsystem;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.gcm.TaskParams;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.soldenex.radio.network.RadioListLoader;

public class UpdateRadiosGCMTaskService extends GcmTaskService {
    /**
     * Schedules the next update in a one-hour window starting at the next 12:00.
     */
    public static void scheduleNextUpdate(Context context) {
        // Seconds are not read, so the window opens up to 59 seconds after 12:00 rather than
        // exactly on it.
        Calendar cal = Calendar.getInstance();
        int h = cal.get(Calendar.HOUR_OF_DAY);
        int m = cal.get(Calendar.MINUTE);

        // Worked cases: at 10:20, (35-10)%24 = 1 hour plus 40 minutes reaches 12:00; at 11:59 it
        // is 0 hours plus 1 minute; at 12:00 it is 23 hours plus 60 minutes, which is the next
        // day's noon. The minute term is at least 1, so the delay is never zero.
        long windowStart = TimeUnit.HOURS.toMillis((35 - h) % 24) +
                TimeUnit.MINUTES.toMillis(60 - m);
        long windowEnd = windowStart +
                 TimeUnit.HOURS.toMillis(1);

        OneoffTask.Builder builder = new OneoffTask.Builder().setService(UpdateRadiosGCMTaskService.class)
                .setTag("NotificationGCMTaskServ");
        // The millisecond offsets are converted to seconds before being stored, and integer
        // division drops any remainder.
        builder.windowStart = windowStart / 1000;
        builder.windowEnd = windowEnd / 1000;

        Task task = builder.b()
                .a()
                .c()
                .build();

        GcmNetworkManager networkManager = GcmNetworkManager.getInstance(context);
        String serviceName = task.getServiceName();
        // Scheduling stops with an exception unless the task names a service, the package declares
        // at least one service for the task-ready action, and one of those services has exactly
        // that class name.
        Preconditions.checkNotNull(serviceName, "GcmTaskService must not be null.");
        Intent readyIntent = new Intent("com.google.android.gms.gcm.ACTION_TASK_READY");
        readyIntent.setPackage(networkManager.context.getPackageName());
        List<ResolveInfo> services = networkManager.context.getPackageManager().queryIntentServices(readyIntent, 0);
        Preconditions.checkArgument(services != null && services.size() != 0,
                "There is no GcmTaskService component registered within this package. Have you extended GcmTaskService correctly?");
        boolean serviceFound = false;
        for (ResolveInfo info : services) {
            if (info.serviceInfo.name.equals(serviceName)) {
                serviceFound = true;
                break;
            }
        }
        Preconditions.checkArgument(serviceFound, "The GcmTaskService class you provided " + serviceName
                + " does not seem to support receiving com.google.android.gms.gcm.ACTION_TASK_READY.");

        String gmsPackage = GooglePlayServicesUtil.getInstalledPackage(networkManager.context);
        int gmsVersion = -1;
        if (gmsPackage != null) {
            gmsVersion = GooglePlayServicesUtil.getApkVersion(networkManager.context);
        }
        Intent scheduleIntent;
        // The request is sent only when a Play Services package is found at version
        // GOOGLE_PLAY_SERVICES_VERSION_CODE or newer.
        // Otherwise it is logged and dropped, with no retry.
        if (gmsPackage != null && gmsVersion >= GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE) {
            scheduleIntent = new Intent("com.google.android.gms.gcm.ACTION_SCHEDULE");
            scheduleIntent.setPackage(gmsPackage);
            scheduleIntent.putExtra("app", networkManager.appPackage);
            scheduleIntent.putExtra("source", 4);
            scheduleIntent.putExtra("source_version", GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        } else {
            Log.e("GcmNetworkManager",
                    "Google Play Services is not available, dropping GcmNetworkManager request. code=" + gmsVersion);
            scheduleIntent = null;
        }
        if (scheduleIntent != null) {
            // getExtras returns a copy of the three extras put above, so it is not null here. The
            // scheduler action and the task's fields are added to that copy, and putExtras writes
            // them back onto the intent.
            Bundle extras = scheduleIntent.getExtras();
            extras.putString("scheduler_action", "SCHEDULE_TASK");
            task.toBundle(extras);
            scheduleIntent.putExtras(extras);
            networkManager.context.sendBroadcast(scheduleIntent);
        }
    }

    @Override
    public int onRunTask(TaskParams params) {
        Log.e("NotificationGCMTaskServ", "onRunMyGCMTask : " + params.getTag());

        RadioListLoader listLoader = new RadioListLoader(getApplicationContext(), null);
        // If loadRadios throws, the next run is never scheduled and the daily chain stops.
        listLoader.loadRadios();
        scheduleNextUpdate(getApplicationContext());
        // 0 is GcmNetworkManager.RESULT_SUCCESS, so the scheduler treats the run as done whatever
        // the load did.
        return 0;
    }

    @Override
    public void onInitializeTasks() {
        // Called when the scheduler asks for tasks to be set up again, so the noon task is
        // recreated without waiting for a run.
        scheduleNextUpdate(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
