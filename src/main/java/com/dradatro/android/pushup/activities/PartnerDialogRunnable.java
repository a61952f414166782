/*
 * When run, shows a dialog with the partner-accounts title, the message resource given at
 * construction and a single OK button.
 */
package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.pushup.progf.R;

final class PartnerDialogRunnable implements Runnable
    {
        final PartnerSettingsActivity activity;
        final int messageId;


        PartnerDialogRunnable(PartnerSettingsActivity activity, int messageId)
        {
            this.activity = activity;
            this.messageId = messageId;
        }

        @Override
        public final void run()
        {
            // Showing a dialog touches views, so this must be run on the UI thread.
            DialogHelper.showDialog(
                activity,
                DialogHelper.createDialogFromResources(
                    activity,
                    R.string.settings_partner_accounts_title,
                    messageId,
                    R.string.ok
                )
            );
        }
    }
