/*
 * Contract through which GooglePlusClient reports sign-in success, errors, cancellation and
 * resolved connection failures.
 */
package com.dradatro.android.common.googleplus;

public interface GooglePlusCallback {
    void onSuccess(String accountName, String userId, String token);

    void onError(Exception exception);

    void onCancel();

    void onResolved();
}
