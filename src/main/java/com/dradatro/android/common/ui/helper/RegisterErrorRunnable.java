/*
 * Shows the registration error dialog on the UI thread, with the message chosen from the status
 * code that RegisterResponseListener.onError passes in.
 */
package com.dradatro.android.common.ui.helper;

import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.ui.layout.DialogHelper;

final class RegisterErrorRunnable implements Runnable
{
	final int statusCode;
    final RegisterResponseListener listener;

    RegisterErrorRunnable(RegisterResponseListener listener, int statusCode)
    {
    	this.listener = listener;
    	this.statusCode = statusCode;
    }
    
    /**
     * Must run on the UI thread because it shows a dialog; it reaches the activity through the
     * listener's owner.
     */
    public final void run()
    {
        // -500 shows the connection error message, 460 the registration-rejected message, and any
        // other code the generic registration-failed message. All three share the same title and
        // OK button.
        switch (statusCode)
        {
            case -500:
                DialogHelper.showDialog(listener.owner.activity, DialogHelper.createDialogFromResources(listener.owner.activity, ResourceIds.registrationErrorTitle, ResourceIds.connectionErrorMessage, ResourceIds.okButtonText));
                break;

            case 460:
                DialogHelper.showDialog(listener.owner.activity, DialogHelper.createDialogFromResources(listener.owner.activity, ResourceIds.registrationErrorTitle, ResourceIds.registrationRejectedMessage, ResourceIds.okButtonText));
                break;

            default:
                DialogHelper.showDialog(listener.owner.activity, DialogHelper.createDialogFromResources(listener.owner.activity, ResourceIds.registrationErrorTitle, ResourceIds.registrationFailedMessage, ResourceIds.okButtonText));
                break;
        }
    }
}
