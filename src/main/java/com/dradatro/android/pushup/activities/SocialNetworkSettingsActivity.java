/*
 * Shows the social-network settings layout bound to a freshly created social-sharing view model,
 * and forwards activity results to the Facebook helper.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.os.Bundle;

import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import gueei.binding.Binder;

public class SocialNetworkSettingsActivity extends DradatroBaseFragmentActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final PushUpViewModel viewModel = PushUpViewModel.getInstance();
        // Must run before binding, since the binder and initUI both read the view model this call
        // creates.
        viewModel.createSocialSharingViewModel(this);
        Binder.setAndBindContentView(this, R.layout.activity_settings_socialnetworks,
                viewModel.getSocialSharingViewModel());
        viewModel.getSocialSharingViewModel().initUI(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        FacebookHelper.publishInstall(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is passed on after the base class has seen it, so Facebook login
        // results reach the helper.
        FacebookHelper.onActivityResult(this, requestCode, resultCode, data);
    }
}
