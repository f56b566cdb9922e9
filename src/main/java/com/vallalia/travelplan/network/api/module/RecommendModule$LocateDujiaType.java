package com.vallalia.travelplan.network.api.module;

/**
 * recommend/locateDujia 的 typeId 取值
 */
public interface RecommendModule$LocateDujiaType {
        /**
         * Sent as typeId. Only 0 and 1 are defined.
         */
        int Local = 0;
        int Vacation = 1;
    }
