/*
 * Page-change callback type for ViewPager that adds no members of its own.
 */
package com.dradatro.android.common.ui.layout;

import android.support.v4.view.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
