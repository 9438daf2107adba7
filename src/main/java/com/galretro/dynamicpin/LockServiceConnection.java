/*
 * Service connection that stores the bound myservice in the service's selfRef on connect and
 * clears it to null on disconnect. The binder must be a LockServiceBinder, or the cast throws.
 */
package com.galretro.dynamicpin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class LockServiceConnection implements ServiceConnection {
    final myservice service;

    LockServiceConnection(myservice service){
        this.service=service;
    }
        public void onServiceConnected(ComponentName className,
                IBinder rawBinder) {

            service.selfRef = ((LockServiceBinder) rawBinder)
                    .getService();

        }

        public void onServiceDisconnected(ComponentName className) {
            service.selfRef = null;
        }
    };
