/*
 * Dialog action that confirms leaving the training: it takes the dialog from the builder and hands
 * it to the activity's onLeaveConfirmed.
 */
package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.ui.layout.DialogActionListener;
import com.dradatro.android.common.ui.layout.DialogBuilder;

final class LeaveContinueListener implements DialogActionListener
{
    final PushUpTrainingActivity activity;


    LeaveContinueListener(PushUpTrainingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onAction(DialogBuilder builder)
    {
        activity.onLeaveConfirmed(builder.getDialog());
    }
}
