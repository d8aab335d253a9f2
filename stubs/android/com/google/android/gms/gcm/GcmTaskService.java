// Stands in for Google Play Services' task service (not served by any registry). Play Services, the
// host, starts it with ACTION_TASK_READY (extra "tag") to run a task, and with
// SERVICE_ACTION_INITIALIZE to have the tasks scheduled again.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {
    /** Runs the task. */
    public abstract int onRunTask(TaskParams params);

    /** Schedules the tasks again. */
    public abstract void onInitializeTasks();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if ("com.google.android.gms.gcm.ACTION_TASK_READY".equals(intent.getAction())) {
                onRunTask(new TaskParams(intent.getStringExtra("tag")));
            } else if ("com.google.android.gms.gcm.SERVICE_ACTION_INITIALIZE".equals(intent.getAction())) {
                onInitializeTasks();
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
