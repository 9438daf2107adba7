package com.galretro.dynamicpin;

/**
 * Callbacks for picking an app, updating its lock value and reading time slots.
 */
public interface AppLockCallback {
    public void onAppSelected(String string);

    public void onLockUpdated(String appname, String value);

    public Integer[] getTimeSlots();
}
