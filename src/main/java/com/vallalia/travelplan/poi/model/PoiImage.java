/*
 * Image record for a point of interest that can be passed between Android components as a Parcel
 * and can also be serialized. writeToParcel and the Parcel constructor must list the same fields
 * with the same types in the same order, because a Parcel is read back by position. release nulls
 * the uploader and text strings but keeps ids, sizes and coordinates.
 */
package com.vallalia.travelplan.poi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallalia.travelplan.common.util.Releasable;

import java.io.Serializable;

public class PoiImage implements Parcelable, Releasable, Serializable {
    private static final long serialVersionUID = 8083807000056119809L;
    public int id;
    public String url;
    public String userId;
    public String userName;
    public String desc;
    public long time;
    public long originalTime;
    public int width;
    public int height;
    public boolean isSelected;
    public String largeUrl;
    //添加到顺序
    public int addOrder;
    //本地图片路径
    public String path;
    //经纬度
    public double latitude;
    public double longitude;

    public int headerId;
    public boolean isHeaderSelected;
    public int poiId;
    public String poiName;

    public int bookId;
    public int bookType;
    public String bookTitle;
    public int commentId;
    public String commentTitle;

    public int likeCount;
    public boolean liked;

    public int imageType;
    //重定向后的地址
    public String url301;

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    @Override
    public void release() {
        url = null;
        userId = null;
        userName = null;
        desc = null;
    }

    public PoiImage() {
    }

    public PoiImage(String url) {
        this.url = url;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field
     * means changing both methods together. imageType and url301 are not in the parcel, so a
     * rebuilt copy has 0 and null for them.
     */
    protected PoiImage(Parcel in) {
        id = in.readInt();
        url = in.readString();
        userId = in.readString();
        userName = in.readString();
        desc = in.readString();
        time = in.readLong();
        originalTime = in.readLong();
        width = in.readInt();
        height = in.readInt();
        // Each boolean is stored as one byte, and any non-zero byte reads as true.
        isSelected = in.readByte() != 0;
        largeUrl = in.readString();
        addOrder = in.readInt();
        path = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        headerId = in.readInt();
        isHeaderSelected = in.readByte() != 0;
        bookId = in.readInt();
        bookType = in.readInt();
        bookTitle = in.readString();
        commentId = in.readInt();
        commentTitle = in.readString();
        likeCount = in.readInt();
        liked = in.readByte() != 0;
        poiId = in.readInt();
        poiName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(url);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(desc);
        dest.writeLong(time);
        dest.writeLong(originalTime);
        dest.writeInt(width);
        dest.writeInt(height);
        // Written as 1 or 0 so the reader's != 0 test restores the same value, and likewise for
        // isHeaderSelected and liked below.
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(largeUrl);
        dest.writeInt(addOrder);
        dest.writeString(path);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(headerId);
        dest.writeByte((byte) (isHeaderSelected ? 1 : 0));
        dest.writeInt(bookId);
        dest.writeInt(bookType);
        dest.writeString(bookTitle);
        dest.writeInt(commentId);
        dest.writeString(commentTitle);
        dest.writeInt(likeCount);
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeInt(poiId);
        dest.writeString(poiName);
    }

    /**
     * Android looks up this static CREATOR field to rebuild a PoiImage from a Parcel.
     */
    public static final Creator<PoiImage> CREATOR = new PoiImageCreator();
}
