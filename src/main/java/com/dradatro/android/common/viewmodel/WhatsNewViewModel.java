/*
 * Carries one tour page as six plain fields. The page can be written to a Parcel and rebuilt from
 * one, so it can be passed wherever Android accepts a Parcelable.
 */
package com.dradatro.android.common.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of the "what's new" tour: background, image, title, description and whether it shows a
 * pro feature. cutOutImage shows the image in a circle.
 */
public class WhatsNewViewModel implements Parcelable {

    public int background;
    public int img;
    public int titleResId;
    public int descriptionResId;
    public boolean cutOutImage;
    public boolean isProFeature;

    public WhatsNewViewModel(int background, int img, int titleResId, int descriptionResId, boolean cutOutImage, boolean isProFeature) {
        this.background = background;
        this.img = img;
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
        this.cutOutImage = cutOutImage;
        this.isProFeature = isProFeature;
    }

    public static final Parcelable.Creator<WhatsNewViewModel> CREATOR = new Parcelable.Creator<WhatsNewViewModel>() {
        @Override
        public WhatsNewViewModel createFromParcel(Parcel in) {
            // Reads in exactly the order writeToParcel writes: four ints, then the two booleans as
            // ints in which 1 means true. Changing one order without the other would mix up the
            // fields.
            return new WhatsNewViewModel(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt() == 1, in.readInt() == 1);
        }

        @Override
        public WhatsNewViewModel[] newArray(int size) {
            return new WhatsNewViewModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(background);
        out.writeInt(img);
        out.writeInt(titleResId);
        out.writeInt(descriptionResId);
        // Booleans are written as the ints 1 or 0 because createFromParcel turns them back into
        // booleans by comparing with 1.
        out.writeInt(cutOutImage ? 1 : 0);
        out.writeInt(isProFeature ? 1 : 0);
    }
}
