/*
 * Shows one "what's new" page described by a parcelable WhatsNewViewModel. The page has a circled
 * icon or a full image, a title and a description; a pro feature in a non-pro build also gets an
 * upgrade button that opens the configured upgrade URL. newInstance stores the model in the
 * fragment arguments and onCreate reads it back, so the model is restored when the system
 * recreates the fragment. onCreateView relies on onCreate having set the model.
 */
package com.dradatro.android.common.sharingscreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Layouts;
import com.dradatro.android.common.ui.view.CircledIcon;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.viewmodel.WhatsNewViewModel;

public final class WhatsNewFragment extends Fragment implements View.OnClickListener {
    private WhatsNewViewModel model;

    /**
     * Use this rather than the constructor, since onCreate expects the "model" argument.
     */
    public static WhatsNewFragment newInstance(WhatsNewViewModel model) {
        Bundle args = new Bundle();
        args.putParcelable("model", model);
        WhatsNewFragment fragment = new WhatsNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = (WhatsNewViewModel)getArguments().getParcelable("model");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.fragment_whats_new, container, false);
        // Exactly one of the two image views is shown: cutOutImage selects the circled icon,
        // otherwise the plain image is used.
        if (model.cutOutImage) {
            view.findViewById(Ids.whats_new_image).setVisibility(View.GONE);
            ((CircledIcon)view.findViewById(Ids.whats_new_icon)).setIconResId(model.img);
        }
        else {
            view.findViewById(Ids.whats_new_icon).setVisibility(View.GONE);
            ImageView img = (ImageView)view.findViewById(Ids.whats_new_image);
            // The plain image is made visible explicitly rather than relying on the layout's
            // default visibility.
            img.setVisibility(View.VISIBLE);
            img.setImageResource(model.img);
        }
        TextView tv = (TextView)view.findViewById(Ids.whats_new_title);
        tv.setText(model.titleResId);
        tv = (TextView)view.findViewById(Ids.whats_new_description);
        tv.setText(model.descriptionResId);
        if (model.isProFeature) {
            // Pro builds show no upgrade prompt, so the layout and button keep the visibility set
            // in the layout file.
            if (!AppState.getInstance().getProjectConfiguration().isPro()) {
                View layout = view.findViewById(Ids.whats_new_pro_layout);
                layout.setVisibility(View.VISIBLE);
                View button = view.findViewById(Ids.whats_new_pro_button);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(this);
            }
        }
        return view;
    }

    @Override
    public final void onClick(View v) {
        // The upgrade URL is read from the project configuration on each click rather than cached.
        String packageLink = AppState.getInstance().getProjectConfiguration().getUpgradeUrl();
        DradatroUtils.openUrl(getActivity(), packageLink);
    }
}
