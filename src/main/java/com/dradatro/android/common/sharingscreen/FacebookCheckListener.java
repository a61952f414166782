/*
 * Keeps the screen in step with the Facebook switch. Turning it on marks Facebook for sharing,
 * shows the mood row when moods are enabled, and starts a login if no session is open. Turning it
 * off hides the mood row and closes the mood picker.
 */
package com.dradatro.android.common.sharingscreen;

import android.view.View;
import android.widget.CompoundButton;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.facebook.FacebookHelper;

final class FacebookCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SharingFragment fragment;

    FacebookCheckListener(SharingFragment sharingFragment) {
        fragment = sharingFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean checked) {
        AppState.getInstance().getProjectConfiguration();
        // Reads the switch rather than the checked argument, so the direct call from onCreateView
        // works with the switch's current state.
        if (this.fragment.facebookSwitch.isChecked()) {
            this.fragment.sharingOptions.shareFacebook = true;
            if (this.fragment.sharingOptions.showMood) {
                this.fragment.moodContainer.setVisibility(View.VISIBLE);
            }

            if (!FacebookHelper.isSessionOpen(fragment.getActivity())) {
                FacebookHelper.login(fragment.getActivity(), fragment.facebookLoginListener);
            }
        } else {
            this.fragment.sharingOptions.shareFacebook = false;
            this.fragment.moodContainer.setVisibility(View.GONE);
            this.fragment.hideMoodIcon();
        }
        this.fragment.charLimitFilter.updateCounter(fragment.messageEditText.getText().length());
        this.fragment.updateFacebookName();
    }
}
