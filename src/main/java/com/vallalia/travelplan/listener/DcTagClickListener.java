package com.vallalia.travelplan.listener;

/**
 * Taps on the items of the discover feed: a note, a smart list, an article, a tag or a city.
 */
public interface DcTagClickListener {
    void onNoteClick(int noteId, int position, int type);

    void onSmartClick(int smartId, int itemOrder, int type);

    void onArticleClick(String url, int type);

    void onTagClick(String tag);

    void onCityClick(String url, int type, int id);
}
