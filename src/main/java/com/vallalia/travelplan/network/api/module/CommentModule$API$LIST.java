package com.vallalia.travelplan.network.api.module;

/**
 * COUNT_DOC is a dotted name, not a slash path. HOTEL is the path used by postCommentHotelList.
 */
public interface CommentModule$API$LIST {
     String ALBUM = "city/albumComments";// 目的地点评列表
     String REPLY = "comment/replyList";// 点评回复消息列表
     String MY = "comment/list";// 我的动态
     String BOOK = "book/comments";// 套餐行程评论列表
     String BOOK_LAST_LIKE_USERS = "book/lastLikeUsers";// 套餐收藏人列表
     String COUNT = "book/commentCount";// 套餐评论数量
     String COUNT_DOC = "book.commentCount";
     String ELEMENT = "book/elementComments";// 套餐元素评论列表
     String REPLY_HOTEL = "hotel/reviewReplyList";

     String HOTEL = "hotel/commentList";
     String POI_RECOMMEND = "poi/commentRecommendList";
}
