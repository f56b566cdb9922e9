package com.vallalia.travelplan.network.api.module;

/**
 * 分辨率 1600x1600 2100x2100
 */
public interface ImageModule$SIZE {
        /**
         * Sent as the resize value, in the form widthxheight.
         */
        String S_1600 = "1600x1600";
        String S_2100 = "2100x2100";
    }
