package com.vallalia.travelplan.network.api.module;

//typeId – 酒店评论类型（全部点评 0, 好评 1, 差评 2, 中评 3）
public interface CommentModule$HOTEL_TYPE_ID {
    public static final int ALL = 0;// 全部点评
    public static final int GOOD = 1;//好评
    /**
     * The values are not in label order: MEDIUM is 3 and INFERIOR is 2, matching the header
     * comment.
     */
    public static final int MEDIUM = 3;//中评
    public static final int INFERIOR = 2;//差评
}
