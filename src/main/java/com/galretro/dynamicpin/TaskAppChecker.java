package com.galretro.dynamicpin;

import android.app.ActivityManager;
import android.widget.Toast;

class TaskAppChecker implements Runnable {
    final myservice s;

    TaskAppChecker(myservice s) {
        this.s=s;
    }

    public void run() {
        // Removing pending copies first leaves at most one scheduled check after each run.
        s.handler.removeCallbacks(s.checkRunnable);
        try {
            s.lastState = s.activityManager.getRunningTasks(1).get(0).topActivity
                    .getPackageName();

            // The lock screen opens only when lockedPackages has no "all" entry, the top package
            // is known, running is on and the package is not in lockedPackages.
            if(
                    (!s.lockedPackages.contains("all")) &&
                            s.knownPackages.contains(s.lastState) && s.running
                            && !s.lockedPackages.contains(s.lastState)) {
                s.thervuIntent.putExtra("applock", true);
                s.thervuIntent.putExtra("appname", s.lastState);
                s.startActivity(s.thervuIntent);
            }

        } catch (Exception e1) {
            Toast.makeText(s.getBaseContext(),
                    e1.toString() + "asd", Toast.LENGTH_LONG)
                    .show();
        }
        // Runs again only while enabled. Turning enabled off ends the polling loop.
        if (s.enabled)
            s.handler.postDelayed(s.checkRunnable, s.pollInterval);
    }

}
