package com.vallalia.travelplan.trip.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which book of the trip book list is selected and which of its elements were picked,
 * across screens. reset() forgets both, so the next list load opens the first book.
 */
public final class TrBookSelection {

    private static final String PREFS = "tr_book_selection";
    private static final String KEY_BOOK = "book";
    private static final String KEY_ELEMENTS = "elements";

    private TrBookSelection() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void reset(Context context) {
        if (context != null) {
            prefs(context).edit().clear().apply();
        }
    }

    public static void setBook(Context context, int book) {
        prefs(context).edit().putInt(KEY_BOOK, book).remove(KEY_ELEMENTS).apply();
    }

    public static int getBook(Context context) {
        return prefs(context).getInt(KEY_BOOK, 0);
    }

    public static void setElements(Context context, String elementIdsCsv) {
        prefs(context).edit().putString(KEY_ELEMENTS, elementIdsCsv).apply();
    }

    public static String getElements(Context context) {
        return prefs(context).getString(KEY_ELEMENTS, "");
    }
}
