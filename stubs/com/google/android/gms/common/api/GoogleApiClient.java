package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Drive stand-in: the client of the local drive folder.
 */
public class GoogleApiClient {
    public final Context context;
    final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();

    GoogleApiClient(Context context) {
        this.context = context;
    }

    /** Connects: the folder is always reachable, so every callback hears of it at once. */
    public void connect() {
        // Runs synchronously with a null hint inside connect, where the library connects
        // asynchronously and calls back later.
        for (ConnectionCallbacks callback : callbacks)
            callback.onConnected(null);
    }

    /** Disconnects: the folder holds nothing open. */
    public void disconnect() {
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        final GoogleApiClient client;

        public Builder(Context context) {
            client = new GoogleApiClient(context);
        }

        /**
         * Ignored, like addScope; every client acts the same.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        /** The account name; the local folder is the same for every account. */
        public Builder setAccountName(String accountName) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            client.callbacks.add(listener);
            return this;
        }

        /** The local folder never fails to connect, so this listener is never called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }
}
