package com.galretro.dynamicpin;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.drive.a;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

class DriveSaveCallback implements com.google.android.gms.common.api.aa {
    final Expression activity;

    DriveSaveCallback(Expression expression) {
        this.activity = expression;
    }

    @Override
    public void a(com.google.android.gms.common.api.z result) {
        saveRecordToDrive((com.google.android.gms.drive.g) result);
    }

    /**
     * Writes the exported record into the new contents, then commits them with a title and a
     * text/plain type.
     */
    public void saveRecordToDrive(com.google.android.gms.drive.g saveResult) {
        if (saveResult.b().e()) {
            OutputStream stream = saveResult.c().b();
            Writer outputStream = new OutputStreamWriter(stream);
            try {
                // A write failure is swallowed, so the commit below still runs with whatever was
                // written.
                outputStream.write(activity.initEncryptionTable());
            } catch (IOException e1) {
            } finally {
                try {
                    outputStream.close();
                } catch (IOException e1) {
                }
            }
            com.google.android.gms.drive.o changeSet =
                    new com.google.android.gms.drive.p().b("Dynamic_pin_app_lock_exp_rec")
                            .a("text/plain").a();
            a.h.b(activity.googleApiClient).a(
                    activity.googleApiClient, changeSet, saveResult.c());
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
            // This flag makes buildDeviceInfo in myservice report "YES".
            pref.edit().putBoolean("driveelithu", true).commit();
        }
    }
}
