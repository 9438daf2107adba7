package com.google.android.gms.common.api;

/**
 * Drive stand-in: a scope handed to the client builder.
 */
public class Scope {
}
