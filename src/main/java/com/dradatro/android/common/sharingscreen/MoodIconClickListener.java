package com.dradatro.android.common.sharingscreen;

import android.view.View;

/**
 * A tap on the chosen mood's icon or label opens the mood picker in their place.
 */
final class MoodIconClickListener implements View.OnClickListener {

    final SharingFragment fragment;

    MoodIconClickListener(SharingFragment sharingFragment) {
        fragment = sharingFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showMoodIconContainer();
    }
}
