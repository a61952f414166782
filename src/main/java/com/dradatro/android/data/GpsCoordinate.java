package com.dradatro.android.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A position (latitude, longitude in degrees) that can be handed on in a Parcel.
 */
public class GpsCoordinate implements Parcelable {

    public static final Parcelable.Creator CREATOR = new GpsCoordinateCreator();

    private final double latitude;
    private final double longitude;

    GpsCoordinate(Parcel source) {
        latitude = source.readDouble();
        longitude = source.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
