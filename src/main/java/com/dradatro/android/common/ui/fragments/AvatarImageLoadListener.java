/*
 * When the image loader finishes a load, this looks up the file that the loader's disk cache holds
 * for that URI. It stores that file's absolute path on the ProfileEditFragment and shows the
 * avatar decoded from the file.
 */
package com.dradatro.android.common.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

final class AvatarImageLoadListener extends SimpleImageLoadingListener {

    final ProfileEditFragment profileFragment;

    AvatarImageLoadListener(ProfileEditFragment profileEditFragment) {
        super();
        this.profileFragment = profileEditFragment;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        File f = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
        // If the URI is not in the disk cache, neither avatarPath nor the view changes here, and
        // the bitmap passed in is not used.
        if (f != null && f.exists()) {
            profileFragment.avatarPath = f.getAbsolutePath();
            profileFragment.avatarView.setImageDrawable(new BitmapDrawable(profileFragment.getResources(), profileFragment.avatarPath));
        }
    }
}
