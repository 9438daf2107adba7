/*
 * Binder that hands back the myservice instance held in its service field.
 */
package com.galretro.dynamicpin;

import android.os.Binder;

public class LockServiceBinder extends Binder {
    public myservice getService() {
        return service;
    }

    myservice service;
}
