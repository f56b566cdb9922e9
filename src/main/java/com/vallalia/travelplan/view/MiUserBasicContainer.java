/*
 * Profile header view. The constructor inflates the layout into a vertical LinearLayout and
 * injects the annotated views. bindUser fills the name, avatar, gender badge, signature and follow
 * state. setCount builds the fan/follow/visitor line, either from the static cached countResult or
 * after bindUser starts a count request. setSegmentContainer routes one listener to the tabs and
 * buttons, setSegmentSelected marks the active tab by name, and setHeaderNoData toggles an
 * empty-state label. Every other method needs the constructor's inflate-then-inject order, because
 * the injected fields are null before it.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelia.lib.BrameLiaIcons;
import com.bramelia.widget.IconTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.MiUserInfoActivity;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.MiUserCountResult;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.utils.TypefaceUtil;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.Iterator;
import java.util.Map;

public class MiUserBasicContainer extends LinearLayout {

    /**
     * Shared by every instance. When it is non-null and bindUser gets needRefresh false, these
     * counts are shown instead of issuing a new request. Nothing in this class assigns it.
     */
    public static MiUserCountResult countResult;

    @ViewInject(R.id.headerAvatar)
    protected SimpleDraweeView avatarView;
    @ViewInject(R.id.headerNeckName)
    protected TextView nickNameView;
    @ViewInject(R.id.headerGender)
    protected IconTextView genderView;
    @ViewInject(R.id.headerSmart)
    protected  ImageView smartView;
    @ViewInject(R.id.headerSignature)
    protected TextView signatureView;
    @ViewInject(R.id.headerFansFollowText)
    protected  TextView fansFollowText;
    @ViewInject(R.id.headerFollowPrivMsgContainer)
    protected  LinearLayout  followPrivMsgContainer;
    @ViewInject(R.id.headerAddFollow)
    protected TextView addFollowView;
    @ViewInject(R.id.headerPrivateMsg)
    protected  TextView privateMsgView;

    @ViewInject(R.id.miSegmentContainer)
    protected ViewGroup segmentContainer;
    @ViewInject(R.id.miSegmentLastActContainer)
    public LinearLayout segmentLastActContainer;
    @ViewInject(R.id.miSegmentLastActivities)
    protected TextView segmentLastActivities;
    @ViewInject(R.id.miSegmentNote)
    protected TextView segmentNoteView;
    @ViewInject(R.id.miSegmentComment)
    protected TextView segmentCommentView;
    @ViewInject(R.id.headerNoData)
    protected TextView noDataView;

    /**
     * Counts above this are shown as the cap plus "+". A fan count of 1200 becomes "999+", while
     * 999 stays "999".
     */
    private static int maxDisplayCount = 999;
    /**
     * bindUser stores this on every call, even when it rejects the user. False lets the static
     * countResult be reused.
     */
    public boolean needRefresh = true;
    /**
     * Static, so it applies to every header. bindUser reads it to show or hide the last-activities
     * segment.
     */
    public static boolean lastActVisible = true;

    public MiUserBasicContainer(Context context) {
        this(context, null);
    }

    public MiUserBasicContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
        // Inflating with this as root attaches the layout's children here. The injection below can
        // find the annotated ids only after this.
        View root = LayoutInflater.from(context).inflate(R.layout.atom_gl_mi_user, this);
        root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ViewInjector.inject(this);
    }

    /**
     * A null user or user id returns before any view changes, leaving the earlier binding in
     * place. Otherwise the segment, follow button and button container are set first. The avatar,
     * gender and counts are set only when one of the two account checks on userInfo passes.
     */
    public final void bindUser(UserInfo userInfo, boolean needRefresh) {
        this.needRefresh = needRefresh;
        if (userInfo == null || null == userInfo.userId) {
            return;
        }

        if(MiUserBasicContainer.lastActVisible){
            segmentLastActContainer.setVisibility(View.VISIBLE);
        }else {
            segmentLastActContainer.setVisibility(View.GONE);
        }

        // Follow status 1, 2 and 3 select the add-follow, followed and mutual-follow labels. Any
        // other value hides the button.
        switch (userInfo.getFollowStatus()){
            case 1:
                addFollowView.setText(TravelApplication.getInstance().getString(R.string.miUserAddFollow));
                addFollowView.setVisibility(VISIBLE);
                break;
            case 2:
                addFollowView.setText(TravelApplication.getInstance().getString(R.string.miUserFollowed));
                addFollowView.setVisibility(VISIBLE);
                break;
            case 3:
                addFollowView.setText(TravelApplication.getInstance().getString(R.string.miUserMutualFollow));
                addFollowView.setVisibility(VISIBLE);
                break;
            default:
                addFollowView.setVisibility(INVISIBLE);
                addFollowView.setVisibility(GONE);
                break;
        }

        // When the user id matches the signed-in id from UserInfoManager, this is one's own
        // profile, so the follow and private-message buttons are hidden.
        if(null!=userInfo.userId && userInfo.userId.equals(UserInfoManager.getInstance().getUserId(TravelApplication.getInstance()))){
            followPrivMsgContainer.setVisibility(GONE);
        }else {
            followPrivMsgContainer.setVisibility(VISIBLE);
        }


        nickNameView.setText(userInfo.nickName);
        // When neither account check passes, only the nickname is set and the signature shows the
        // hint text. The avatar, gender and counts keep their previous values.
        if(userInfo.isQunarUser() || userInfo.hasBindQunar()){
        if (!TextUtils.isEmpty(userInfo.imageUrl)) {
            getContext();
            ImageLoader.load(userInfo.imageUrl,avatarView);
        }
        smartView.setVisibility(userInfo.smart ? VISIBLE : GONE);
        genderView.setTypeface(TypefaceUtil.getIconTypeface());
        genderView.setIncludeFontPadding(false);
        genderView.setTextColor(getResources().getColor(R.color.atom_browser_common_color_white));
        // The cast requires the badge background in the layout to be a GradientDrawable. Its fill
        // color is changed per gender below.
        GradientDrawable genderDrawable = (GradientDrawable) genderView.getBackground();
        // Gender 1 shows the male icon on a blue fill and 2 shows the female icon on the other
        // color. Any other value hides the badge.
        switch (userInfo.gender) {
            case 1:
                genderView.setVisibility(VISIBLE);
                genderDrawable.setColor(getResources().getColor(R.color.dc_filter_bule_text));
                new IconBuilder().icon(BrameLiaIcons.travel_GenderMale).into(genderView);
                break;
            case 2:
                genderView.setVisibility(VISIBLE);
                genderDrawable.setColor(getResources().getColor(R.color.poiitem_must));
                new IconBuilder().icon(BrameLiaIcons.travel_GenderFemale).into(genderView);
                break;
            default:
                genderView.setVisibility(GONE);
                break;
        }
        signatureView.setText(TextUtils.isEmpty(userInfo.signature) ? getResources().getString(R.string.miSignatureHint) : userInfo.signature);

        // Cached counts skip the network call, and the return also skips the request below.
        if (countResult != null && !needRefresh) {
            setCount(countResult);
            return;
        }
        String userId = userInfo.getUserId();
        // The count request goes through RxSchedulers.applySchedulers, and its result is delivered
        // to a UserCountSubscriber that holds this view.
        HttpMethods.USER().postGetCount(userId, null).compose(RxSchedulers.<MiUserCountResult>applySchedulers()).subscribe(
                new UserCountSubscriber(this));

        }else{
            signatureView.setText(R.string.miSignatureHint);
        }

    }

    /**
     * Builds one styled line from the miUserFansFollow format, filled with the three capped
     * counts. The formatted text must contain "|": the first and last separators get the divider
     * color, and an indexOf of -1 would make setSpan throw. With only one "|", both spans cover
     * the same character.
     */
    public void setCount(MiUserCountResult miUserCountResult) {

        String fansCount =  miUserCountResult.getFanCount()>maxDisplayCount?(maxDisplayCount+"+"):String.valueOf(miUserCountResult.getFanCount());
        String followCount = miUserCountResult.getFollowCount()>maxDisplayCount?(maxDisplayCount+"+"):String.valueOf(miUserCountResult.getFollowCount());
        String visitorCount = miUserCountResult.getVisitorCount()>maxDisplayCount?(maxDisplayCount+"+"):String.valueOf(miUserCountResult.getVisitorCount());



        int lineColor =  TravelApplication.getInstance().getResources().getColor(R.color.mi_header_vertical_line);
        SpannableString spannableString = new SpannableString(
                TravelApplication.getInstance().getString(R.string.miUserFansFollow, fansCount, followCount, visitorCount));
        int startIndex = TravelApplication.getInstance().getString(R.string.miUserFansFollow, fansCount, followCount, visitorCount).indexOf("|");
        ForegroundColorSpan lineSpan = new ForegroundColorSpan(lineColor);
        spannableString.setSpan(lineSpan, startIndex, startIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int lineLastIndex = TravelApplication.getInstance().getString(R.string.miUserFansFollow, fansCount, followCount, visitorCount).lastIndexOf("|");
        ForegroundColorSpan lineLastSpan = new ForegroundColorSpan(lineColor);
        spannableString.setSpan(lineLastSpan, lineLastIndex, lineLastIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each numeric run that StringUtil.findNumbers reports is keyed by its start offset and
        // recolored black. For example, an entry (3, "999") spans offsets 3 to 6.
        Map<Integer, String> map = StringUtil.findNumbers(spannableString);
        Iterator<Map.Entry<Integer, String>> iterator = map.entrySet().iterator();
        int blackColor =TravelApplication.getInstance().getResources().getColor(R.color.black);
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> entry = iterator.next();
            Integer integer = entry.getKey();
            String stringNum = entry.getValue();

            //数字变色
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(blackColor);
            spannableString.setSpan(blackSpan,integer, integer +stringNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        fansFollowText.setText(spannableString);

    }

    /**
     * Shows the segment row and routes every clickable header control to one listener. The
     * listener must also implement View.OnTouchListener: it is cast to that type for the count
     * line, and any other type throws ClassCastException.
     */
    public void setSegmentContainer(View.OnClickListener onClickListener) {

        segmentContainer.setVisibility(View.VISIBLE);

        segmentLastActivities.setOnClickListener(onClickListener);
        segmentNoteView.setOnClickListener(onClickListener);
        segmentCommentView.setOnClickListener(onClickListener);
        fansFollowText.setOnTouchListener((View.OnTouchListener) onClickListener);

        addFollowView.setOnClickListener(onClickListener);
        privateMsgView.setOnClickListener(onClickListener);
    }

    /**
     * Selection follows the MiUserInfoActivity.TAB_NAME_ARR order: index 0 is last activities, 1
     * is notes, 2 is comments. A name matching none of them clears all three.
     */
    public void setSegmentSelected(String tabName) {

        segmentLastActivities.setSelected(MiUserInfoActivity.TAB_NAME_ARR[0].equals(tabName));
        segmentNoteView.setSelected(MiUserInfoActivity.TAB_NAME_ARR[1].equals(tabName));
        segmentCommentView.setSelected(MiUserInfoActivity.TAB_NAME_ARR[2].equals(tabName));
    }



    /**
     * drawableId is drawn above the text. Both ids are read only when show is true.
     */
    public void setHeaderNoData(boolean show,int drawableId,int emptyTextId) {
        if(show){
            noDataView.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
            noDataView.setText(emptyTextId);
            noDataView.setVisibility(View.VISIBLE);
        }else {
            noDataView.setVisibility(View.GONE);
        }
    }


}
