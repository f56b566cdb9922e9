package com.vallalia.travelplan.network.api.module;

/**
 * Creation paths. Not all start with comment/; for example ALBUM is under city/ and ELEMENT under
 * book/.
 */
public interface CommentModule$API$CREATE {
     String ALBUM = "city/addAlbumComment";// 发布目的地点评
     String REPLY = "comment/addReply";// 点评回复
     String BOOK = "book/addComment";// 发布套餐行程点评
     String ELEMENT = "book/addElementComment";// 发布套餐行程元素点评
     String FEEDBACK = "feedback/addEnhance";// 上报主体
     String HOTEL = "hotel/reviewReply";//酒店回复

}
