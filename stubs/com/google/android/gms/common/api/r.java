package com.google.android.gms.common.api;

import android.os.Bundle;

/**
 * Drive stand-in: connection callbacks, connected and suspended.
 */
public interface r {
    void a(Bundle connectionHint);

    void a(int cause);
}
