package com.dradatro.android.common.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.c.a.b.f_2;

import java.io.File;

final class AvatarImageLoadListener extends com.c.a.b.f.c {

    final ProfileEditFragment profileFragment;

    AvatarImageLoadListener(ProfileEditFragment profileEditFragment) {
        super();
        this.profileFragment = profileEditFragment;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // avatarPath and the image change only when a file comes back and exists. Otherwise both
        // keep their previous values.
        File f = com.c.a.c.a.a(imageUri, f_2.a().c());
        if (f != null && f.exists()) {
            profileFragment.avatarPath = f.getAbsolutePath();
            // Decodes from the file path rather than using the loadedImage bitmap passed in.
            profileFragment.avatarView.setImageDrawable(new BitmapDrawable(profileFragment.getResources(), profileFragment.avatarPath));
        }
    }
}
