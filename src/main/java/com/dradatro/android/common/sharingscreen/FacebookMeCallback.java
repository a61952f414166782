/*
 * After a me-request, shows the signed-in Facebook user's name, or hides the name view when the
 * request fails.
 */
package com.dradatro.android.common.sharingscreen;

import android.view.View;

import com.dradatro.android.common.facebook.FacebookMeResponse;
import com.dradatro.android.common.facebook.MeRequestListener;

final class FacebookMeCallback implements MeRequestListener {

    final SharingFragment fragment;

    FacebookMeCallback(SharingFragment sharingFragment) {
        fragment = sharingFragment;
    }

    @Override
    public void onSuccess(FacebookMeResponse response) {
        this.fragment.facebookNameView.setVisibility(View.VISIBLE);
        // Joins the first and last name with a space; String.format writes a null name as "null".
        this.fragment.facebookNameView.setText(String.format("%s %s", response.getFirstName(), response.getLastName()));
    }

    @Override
    public void onError() {
        this.fragment.facebookNameView.setVisibility(View.GONE);
    }
}
