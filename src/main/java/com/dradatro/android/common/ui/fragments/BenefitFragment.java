/*
 * Displays one benefit passed in as an IntPair. newInstance stores the pair in the arguments under
 * "benefit", onCreate reads it back into a field, and onCreateView, which the framework calls
 * after onCreate, puts the pair's second value into the title view.
 */
package com.dradatro.android.common.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Layouts;
import com.dradatro.android.common.model.IntPair;

/**
 * A {@link SherlockFragment} that shows the text of a single benefit.
 */
public final class BenefitFragment extends SherlockFragment {
    private TextView titleView;
    private IntPair benefit;

    public static BenefitFragment newInstance(IntPair benefit) {
        BenefitFragment fragment = new BenefitFragment();
        Bundle args = new Bundle();
        // Arguments outlive fragment re-creation, so the benefit comes back after rotation without
        // separate state saving.
        args.putSerializable("benefit", benefit);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.fragmentBenefit, container, false);

        titleView = (TextView) view.findViewById(Ids.benefitTitle);
        // A missing "benefit" entry leaves the title as inflated.
        if (this.benefit != null) {
            titleView.setText(this.benefit.second);
        }

        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; a fragment created without them gets null from
        // getArguments() and this call throws.
        this.benefit = (IntPair) getArguments().getSerializable("benefit");
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }
}
