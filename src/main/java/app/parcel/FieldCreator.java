/*
 * Rebuilds a FastJsonResponse$Field from a Parcel. Tagged entries are read until the position
 * returned by d.l0, and each value lands in one of nine locals. The locals then go to the
 * constructor in tag order 1 to 9. newArray supplies typed arrays of the same class.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.d;
import com.google.android.gms.common.server.converter.zaa;
import com.google.android.gms.common.server.response.FastJsonResponse$Field;

public final class FieldCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = d.l0(parcel);
        String firstString = null;
        String secondString = null;
        zaa converter = null;
        int firstInt = 0;
        int secondInt = 0;
        boolean firstFlag = false;
        int thirdInt = 0;
        boolean secondFlag = false;
        int fourthInt = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Only the low 16 bits of each header int choose the case. For example, header
            // 0x00080006 casts to 6 and fills firstString. A repeated tag overwrites its earlier
            // value, an absent tag keeps 0, false or null, and any tag outside 1 to 9 goes to d.Y.
            switch ((char) readInt) {
                case 1:
                    firstInt = d.R(parcel, readInt);
                    break;
                case 2:
                    secondInt = d.R(parcel, readInt);
                    break;
                case 3:
                    firstFlag = d.O(parcel, readInt);
                    break;
                case 4:
                    thirdInt = d.R(parcel, readInt);
                    break;
                case 5:
                    secondFlag = d.O(parcel, readInt);
                    break;
                case 6:
                    firstString = d.n(parcel, readInt);
                    break;
                case 7:
                    fourthInt = d.R(parcel, readInt);
                    break;
                case '\b':
                    secondString = d.n(parcel, readInt);
                    break;
                case '\t':
                    // This entry is read through zaa.CREATOR, so it can stay null when tag 9 is
                    // absent.
                    converter = (zaa) d.m(parcel, readInt, zaa.CREATOR);
                    break;
                default:
                    d.Y(parcel, readInt);
                    break;
            }
        }
        d.t(parcel, end);
        return new FastJsonResponse$Field(firstInt, secondInt, firstFlag, thirdInt, secondFlag, firstString, fourthInt, secondString, converter);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new FastJsonResponse$Field[size];
    }
}
