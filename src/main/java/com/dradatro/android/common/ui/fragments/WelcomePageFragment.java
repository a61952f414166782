/*
 * Shows one static welcome page from a FragmentInfo argument and gives it a parallax fade while
 * the pager scrolls. onCreate reads the item and onCreateView binds its title, image and
 * description. onPageScrolled, called with the page's scroll offset, shifts and fades those views,
 * and onPageShown tags the screen with the item's key.
 */
package com.dradatro.android.common.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Layouts;
import com.dradatro.android.common.model.FragmentInfo;
import com.dradatro.android.common.sharingscreen.base.LocalyticsFragment;

public final class WelcomePageFragment extends LocalyticsFragment implements WelcomePageListener
{
    private ImageView imageView;
    private boolean isTracking;
    private TextView titleView;
    private TextView descriptionView;
    private FragmentInfo welcomeItem;

    public WelcomePageFragment()
    {
        isTracking = false;
    }

    public static WelcomePageFragment newInstance(FragmentInfo fragmentinfo)
    {
        WelcomePageFragment welcomepagefragment = new WelcomePageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("welcomeItem", fragmentinfo);
        welcomepagefragment.setArguments(bundle);
        return welcomepagefragment;
    }

    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        welcomeItem = (FragmentInfo)getArguments().getSerializable("welcomeItem");
    }

    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(Layouts.welcomePage, viewgroup, false);
        titleView = (TextView)view.findViewById(Ids.welcomeTitle);
        imageView = (ImageView)view.findViewById(Ids.welcomeImage);
        descriptionView = (TextView)view.findViewById(Ids.welcomeDescription);
        titleView.setText(welcomeItem.titleResId);
        imageView.setImageResource(welcomeItem.imageResId);
        descriptionView.setText(welcomeItem.descResId);
        return view;
    }

    public final void onPageScrolled(float f)
    {
        // Title and description move by the image width times the offset, the description three
        // times as far: a width of 400 and an offset of 0.25 give 100 and 300 px.
        titleView.setTranslationX((float)imageView.getWidth() * f * 1.0F);
        descriptionView.setTranslationX((float)imageView.getWidth() * f * 3F);
        // Alpha falls steeply as (1 - |offset|)^8: an offset of 0.25 gives about 0.10, and any
        // offset of magnitude 1 or more gives 0.
        float f1 = (float)Math.pow(1.0F - Math.min(1.0F, Math.abs(f)), 8D);
        imageView.setAlpha(f1);
        titleView.setAlpha(f1);
        descriptionView.setAlpha(f1);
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
