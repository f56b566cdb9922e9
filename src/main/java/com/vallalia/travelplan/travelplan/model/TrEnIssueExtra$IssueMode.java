package com.vallalia.travelplan.travelplan.model;

import java.io.Serializable;

// 发布信息方式类型
public enum TrEnIssueExtra$IssueMode implements Serializable {
    /*
     * 添加tip
     */
    ADD_TIP(21),
    /*
     * 记流水账
     */
    ADD_JOURNEY(22),
    /*
     * 填写交通信息
     */
    ADD_TRANSPORT(23),

    /*
     * 添加备注
     */
    ADD_REMART(24),

    INVALID(-1);
    
    private int mode = -1;

    /**
     * Codes run from 21 to 24, with -1 for INVALID.
     */
    private TrEnIssueExtra$IssueMode(int mode) {
        this.mode = mode;
    }
    
    /**
     * Spells each constant's name, ADD_REMART included. A code with no case returns an empty
     * string.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("");
        switch (this.mode) {
            case 21:
                sb.append("ADD_TIP");
                break;
            case 22:
                sb.append("ADD_JOURNEY");
                break;
            case 23:
                sb.append("ADD_TRANSPORT");
                break;
            case 24:
                sb.append("ADD_REMART");
                break;
            case -1:
                sb.append("INVALID");
                break;
        }
        return  sb.toString();
     }
}
