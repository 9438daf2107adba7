package com.galretro.dynamicpin;

import android.widget.Toast;

class UsageAppChecker  implements Runnable {
    final myservice s;
    UsageAppChecker(myservice s){
        this.s=s;
    }

    /**
     * Same test as TaskAppChecker, except the foreground app comes from getForegroundApp.
     */
    public void run() {

        s.handler.removeCallbacks(s.checkRunnable);

        try {

            s.label = s.getForegroundApp();
            if ((!s.lockedPackages.contains("all")) &&
                    s.knownPackages.contains(s.label) && s.running
                    && !s.lockedPackages.contains(s.label)) {

                s.thervuIntent.putExtra("applock", true);
                s.thervuIntent.putExtra("appname", s.label);
                s.startActivity(s.thervuIntent);
            }

        } catch (Exception e1) {
            Toast.makeText(s.getBaseContext(),
                    e1.toString() + "asd", Toast.LENGTH_LONG)
                    .show();
        }
        // Polling continues only while enabled.
        if (s.enabled)

            s.handler.postDelayed(s.checkRunnable, s.pollInterval);
    }
}
