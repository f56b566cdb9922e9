package com.vallalia.travelplan.network.api.module;

/**
 * Paths for single actions on comments: clear, delete, image upload and like.
 */
public interface CommentModule$API$POST {

         String CLEAR = "comment/clear";// 清空我的动态
         String DELETE = "comment/delete";// 删除动态
         String IMAGE = "image/commentUpload";// 发布点评 图片上传
         String LIKE = "comment/like";// 点赞
}
