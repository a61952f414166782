package com.jalrino.android.apiv1;

/**
 * Declares an interface with no methods; MFPImpl keeps one but calls nothing on it.
 */
public interface ErrorListener {
    
}
