/*
 * Static helpers, mostly for building strings into a StringBuilder with a preset initial capacity,
 * plus a few that pass their arguments on to other classes before returning.
 */
package app.util;

import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import d.c.b.b.b.j.j;
import d.c.b.b.e.a.e12;

import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

public class AppUtils {

    public static int lengthWithOffset(String s, int offset) {
        // String.valueOf turns null into "null", so a null string counts as length 4: null with
        // offset 2 gives 6.
        return String.valueOf(s).length() + offset;
    }

    public static RemoteException remoteError(String msg, Throwable e) {
        j.c(msg, e);
        // The returned exception carries neither msg nor e, and it is returned, not thrown, so the
        // caller decides whether to throw it.
        return new RemoteException();
    }

    public static d.c.b.b.c.a readInterface(Parcel parcel) {
        d.c.b.b.c.a result = d.c.b.b.c.a.a_2.a(parcel.readStrongBinder());
        // The parcel is recycled after its binder is read, so the caller must not use it again.
        parcel.recycle();
        return result;
    }

    /**
     * len only sets the initial capacity and does not limit the result: (10, "size=", 3) gives
     * "size=3".
     */
    public static String buildString(int len, String prefix, int elementCount) {
        return new StringBuilder(len)
                .append(prefix)
                .append(elementCount).toString();
    }

    public static String buildLongString(int len, String prefix, int elementCount, String separator, int sumOfPieces) {
        return new StringBuilder(len)
                .append(prefix)
                .append(elementCount)
                .append(separator)
                .append(sumOfPieces).toString();
    }

    public static String buildStringParts(int len, String head, String middle, String tail) {
        return new StringBuilder(len)
                .append(head)
                .append(middle)
                .append(tail).toString();
    }

    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder builder) {
        // The label RecyclerView adds to its exception messages, built from its public getters.
        builder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:"
                + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());

        return builder.toString();
    }

    public static String concatStrings(String head, String tail) {
        return head + tail;
    }

    /**
     * The builder is changed in place, and the returned string includes whatever it already held.
     */
    public static String appendPosition(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * The builder is returned instead of a string so that callers can keep appending.
     */
    public static StringBuilder newStringBuilder(int len, String first, String second, String third, String fourth) {
        return new StringBuilder(len)
                .append(first)
                .append(second)
                .append(third)
                .append(fourth);
    }

    public static StringBuilder startBuilder(@NonNull String s) {
        return new StringBuilder().append(s);
    }

    public static void putChecked(String s, String message1, e12 input, String message2, LinkedHashMap map, String key, e12 value) {

        j.a(s,message1);
        j.a(input,message2);


        // put replaces any value already stored under the same key and keeps that key's original
        // insertion position.
        map.put(key,value);
    }
}
