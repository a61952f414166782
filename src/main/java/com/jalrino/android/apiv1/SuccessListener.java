package com.jalrino.android.apiv1;

/**
 * Has no methods; MFPImpl keeps one in successListener.
 */
public interface SuccessListener {
    
}
