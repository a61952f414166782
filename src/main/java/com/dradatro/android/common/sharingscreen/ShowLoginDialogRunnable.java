/*
 * When run, shows the login dialog on the sharing screen, but does nothing if by then the fragment
 * is no longer added or has no activity. The dialog reports to the fragment's
 * facebookLoginListener, so a login made from it is handled by FacebookLoginCallback.
 */
package com.dradatro.android.common.sharingscreen;

import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;

final class ShowLoginDialogRunnable implements Runnable {
    final SharingFragment fragment;

    ShowLoginDialogRunnable(SharingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.isAdded() && fragment.getActivity() != null) {
            User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
            user.isUserLoggedIn();
            DialogHelper.createLoginDialog(fragment.getActivity(),
                fragment.getString(ResourceIds.login_dialog_message),
                ResourceIds.login_dialog_title,
                fragment.facebookLoginListener);
        }
    }
}
