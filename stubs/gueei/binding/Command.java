// Stand-in for Android-Binding's (gueei.binding) Command: an action a view model offers to views.
package gueei.binding;

import android.view.View;

public abstract class Command {
    public abstract void Invoke(View view, Object... args);
}
