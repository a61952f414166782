package com.dradatro.android.webservice.callback;

/**
 * A session waiting for upload, held by WebService until the request queue goes idle.
 */
public class PendingSession {
}
