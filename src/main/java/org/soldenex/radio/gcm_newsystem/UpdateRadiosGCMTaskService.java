package org.soldenex.radio.gcm_newsystem;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.internal.d;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.gcm.a_2;
import com.google.android.gms.gcm.b;
import com.google.android.gms.gcm.f;
import com.google.android.gms.gcm.h;
import com.google.android.gms.gcm.k;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.soldenex.radio.network.RadioListLoader;

public class UpdateRadiosGCMTaskService extends b {
    /**
     * Schedules the next update in a one-hour window starting at the next 12:00.
     */
    public static void scheduleNextUpdate(Context context) {
        Calendar cal = Calendar.getInstance();
        int h = cal.get(Calendar.HOUR_OF_DAY);
        int m = cal.get(Calendar.MINUTE);

        // Counts to the next 12:00. At 10:15 the delay is (25 % 24) h + 45 min, which is 1 h 45
        // min. At 12:00 it is 23 h + 60 min, so the next day. Seconds are ignored.
        long windowStart = TimeUnit.HOURS.toMillis((35 - h) % 24) +
                TimeUnit.MINUTES.toMillis(60 - m);
        long windowEnd = windowStart +
                 TimeUnit.HOURS.toMillis(1);

        h t = new h().a(UpdateRadiosGCMTaskService.class)
                .a("NotificationGCMTaskServ");
        // The window bounds are given in seconds, so the milliseconds are divided by 1000.
        t.a = windowStart / 1000;
        t.b = windowEnd / 1000;

        Task task = t.b()
                .a()
                .c()
                .e();

        a_2 networkManager = a_2.a(context);
        String serviceName = task.a;
        // Before sending anything, checks that this package declares a service named like the task
        // and able to receive ACTION_TASK_READY.
        d.a(serviceName, "GcmTaskService must not be null.");
        Intent readyIntent = new Intent("com.google.android.gms.gcm.ACTION_TASK_READY");
        readyIntent.setPackage(networkManager.a.getPackageName());
        List<ResolveInfo> services = networkManager.a.getPackageManager().queryIntentServices(readyIntent, 0);
        d.b(services != null && services.size() != 0,
                "There is no GcmTaskService component registered within this package. Have you extended GcmTaskService correctly?");
        boolean serviceFound = false;
        for (ResolveInfo info : services) {
            if (info.serviceInfo.name.equals(serviceName)) {
                serviceFound = true;
                break;
            }
        }
        d.b(serviceFound, "The GcmTaskService class you provided " + serviceName
                + " does not seem to support receiving com.google.android.gms.gcm.ACTION_TASK_READY.");

        String gmsPackage = com.google.android.gms.b.a_2.a(networkManager.a);
        int gmsVersion = -1;
        if (gmsPackage != null) {
            gmsVersion = f.a(networkManager.a);
        }
        Intent scheduleIntent;
        // The request is sent only when a Play Services package is found at version f.a or newer.
        // Otherwise it is logged and dropped, with no retry.
        if (gmsPackage != null && gmsVersion >= f.a) {
            scheduleIntent = new Intent("com.google.android.gms.gcm.ACTION_SCHEDULE");
            scheduleIntent.setPackage(gmsPackage);
            scheduleIntent.putExtra("app", networkManager.b);
            scheduleIntent.putExtra("source", 4);
            scheduleIntent.putExtra("source_version", 10400000);
        } else {
            Log.e("GcmNetworkManager",
                    "Google Play Services is not available, dropping GcmNetworkManager request. code=" + gmsVersion);
            scheduleIntent = null;
        }
        if (scheduleIntent != null) {
            // Never null here, because putExtra above has already created the extras.
            Bundle extras = scheduleIntent.getExtras();
            extras.putString("scheduler_action", "SCHEDULE_TASK");
            // The task writes its parameters into the same bundle before it is broadcast.
            task.a(extras);
            scheduleIntent.putExtras(extras);
            networkManager.a.sendBroadcast(scheduleIntent);
        }
    }

    @Override
    public int a(k k) {
        Log.e("NotificationGCMTaskServ", "onRunMyGCMTask : " + k.a);

        RadioListLoader listLoader = new RadioListLoader(getApplicationContext(), null);
        listLoader.loadRadios();
        // The next day's window is scheduled after every run, and the run returns 0 whatever
        // loadRadios did.
        scheduleNextUpdate(getApplicationContext());
        return 0;
    }

    @Override
    public void a() {
        // Schedules the next-noon window here as well, outside a task run.
        scheduleNextUpdate(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
