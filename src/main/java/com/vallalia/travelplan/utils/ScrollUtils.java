package com.vallalia.travelplan.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers where the reader of a book was (first row and its offset), per book and update
 * time, for as long as the app runs; an updated book starts at the top again.
 */
public class ScrollUtils {

    private static final Map<String, int[]> POSITIONS = new HashMap<String, int[]>();

    private static String key(int book, long uTime) {
        return book + "_" + uTime;
    }

    public static void savePosition(int book, long uTime, int position, int top) {
        POSITIONS.put(key(book, uTime), new int[]{position, top});
    }

    public static void restorePosition(RecyclerView recyclerView, int book, long uTime) {
        int[] saved = POSITIONS.get(key(book, uTime));
        if (saved == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(saved[0], saved[1]);
        } else {
            recyclerView.scrollToPosition(saved[0]);
        }
    }
}
