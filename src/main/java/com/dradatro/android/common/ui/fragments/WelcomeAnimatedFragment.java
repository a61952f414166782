/*
 * Shows one welcome page whose image slides in after layout and then nudges sideways every 4.5
 * seconds. onCreateView fills the title and description from the FragmentInfo argument and
 * registers a StartAnimationLayoutListener for the entry slide. It then builds the nudge animator
 * and posts the first message to an AnimationHandler, which restarts the animator and reposts
 * itself. onDestroyView stops that loop, and page-shown callbacks tag the screen with the item's
 * key.
 */
package com.dradatro.android.common.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Layouts;
import com.dradatro.android.common.model.FragmentInfo;
import com.dradatro.android.common.sharingscreen.base.LocalyticsFragment;

public final class WelcomeAnimatedFragment extends LocalyticsFragment implements WelcomePageListener
{
    private TextView titleView;
    private TextView descriptionView;
    private boolean isTracking;
    private FragmentInfo welcomeItem;
    /**
     * Created with the fragment and shared with AnimationHandler, which reposts message 0 on it;
     * clearing it in onDestroyView ends the loop.
     */
    final Handler handler = new AnimationHandler(this);
    View imageView;
    /**
     * Has to exist before the first handler message arrives, which is why onCreateView builds it
     * before posting.
     */
    com.nineoldandroids.animation.ObjectAnimator animator;

    public WelcomeAnimatedFragment()
    {
        isTracking = false;
    }

    public static WelcomeAnimatedFragment newInstance(FragmentInfo fragmentinfo)
    {
        WelcomeAnimatedFragment welcomeanimatedfragment = new WelcomeAnimatedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("welcomeItem", fragmentinfo);
        welcomeanimatedfragment.setArguments(bundle);
        return welcomeanimatedfragment;
    }

    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        welcomeItem = (FragmentInfo)getArguments().getSerializable("welcomeItem");
    }

    public final void onDestroyView()
    {
        super.onDestroyView();
        // Pending messages are dropped before the cancel, so no queued message restarts the
        // animator after the view is gone.
        handler.removeCallbacksAndMessages(null);
        animator.cancel();
    }

    @SuppressLint({"NewApi"})
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(Layouts.welcomeAnimatedPage, viewgroup, false);
        titleView = (TextView)view.findViewById(Ids.welcomeAnimatedTitle);
        descriptionView = (TextView)view.findViewById(Ids.welcomeAnimatedDescription);
        imageView = view.findViewById(Ids.welcomeAnimatedImage);
        titleView.setText(welcomeItem.titleResId);
        descriptionView.setText(welcomeItem.descResId);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new StartAnimationLayoutListener(this, view));
        // Moves the image 50 px left and back again; setupStartValues takes the view's current
        // property values as the starting point.
        animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(imageView, "translationX", new float[] {
            0.0F, -50F, 0.0F
        });
        animator.setupStartValues();
        animator.setInterpolator(new OvershootInterpolator(0.3F));
        // The first nudge comes 4500 ms after the view is created, and AnimationHandler keeps the
        // same interval after that.
        handler.sendEmptyMessageDelayed(0, 4500L);
        return view;
    }

    public final void onPageScrolled(float f)
    {
    }

    public final void onPageShown()
    {
        // Tags the screen on every call; isTracking only records that the page was shown at least
        // once.
        getLocalyticsUtil().tagScreen(welcomeItem.key);
        if (!isTracking)
        {
            isTracking = true;
        }
    }
}
