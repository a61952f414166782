/*
 * Reacts to the Twitter switch on the sharing screen by copying its state into the fragment's
 * sharing options. Switching on without authorization starts Twitter authentication. It then
 * recounts the message against the limits now in force and refreshes the shown Twitter name. It
 * reads the switch itself rather than the checked flag passed to it.
 */
package com.dradatro.android.common.sharingscreen;

import android.widget.CompoundButton;

import com.dradatro.android.common.AppState;

@SuppressWarnings("synthetic-access")
final class AutoShareCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SharingFragment fragment;

    AutoShareCheckListener(SharingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton arg0, boolean arg1) {

        AppState.getInstance().getProjectConfiguration();
        if (fragment.twitterSwitch.isChecked()) {
            fragment.sharingOptions.shareTwitter = true;
            if (!fragment.sharingClient.isAuthorized()) {
                fragment.sharingClient.authenticate(fragment.getActivity());
            }
        }
        else {
            fragment.sharingOptions.shareTwitter = false;
        }
        // The recount is needed because turning Twitter on or off changes which character limit
        // applies.
        fragment.charLimitFilter.updateCounter(fragment.messageEditText.getText().length());
        fragment.updateTwitterName();
    }
}
