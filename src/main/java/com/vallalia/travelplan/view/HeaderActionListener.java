package com.vallalia.travelplan.view;

/**
 * The shortcuts of the MINE tab's header: account, message centre, my content, orders and settings.
 */
public interface HeaderActionListener {
    void onHeaderMessageCenterClick();

    void onHeaderSignInClick();

    void onHeaderSignUpClick();

    void onHeaderInfoClick();

    void onHeaderMallClick();

    void onHeaderFansFollow();

    void onHeaderSpreadClick();

    void onHeaderNoteClick();

    void onHeaderPlanClick();

    void onHeaderGlobeClick();

    void onHeaderNaquhuaClick();

    void onHeaderCommentClick();

    void onHeaderOfflineClick();

    void onHeaderOrderClick();

    void onHeaderRefundClick();

    void onHeaderFeedbackClick();

    void onHeaderInvClick();

    void onHeaderSettingClick();

    void onHeaderCoupon();
}
