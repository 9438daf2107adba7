package com.galretro.dynamicpin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;

class ScreenStateReceiver extends BroadcastReceiver {
    final myservice s;



    ScreenStateReceiver(myservice s){
        this.s=s;

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            try {
                s.enabled = true;
                s.handler.post(s.checkRunnable);
            } catch (Exception e) {
            }

        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            try {
                // Screen off: a last check is posted, checks that have not run yet are removed and a
                // single check is scheduled 24 hours away (86,400,000 ms).
                s.enabled = false;
                s.handler.post(s.checkRunnable);
                s.handler.removeCallbacks(s.checkRunnable);

                s.handler.postDelayed(s.checkRunnable, 24 * 60 * 60 * 1000);

            } catch (Exception e) {
            }

        } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            try {
                // Unlock: stops, then restarts the checks. Entries in permanentLocks are dropped
                // from both sets, cleared and saved, so they last only until the next unlock.
                s.enabled = false;
                s.handler.post(s.checkRunnable);
                s.handler.removeCallbacksAndMessages(s.checkRunnable);
                s.enabled = true;
                s.handler.post(s.checkRunnable);
                s.lockedPackages.removeAll(s.permanentLocks);
                s.savedEntries.removeAll(s.permanentLocks);
                s.permanentLocks.clear();
                s.saveLocks();

            } catch (Exception e) {
            }

        } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
            try {
                // Expiry times are compared in minutes since the epoch. For example,
                // 1,700,000,000,000 ms is 28,333,333 minutes. Only the first entry is compared.
                long min = (Long) s.expiryTimes.first();
                long maxMins = TimeUnit.MILLISECONDS.toMinutes(System
                        .currentTimeMillis());
                if (min <= maxMins)
                    s.removeExpiredLocks();
            } catch (Exception e) {
                Toast.makeText(s.getBaseContext(), e.toString(),
                        Toast.LENGTH_LONG).show();
            }

        }

    }
}
