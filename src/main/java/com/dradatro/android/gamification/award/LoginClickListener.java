/*
 * Click handler for the login control. It calls refresh on the fragment's listener, and when no
 * listener is set it logs a warning and does nothing else.
 */
package com.dradatro.android.gamification.award;

import android.view.View;

import com.dradatro.android.common.util.LogHelper;

final class LoginClickListener implements View.OnClickListener {
    final BaseOverviewFragment fragment;

    LoginClickListener(BaseOverviewFragment baseOverviewFragment) {
        this.fragment = baseOverviewFragment;
    }

    public void onClick(View v) {
        if (this.fragment.listener == null) {
            LogHelper.warning(this.getClass().getSimpleName(), "No callback for login provided");
            return;
        }
        this.fragment.listener.refresh();
    }
}
