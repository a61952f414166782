/*
 * Callbacks a welcome pager sends to its pages: the current scroll offset, and notice that the
 * page is shown.
 */
package com.dradatro.android.common.ui.fragments;

public interface WelcomePageListener
{
	public abstract void onPageScrolled(float offset);

	public abstract void onPageShown();
}
