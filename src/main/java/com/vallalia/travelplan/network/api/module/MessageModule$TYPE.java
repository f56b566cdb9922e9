package com.vallalia.travelplan.network.api.module;

/**
 * Values for the types and type parameters. ALL joins 2, 100 and 101, and leaves out PROPOSAL.
 */
public interface MessageModule$TYPE {
        /**
         * 有人评论了你
         */
        String COMMENT = "2";
        /**
         * 边游边推荐
         */
        @Deprecated
        String PROPOSAL = "3";
        /**
         * 系统消息
         */
        String NOTICE = "100";
        /**
         * 留言板
         */
        String SPACE = "101";

        /**
         * 全部
         */
        String ALL = "2,100,101";
    }
