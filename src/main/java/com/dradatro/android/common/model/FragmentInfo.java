package com.dradatro.android.common.model;

import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * Serializable descriptor with public fields; unset ints default to zero.
 */
public final class FragmentInfo implements Serializable {

    public Class<? extends Fragment> fragmentClass;
    public String tag;
    public int titleResId;
    public int iconResId;
    public int position;
    /** Welcome pages: the description and image shown under the title, and the screen name tracked. */
    public int descResId;
    public int imageResId;
    public String key;
}
