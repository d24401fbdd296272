/*
 * Holds three strings that travel through an Android Parcel. writeToParcel writes first, second
 * and third in that order, and the Parcel constructor reads them back in the same order, so both
 * must change together. CREATOR rebuilds instances through fromParcel and makes typed arrays. Only
 * the first and third values have getters; the second is carried through parcels but not exposed.
 */
package com.google.android.gms.analytics.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableStrings
  implements Parcelable
{
  @Deprecated
  public static final Parcelable.Creator<ParcelableStrings> CREATOR = new Parcelable.Creator()
  {
    @Override
    @Deprecated
    public Object createFromParcel(Parcel parcel)
    {
      return fromParcel(parcel);
    }
    
    @Deprecated
    public ParcelableStrings[] createArray(int size)
    {
      return new ParcelableStrings[size];
    }
    
    @Deprecated
    public ParcelableStrings fromParcel(Parcel parcel)
    {
      return new ParcelableStrings(parcel);
    }
    
    @Override
    @Deprecated
    public Object[] newArray(int size)
    {
      return createArray(size);
    }
  };
  private String firstValue;
  private String secondValue;
  private String thirdValue;
  
  @Deprecated
  public ParcelableStrings() {}
  
  @Deprecated
  ParcelableStrings(Parcel parcel)
  {
    readFromParcel(parcel);
  }
  
  @Deprecated
  private void readFromParcel(Parcel parcel)
  {
    // Parcel reads are positional, so this order must match writeToParcel or the values land in
    // the wrong fields.
    this.firstValue = parcel.readString();
    this.secondValue = parcel.readString();
    this.thirdValue = parcel.readString();
  }
  
  @Override
  @Deprecated
  public int describeContents()
  {
    return 0;
  }
  
  public String getFirstValue()
  {
    return this.firstValue;
  }
  
  public String getThirdValue()
  {
    return this.thirdValue;
  }
  
  @Override
  @Deprecated
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.firstValue);
    parcel.writeString(this.secondValue);
    parcel.writeString(this.thirdValue);
  }
}
