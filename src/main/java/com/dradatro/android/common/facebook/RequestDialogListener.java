/*
 * Outcome of the requests dialog shown by FacebookHelper.showRequestsDialog.
 */
package com.dradatro.android.common.facebook;

public interface RequestDialogListener {
    public void onSuccess();
    public void onError();
}
