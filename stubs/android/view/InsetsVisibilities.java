// Stand-in for Android 13's hidden android.view.InsetsVisibilities (gone from the Android 15
// jar the build compiles against): the requested visibility of each insets type, UNSPECIFIED until
// set. On an Android 13 device the platform's own class is used.
package android.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class InsetsVisibilities implements Parcelable {

    public static final int UNSPECIFIED = 0;
    public static final int VISIBLE = 1;
    public static final int INVISIBLE = -1;

    /** One slot an insets type, as many as Android 13 has. */
    private static final int SIZE = 24;

    private final int[] mVisibilities = new int[SIZE];

    public InsetsVisibilities() {
    }

    public InsetsVisibilities(Parcel in) {
        in.readIntArray(mVisibilities);
    }

    public void setVisibility(int type, boolean visible) {
        mVisibilities[type] = visible ? VISIBLE : INVISIBLE;
    }

    /** An unset type falls back to the caller's default. */
    public boolean getVisibility(int type, boolean defaultVisible) {
        int visibility = mVisibilities[type];
        return visibility == UNSPECIFIED ? defaultVisible : visibility == VISIBLE;
    }

    public void set(InsetsVisibilities other) {
        System.arraycopy(other.mVisibilities, 0, mVisibilities, 0, SIZE);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(mVisibilities);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof InsetsVisibilities
                && Arrays.equals(mVisibilities, ((InsetsVisibilities) other).mVisibilities);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(mVisibilities);
    }

    public static final Creator<InsetsVisibilities> CREATOR = new Creator<InsetsVisibilities>() {
        @Override
        public InsetsVisibilities createFromParcel(Parcel in) {
            return new InsetsVisibilities(in);
        }

        @Override
        public InsetsVisibilities[] newArray(int size) {
            return new InsetsVisibilities[size];
        }
    };
}
