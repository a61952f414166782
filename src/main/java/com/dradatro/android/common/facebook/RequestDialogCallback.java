/*
 * Adapts the result of a Facebook requests WebDialog to a RequestDialogListener; the values the
 * dialog returns are dropped.
 */
package com.dradatro.android.common.facebook;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;

final class RequestDialogCallback implements WebDialog.OnCompleteListener {
    final RequestDialogListener listener;

    RequestDialogCallback(RequestDialogListener listener) { this.listener =  listener; }

    @Override
    public final void onComplete(Bundle values, FacebookException error) {
        // A null listener is allowed because showRequestsDialog passes its callback on unchecked.
        if (listener == null) { return; }

        if (error == null) { listener.onSuccess(); }
        else { listener.onError(); }
    }
}
