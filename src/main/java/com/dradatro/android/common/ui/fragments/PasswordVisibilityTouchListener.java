/*
 * Shows the ProfileEditFragment's second field as plain text while the touched view is held down,
 * and masks it again when the finger lifts or the gesture is cancelled.
 */
package com.dradatro.android.common.ui.fragments;

import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;

final class PasswordVisibilityTouchListener implements View.OnTouchListener {

    final ProfileEditFragment profileFragment;

    PasswordVisibilityTouchListener(ProfileEditFragment profileEditFragment) {
        this.profileFragment = profileEditFragment;
    }

    // shows the password while the view is pressed
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // A null transformation shows the plain text while the finger is down.
            case MotionEvent.ACTION_DOWN:
                profileFragment.secondField.setTransformationMethod(null);
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL needs handling too, or a gesture taken over by a parent would leave the text
            // visible.
            case MotionEvent.ACTION_CANCEL:
                profileFragment.secondField.setTransformationMethod(new PasswordTransformationMethod());
                break;
            default:
                break;
        }
        // Returning false lets the view still receive clicks and its default touch handling.
        return false;
    }
}
