/*
 * Runnable that does the same check as TaskAppChecker, but takes the foreground package from the
 * service's getForegroundApp and keeps it in label. It clears pending checkRunnable callbacks and
 * applies the lock rules. It starts thervuIntent on a match and reposts itself after pollInterval
 * while enabled is true. Any exception is shown as a toast.
 */
package com.galretro.dynamicpin;

import android.widget.Toast;

class UsageAppChecker  implements Runnable {
    final myservice service;
    UsageAppChecker(myservice service){
        this.service=service;
    }

    public void run() {

        service.handler.removeCallbacks(service.checkRunnable);

        try {

            service.label = service.getForegroundApp();
            if ((!service.unlockedPackages.contains("all")) &&
                    service.knownPackages.contains(service.label) && service.running
                    && !service.unlockedPackages.contains(service.label)) {

                service.thervuIntent.putExtra("applock", true);
                service.thervuIntent.putExtra("appname", service.label);
                service.startActivity(service.thervuIntent);
            }

        } catch (Exception e1) {
            Toast.makeText(service.getBaseContext(),
                    e1.toString() + "asd", Toast.LENGTH_LONG)
                    .show();
        }
        if (service.enabled)

            service.handler.postDelayed(service.checkRunnable, service.pollInterval);
    }
}
