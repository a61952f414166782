package com.dradatro.android.common.sharing.mood;

import com.dradatro.android.pushup.progf.R;

/**
 * Icon and label of a mood: 0 none, 1 awesome, 2 so-so, 3 sluggish, 4 injured, 5 five. Mood 0 (and
 * any unknown value) has the neutral icon and no label.
 */
public final class MoodHelper {

	private MoodHelper() {
	}

	public static int getIconResId(int mood) {
		switch (mood) {
		case 1:
			return R.drawable.ic_sharing_mood_awesome;
		case 2:
			return R.drawable.ic_sharing_mood_so_so;
		case 3:
			return R.drawable.ic_sharing_mood_sluggish;
		case 4:
			return R.drawable.ic_sharing_mood_injured;
		case 5:
			return R.drawable.ic_sharing_mood_five;
		default:
			return R.drawable.ic_sharing_mood_none;
		}
	}

	/** 0 when the mood has no label. */
	public static int getTextResId(int mood) {
		switch (mood) {
		case 1:
			return R.string.sharing_mood_awesome;
		case 2:
			return R.string.sharing_mood_so_so;
		case 3:
			return R.string.sharing_mood_sluggish;
		case 4:
			return R.string.sharing_mood_injured;
		case 5:
			return R.string.sharing_mood_five;
		default:
			return 0;
		}
	}
}
