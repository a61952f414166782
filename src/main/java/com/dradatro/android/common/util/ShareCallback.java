/*
 * Error half of a share request listener: subclasses supply onSuccess, while onError reports the
 * failure to the owning BaseSharer and shows a dialog chosen by the share target. Everything runs
 * on the activity's UI thread, where Android requires dialogs to be shown.
 */
package com.dradatro.android.common.util;

import android.app.Activity;

import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.facebook.FacebookLoginListener;
import com.dradatro.android.common.util.LogHelper.Logger;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.webservice.listener.NetworkListener;

public abstract class ShareCallback implements NetworkListener {
	
    final BaseSharer owner;
    /**
     * Target id passed to notifyResult and used to choose the dialog: 4, 8 and 2 have their own
     * handling, and any other target only logs and notifies.
     */
    final int shareTarget;

    public ShareCallback(BaseSharer owner, int shareTarget) {
        this.owner = owner;
        this.shareTarget = shareTarget;
    }

    @Override
    public void onError(final int errorCode, final Exception exception, final String message) {
        this.owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.logException(ShareCallback.this.owner.screenName, new StringBuilder().append("Sharing on ").append(ShareCallback.this.shareTarget).append(" success: ").append(errorCode).append(", msg: ").append(message).toString(), exception);

                // The owner is told of the failure, with a null message, before any dialog
                // appears.
                ShareCallback.this.owner.notifyResult(ShareCallback.this.shareTarget, false, null);

                // For target 4 the owner's showErrorDialog supplies the dialog.
                if (ShareCallback.this.shareTarget == 4) {
                    ShareCallback.this.owner.showErrorDialog();
                } else if (ShareCallback.this.shareTarget == 8) {
                    // For target 8, -500 gives a network-error dialog, -8 a login dialog wired to
                    // the owner's Facebook listener, and any other code an unknown-error dialog,
                    // all under the login title.
                    switch (errorCode) {
                        case -500:
                            DialogHelper.showDialog(ShareCallback.this.owner.activity, DialogHelper.createDialogFromResources(ShareCallback.this.owner.activity, ResourceIds.loginTitle, ResourceIds.networkErrorMessage, ResourceIds.okButton));
                            return;
                        case -8:
                        	
                            String appName = ShareCallback.this.owner.activity.getString(ResourceIds.loginFallback);
                            // The app name is the format argument of the login message; this local
                            // message shadows the onError parameter, which the log line above
                            // used.
                            String message = ShareCallback.this.owner.activity.getString(ResourceIds.loginMessage, appName);
                            Activity activity = ShareCallback.this.owner.activity;
                            int r = ResourceIds.loginTitle;
                            FacebookLoginListener facebookLoginListener = ShareCallback.this.owner.facebookListener;
                            
                            com.dradatro.android.common.viewmodel.ViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn();
                            
                            DialogHelper.createLoginDialog(activity, message, r, facebookLoginListener);
                            return;
                        default:
                            DialogHelper.showDialog(ShareCallback.this.owner.activity, DialogHelper.createDialogFromResources(ShareCallback.this.owner.activity, ResourceIds.loginTitle, ResourceIds.unknownErrorMessage, ResourceIds.okButton));
                            return;
                    }
                } else if (ShareCallback.this.shareTarget == 2) {
                    // Target 2 uses the Facebook title, with the network-error text for -500 and
                    // the unknown-error text otherwise.
                    switch (errorCode) {
                        case -500:
                            DialogHelper.showDialog(ShareCallback.this.owner.activity, DialogHelper.createDialogFromResources(ShareCallback.this.owner.activity, ResourceIds.facebookTitle, ResourceIds.networkErrorMessage, ResourceIds.okButton));
                            return;
                        default:
                            DialogHelper.showDialog(ShareCallback.this.owner.activity, DialogHelper.createDialogFromResources(ShareCallback.this.owner.activity, ResourceIds.facebookTitle, ResourceIds.unknownErrorMessage, ResourceIds.okButton));
                            return;
                    }
                }
            }
        });
    }
}
