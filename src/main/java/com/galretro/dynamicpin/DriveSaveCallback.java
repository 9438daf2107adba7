/*
 * Handles the result of a Drive contents request. On success it writes the text from
 * Expression.initEncryptionTable into the new contents and creates a plain-text file from them in
 * the Drive root. It then sets the "driveelithu" preference, which myservice reports in its device
 * string.
 */
package com.galretro.dynamicpin;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.MetadataChangeSet;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

class DriveSaveCallback implements ResultCallback<DriveApi.ContentsResult> {
    final Expression activity;

    DriveSaveCallback(Expression expression) {
        this.activity = expression;
    }

    @Override
    public void onResult(DriveApi.ContentsResult result) {
        saveRecordToDrive(result);
    }

    public void saveRecordToDrive(DriveApi.ContentsResult saveResult) {
        // A failed status does nothing and leaves the preference unchanged.
        if (saveResult.getStatus().isSuccess()) {
            OutputStream stream = saveResult.getContents().getOutputStream();
            Writer outputStream = new OutputStreamWriter(stream);
            try {
                outputStream.write(activity.initEncryptionTable());
            } catch (IOException e1) {
            } finally {
                try {
                    // Closing flushes the writer's buffered text into the contents before
                    // createFile uses them. Write or close errors are ignored, so the file may
                    // still be created with partial text.
                    outputStream.close();
                } catch (IOException e1) {
                }
            }
            MetadataChangeSet changeSet =
                    new MetadataChangeSet.Builder().setTitle("Dynamic_pin_app_lock_exp_rec")
                            .setMimeType("text/plain").build();
            Drive.DriveApi.getRootFolder(activity.googleApiClient).createFile(
                    activity.googleApiClient, changeSet, saveResult.getContents());
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
            pref.edit().putBoolean("driveelithu", true).commit();
        }
    }
}
