/*
 * Handles the outcome of a Facebook permission request made before posting. On success with the
 * fragment attached it refreshes the shown Facebook name and sends the share; when detached, it
 * only enables the auto-share setting. On failure it turns Facebook sharing off. It opens the
 * profile if the user signs in with Facebook but has no open session. Otherwise, unless the user
 * cancelled, it asks for publish_actions when the default permissions are held and restarts the
 * full login when they are not.
 */
package com.dradatro.android.common.sharingscreen;

import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.facebook.FacebookLoginListener;
import com.dradatro.android.common.viewmodel.ViewModel;

@SuppressWarnings("synthetic-access")
final class FacebookPermissionCallback implements FacebookLoginListener {
    final SharingFragment fragment;

    FacebookPermissionCallback(SharingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoginSucceeded(String token, long expireDate) {
        if (fragment.getActivity() == null) {
            ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().autoShareFacebook.set(true);
        }
        else {
            fragment.updateFacebookName();
            // The share is sent only after the permission request has succeeded.
            fragment.sendSharingTask();
        }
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
            fragment.getActivity().supportInvalidateOptionsMenu();
            if (ViewModel.getInstance().getSettingsViewModel().getUserSettings().isFacebookLogin()
                && !FacebookHelper.isSessionOpen(fragment.getActivity())) {
                fragment.openProfile();
            }
            else {
                if (!cancelled) {
                    // Holding the default permissions means only the publish permission is
                    // missing, so just that one is requested, with facebookPublishListener
                    // handling the answer.
                    if (FacebookHelper.hasAllPermissions(FacebookHelper.DEFAULT_PERMISSIONS)) {
                        FacebookHelper.requestNewPermission(fragment.getActivity(), "publish_actions",
                            fragment.facebookPublishListener);
                    }
                    else {
                        FacebookHelper.login(fragment.getActivity(), fragment.facebookLoginListener);
                    }
                }
            }
        }
    }
}
