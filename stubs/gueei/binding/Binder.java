// Stand-in for Android-Binding's (gueei.binding) Binder: inflates layouts and hands the views back.
// Layout attributes that name view-model members are not evaluated; the app's own classes set the
// bound values on the views.
package gueei.binding;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class Binder {

    private static Application application;

    private Binder() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static View inflateView(Context context, int layoutId, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(layoutId, parent, attachToRoot);
    }

    public static View bindView(Context context, View view, Object viewModel) {
        return view;
    }

    public static View setAndBindContentView(Activity activity, int layoutId, Object viewModel) {
        View view = bindView(activity, inflateView(activity, layoutId, null, false), viewModel);
        activity.setContentView(view);
        return view;
    }
}
