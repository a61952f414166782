/*
 * Handles the outcome of a Facebook login started from the sharing screen. On success it turns
 * Facebook sharing on, in the visible fragment or, with no activity attached, in the persisted
 * auto-share setting. It then logs the user in on the web service with the Facebook token and
 * posts a sticky FacebookLoggedInEvent. On failure it turns Facebook sharing off the same way.
 * With the fragment attached, it then either opens the profile for users who sign in with Facebook
 * or retries the login unless the user cancelled.
 */
package com.dradatro.android.common.sharingscreen;

import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.facebook.FacebookLoginListener;
import com.dradatro.android.common.util.events.FacebookLoggedInEvent;
import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.webservice.Marshaller;
import com.dradatro.android.webservice.WebService;

@SuppressWarnings("synthetic-access")
final class FacebookLoginCallback implements FacebookLoginListener {
    final SharingFragment fragment;

    FacebookLoginCallback(SharingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoginSucceeded(String facebookToken, long expiresIn) {
        if (fragment.getActivity() == null) {
            // With the fragment detached its switch can't be updated, so the stored auto-share
            // preference is set instead.
            ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().autoShareFacebook.set(true);
        }
        else {
            fragment.facebookSwitch.setChecked(true);
            fragment.sharingOptions.shareFacebook = true;
            fragment.updateFacebookName();
        }
        // use the facebook token to login on webservice
        WebService.loginUser((Marshaller) null, WebserviceRequestFactory.createLoginFacebookUserRequest(facebookToken),
            new LoginRequestCallback(this));

        // Posted sticky so subscribers that register later still receive it.
        de.greenrobot.event.EventBus.getDefault().postSticky(new FacebookLoggedInEvent());
    }

    @Override
    public final void onLoginFailed(boolean cancelled, Exception error) {
        if (fragment.getActivity() == null) {
            ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().autoShareFacebook.set(false);
        }
        else {
            fragment.facebookSwitch.setChecked(false);
            fragment.sharingOptions.shareFacebook = false;
            fragment.updateFacebookName();
            // The menu is refreshed so items that depend on the Facebook sharing state update.
            fragment.getActivity().supportInvalidateOptionsMenu();
            if (ViewModel.getInstance().getSettingsViewModel().getUserSettings().isFacebookLogin()) {
                fragment.openProfile();
            }
            else {
                // A cancelled login is not retried, and neither is a failure while a session is
                // open, so the user is not prompted again in those cases.
                if (!cancelled) {
                    if (!FacebookHelper.isSessionOpen(fragment.getActivity())) {
                        FacebookHelper.login(fragment.getActivity(), fragment.facebookLoginListener);
                    }
                }
            }
        }
    }
}
