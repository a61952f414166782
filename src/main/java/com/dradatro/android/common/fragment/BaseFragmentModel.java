package com.dradatro.android.common.fragment;

import com.dradatro.android.common.sharingscreen.base.LocalyticsFragment;

/**
 * A fragment that holds child fragments; a ChildFragment finds it as its parent.
 */
public class BaseFragmentModel extends LocalyticsFragment {
}
