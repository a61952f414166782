/*
 * Rebuilds GpsCoordinate objects from a Parcel through its Parcel constructor, and makes typed
 * GpsCoordinate arrays for unmarshalling.
 */
package com.dradatro.android.data;

import android.os.Parcel;
import android.os.Parcelable;

final class GpsCoordinateCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new GpsCoordinate[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new GpsCoordinate(source);
    }
}
