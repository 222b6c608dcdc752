/*
 * Parcelable creator for GesturePatternView.SavedState. The untyped interface methods hand off to
 * typed helpers, one building a state from the parcel and one allocating an array of the given
 * size.
 */
package com.sz.p2p.pjb.custom;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newArrayOf(size);
	}

	public GesturePatternView.SavedState readFromParcel(Parcel in) {
		return new GesturePatternView.SavedState(in);
	}

	public GesturePatternView.SavedState[] newArrayOf(int size) {
		return new GesturePatternView.SavedState[size];
	}
}
