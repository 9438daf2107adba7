/*
 * Runnable for the service's polling loop. It reads the top activity's package from the most
 * recent running task and, when the lock rules match, starts the service's thervuIntent with
 * applock and appname extras. Each run first removes pending checkRunnable callbacks. While
 * enabled is true, it then reposts checkRunnable after pollInterval.
 */
package com.galretro.dynamicpin;

import android.app.ActivityManager;
import android.widget.Toast;

class TaskAppChecker implements Runnable {
    final myservice service;

    TaskAppChecker(myservice service) {
        this.service=service;
    }

    public void run() {
        service.handler.removeCallbacks(service.checkRunnable);
        try {
            service.lastState = service.activityManager.getRunningTasks(1).get(0).topActivity
                    .getPackageName();

            // The lock screen opens only when unlockedPackages has no "all" entry, the top package
            // is known, running is on and the package is not in unlockedPackages.
            if(
                    (!service.unlockedPackages.contains("all")) &&
                            service.knownPackages.contains(service.lastState) && service.running
                            && !service.unlockedPackages.contains(service.lastState)) {
                service.thervuIntent.putExtra("applock", true);
                service.thervuIntent.putExtra("appname", service.lastState);
                service.startActivity(service.thervuIntent);
            }

        } catch (Exception e1) {
            // Errors, such as an empty task list, are shown as a long toast, and the repost below
            // still happens.
            Toast.makeText(service.getBaseContext(),
                    e1.toString() + "asd", Toast.LENGTH_LONG)
                    .show();
        }
        if (service.enabled)
            service.handler.postDelayed(service.checkRunnable, service.pollInterval);
    }

}
