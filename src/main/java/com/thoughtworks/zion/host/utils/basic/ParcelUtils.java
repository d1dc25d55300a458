/*
 * Round-trips a Parcelable through a pooled Parcel. marshall writes the object and takes the raw
 * bytes; unmarshall loads those bytes and reads them back with the given Creator.
 */
package com.thoughtworks.zion.host.utils.basic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Turns a Parcelable into bytes and back, so it can be stored in the database or carried in an
 * event.
 */
public final class ParcelUtils {

  private ParcelUtils() {
  }

  public static byte[] marshall(Parcelable parcelable) {
    Parcel parcel = Parcel.obtain();
    try {
      // Flags 0 means a plain write, not the return-value flag.
      parcelable.writeToParcel(parcel, 0);
      return parcel.marshall();
    } finally {
      // The Parcel goes back to the pool on every path, including when writeToParcel throws.
      parcel.recycle();
    }
  }

  public static <T> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
    Parcel parcel = Parcel.obtain();
    try {
      parcel.unmarshall(bytes, 0, bytes.length);
      // unmarshall leaves the read position at the end of the data, so it is rewound before the
      // Creator reads.
      parcel.setDataPosition(0);
      return creator.createFromParcel(parcel);
    } finally {
      parcel.recycle();
    }
  }
}
