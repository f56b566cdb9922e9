package com.vallalia.travelplan.model;

import java.io.Serializable;

/**
 * One coupon of the user's coupon list (coupon/list) or the single coupon lookup: its name, value,
 * business ("flight", "train", "vacation", "hotel", "ticket"; bizRawType is the type sent back for
 * the detail), validity dates, rules and how to use it (a hybrid page at url when useHybrid).
 */
public class MiCouponListItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String couponId;
    private String couponName;
    private String value;
    private String biz;
    private String bizRawType;
    private String startDate;
    private String endDate;
    private String ruleDesc;
    private String instruction;
    private String url;
    private boolean useHybrid;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public String getBizRawType() {
        return bizRawType;
    }

    public void setBizRawType(String bizRawType) {
        this.bizRawType = bizRawType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getRuleDesc() {
        return ruleDesc;
    }

    public void setRuleDesc(String ruleDesc) {
        this.ruleDesc = ruleDesc;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getUseHybrid() {
        return useHybrid;
    }

    public void setUseHybrid(boolean useHybrid) {
        this.useHybrid = useHybrid;
    }
}
