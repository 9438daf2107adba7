package com.galretro.dynamicpin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;

class ScreenStateReceiver extends BroadcastReceiver {
    final myservice service;



    ScreenStateReceiver(myservice service){
        this.service=service;

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            try {
                service.enabled = true;
                service.handler.post(service.checkRunnable);
            } catch (Exception e) {
            }

        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            try {
                // Screen off: a last check is posted, checks that have not run yet are removed and a
                // single check is scheduled 24 hours away (86,400,000 ms).
                service.enabled = false;
                service.handler.post(service.checkRunnable);
                service.handler.removeCallbacks(service.checkRunnable);

                service.handler.postDelayed(service.checkRunnable, 24 * 60 * 60 * 1000);

            } catch (Exception e) {
            }

        } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            try {
                // Unlock: stops, then restarts the checks. Entries in untimedUnlocks are dropped
                // from both sets, cleared and saved, so they last only until the next unlock.
                service.enabled = false;
                service.handler.post(service.checkRunnable);
                service.handler.removeCallbacksAndMessages(service.checkRunnable);
                service.enabled = true;
                service.handler.post(service.checkRunnable);
                service.unlockedPackages.removeAll(service.untimedUnlocks);
                service.savedEntries.removeAll(service.untimedUnlocks);
                service.untimedUnlocks.clear();
                service.saveLocks();

            } catch (Exception e) {
            }

        } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
            try {
                // Expiry times are compared in minutes since the epoch. For example,
                // 1,700,000,000,000 ms is 28,333,333 minutes. Only the first entry is compared.
                long min = (Long) service.expiryTimes.first();
                long maxMins = TimeUnit.MILLISECONDS.toMinutes(System
                        .currentTimeMillis());
                if (min <= maxMins)
                    service.removeExpiredLocks();
            } catch (Exception e) {
                Toast.makeText(service.getBaseContext(), e.toString(),
                        Toast.LENGTH_LONG).show();
            }

        }

    }
}
