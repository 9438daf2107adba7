package com.google.android.gms.common.api;

/**
 * Drive stand-in: an api handed to the client builder.
 */
public class Api {
}
