package com.vallalia.travelplan.network.api.module;

/**
 * Relative paths for MessageModule. PUSH_LIST sits outside the message/ prefix.
 */
public interface MessageModule$API {
        String LIST = "message/list";
        String COUNT = "message/getCount";
        String CLEAR = "message/clear";
        String PUSH_LIST = "push/list";
        String SPACE_LIST = "message/spaceList";

        String ADD_SPACE_MESSAGE = "message/addSpaceMessage";
    }
