package com.vallalia.travelplan.presenter;

import java.util.List;

/**
 * Loads a traveller's page: the user, recent activities, notes and comments, and follows or
 * unfollows them.
 */
public interface UserInfoPresenter {

    void loadUserInfo(String userId);

    void followUser(String userId, String sessionKey);

    void unfollowUser(String userId, String sessionKey);

    void loadNotes(String sessionKey, int offset, int bookType, String dir, String userId, String[] from);

    void loadLastActivities(String userId);

    void loadComments(int offset, String sessionKey, String userId, String from);

    void showGallery(List<String> urlList, int position);

    void release();
}
