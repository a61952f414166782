package com.dradatro.android.common.fragment;

import android.app.Activity;

import com.dradatro.android.common.sharingscreen.base.LocalyticsFragment;

/**
 * Fragment that keeps a typed reference to its parent fragment while attached,
 * if the parent is a BaseFragmentModel.
 */
public class ChildFragment<T extends BaseFragmentModel> extends LocalyticsFragment
{
    private T listener;

    /**
     * Stores the parent fragment if it is a BaseFragmentModel.
     *
     * @param activity the activity this fragment is attached to
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // listener stays null when this fragment sits directly in an activity or its parent is not
        // a BaseFragmentModel, so every use must handle null.
        if (getParentFragment() instanceof BaseFragmentModel)
        {
            // The cast is unchecked: T must match the parent's real class, or a ClassCastException
            // surfaces where listener is used.
            listener = (T) getParentFragment();
        }
    }

    /**
     * Drops the reference to the parent fragment.
     */
    @Override
    public void onDetach()
    {
        super.onDetach();
        // Cleared after the base detach so the child holds no parent reference while detached.
        this.listener = null;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
