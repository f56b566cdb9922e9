package com.vallalia.travelplan.scenicarea.model.bean;

import android.content.res.Resources;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.model.bean.TPDataComment;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * A city as the map list shows it (/city/get): name, picture, whether it has albums, the comment
 * count with the first comment, and after create() the city's album types.
 */
public class SaMapListModel implements ITPOwner {
    /**
     * Album type of the "my arranged places" entry that addArrange puts first.
     */
    public static final int TYPE_ARRANGE = 99;

    private int id;
    private String name;
    private String imageUrl;
    private boolean hasAlbum;
    private int commentsCount;
    private TPDataComment firstComment;
    private List<SaMapListAlbum> mapListAlbumList;

    @Override
    public void release() {
        ArrayUtility.clear(mapListAlbumList);
        mapListAlbumList = null;
        firstComment = null;
        name = null;
        imageUrl = null;
    }

    @Override
    public void create() {
        mapListAlbumList = new ArrayList<>();
    }

    @Override
    public int size() {
        return mapListAlbumList == null ? 0 : mapListAlbumList.size();
    }

    @Override
    public SaMapListAlbum get(int index) {
        return ArrayUtility.isSizeAtMost(mapListAlbumList, index) ? null : mapListAlbumList.get(index);
    }

    @Override
    public boolean add(ITPOwner data) {
        return !(mapListAlbumList == null) && mapListAlbumList.add((SaMapListAlbum) data);
    }

    /**
     * The album types as one owner for the album adapter, in this model's order.
     */
    public SaMapListAlbum getMapListAlbum() {
        SaMapListAlbum owner = new SaMapListAlbum();
        owner.create();
        if (mapListAlbumList != null) {
            for (SaMapListAlbum album : mapListAlbumList) {
                owner.add(album);
            }
        }
        return owner;
    }

    /**
     * Puts the arranged-places entry first, once; later calls find it there and add nothing.
     */
    public void addArrange(Resources res) {
        if (mapListAlbumList == null) {
            create();
        }
        if (!mapListAlbumList.isEmpty() && mapListAlbumList.get(0).getType() == TYPE_ARRANGE) {
            return;
        }
        SaMapListAlbum arrange = new SaMapListAlbum();
        arrange.setType(TYPE_ARRANGE);
        arrange.setTypeName(res.getString(R.string.sa_map_list_album_arrange_desc));
        arrange.setCount(0);
        mapListAlbumList.add(0, arrange);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isHasAlbum() {
        return hasAlbum;
    }

    public void setHasAlbum(boolean hasAlbum) {
        this.hasAlbum = hasAlbum;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public TPDataComment getFirstComment() {
        return firstComment;
    }

    public void setFirstComment(TPDataComment firstComment) {
        this.firstComment = firstComment;
    }
}
