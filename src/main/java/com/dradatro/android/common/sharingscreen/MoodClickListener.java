/*
 * Handles a tap on one of the mood buttons. It stores the matching mood code in the sharing
 * options, shows that mood's icon and text, and closes the picker.
 */
package com.dradatro.android.common.sharingscreen;

import android.view.View;

import com.dradatro.android.common.Ids;
import com.dradatro.android.common.sharing.mood.MoodHelper;

final class MoodClickListener implements View.OnClickListener {

    final SharingFragment fragment;

    MoodClickListener(SharingFragment sharingFragment) {
        fragment = sharingFragment;
    }

    @Override
    public void onClick(View v) {
        int mood = 0;
        int id = v.getId();
        // Codes are Awesome 1, SoSo 2, Sluggish 3, Injured 4, Five 5 and None 0; any other view id
        // leaves the mood unchanged.
        if (id == Ids.sharingMoodAwesome) {
            this.fragment.sharingOptions.mood = 1;
        } else if (id == Ids.sharingMoodFive) {
            this.fragment.sharingOptions.mood = 5;
        } else if (id == Ids.sharingMoodSoSo) {
            this.fragment.sharingOptions.mood = 2;
        } else if (id == Ids.sharingMoodSluggish) {
            this.fragment.sharingOptions.mood = 3;
        } else if (id == Ids.sharingMoodInjured) {
            this.fragment.sharingOptions.mood = 4;
        } else if (id == Ids.sharingMoodNone) {
            this.fragment.sharingOptions.mood = 0;
        }
        int moodIconResId = MoodHelper.getIconResId(this.fragment.sharingOptions.mood);
        this.fragment.moodIcon.setImageResource(moodIconResId);
        mood = MoodHelper.getTextResId(this.fragment.sharingOptions.mood);
        // MoodHelper returns 0 when a mood has no text, and setText(0) would look up a resource
        // that does not exist, so an empty label is set instead.
        if (mood == 0) {
            this.fragment.moodLabel.setText("");
        } else {
            this.fragment.moodLabel.setText(mood);
        }
        this.fragment.hideMoodIcon();
    }
}
