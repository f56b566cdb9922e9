/*
 * Row view that binds a PlanItemBean to a title, an elite flag, up to three images, a start date,
 * and browse, like and comment counts. setPlanItemBean stores the item, sets a new click listener
 * for the whole view and the vote area, and for the comment area only when it shows a non-zero
 * count. The listeners receive this view. Every widget is set in both branches of each check, so a
 * reused view shows no values from an earlier item. The static openBook and markLiked helpers read
 * the given view's planItem and from, so they need setPlanItemBean to have run.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelia.lib.BrameLiaIcons;
import com.bramelia.widget.IconTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.BookActivityLauncher;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserBookItemView extends FrameLayout {

    @ViewInject(value = R.id.bodyTitle)
    protected TextView titleView;

    @ViewInject(value = R.id.bodyFlag)
    protected TextView flagView;

    @ViewInject(value = R.id.bodyImageLayout)
    protected LinearLayout imageLayout;

    @ViewInject(value = R.id.bodyImageLeft)
    protected SimpleDraweeView leftImage;

    @ViewInject(value = R.id.bodyImageCenter)
    protected SimpleDraweeView centerImage;

    @ViewInject(value = R.id.bodyImageRight)
    protected SimpleDraweeView rightImage;

    @ViewInject(value = R.id.bodyDate)
    protected TextView dateView;

    @ViewInject(value = R.id.bodyCountBrowse)
    protected TextView browseCountView;

    @ViewInject(value = R.id.bodyCountVoteIcon)
    protected IconTextView voteIcon;

    @ViewInject(value = R.id.bodyCountVote)
    protected TextView voteCountView;

    @ViewInject(value = R.id.bodyCountComment)
    protected TextView commentCountView;

    @ViewInject(value = R.id.bodyCountVoteLayout)
    protected LinearLayout voteLayout;

    @ViewInject(value = R.id.bodyCountCommentLayout)
    protected LinearLayout commentLayout;

    /**
     * Null until setPlanItemBean is called.
     */
    protected PlanItemBean planItem;

    /**
     * Passed to the launcher as is, so it is null if setFrom was never called.
     */
    String from;

    // 打开游记详情
    static void openBook(UserBookItemView view) {
        BookActivityLauncher launcher = new BookActivityLauncher().setPlanItem(view.planItem).setFrom(view.from);
        // The item order is passed on only when it is non-negative, and the list filter only when
        // it is non-empty.
        if (view.planItem.getItemOrder() >= 0) {
            launcher.setItemOrder(view.planItem.getItemOrder());
        }
        if (!TextUtils.isEmpty(view.planItem.getListFilter())) {
            launcher.setListFilter(view.planItem.getListFilter());
        }
        launcher.start(view.getContext());
    }

    // 点赞成功后更新图标和点赞数
    static void markLiked(UserBookItemView view) {
        // The liked flag and count change on the item itself, and the count is shown again through
        // formatCount. For example, a count of 999 becomes 1000 and shows as the 999+ string.
        view.planItem.setLiked(true);
        new IconBuilder().setIcon(BrameLiaIcons.travel_DianZan3).into(view.voteIcon);
        view.planItem.setLikeCount(view.planItem.getLikeCount() + 1);
        view.voteCountView.setText(formatCount(view.planItem.getLikeCount()));
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public UserBookItemView(Context context) {
        super(context);
        initView(context);
    }

    public UserBookItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserBookItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflate comes before inject so the annotated fields can be found in this view's
        // hierarchy.
        LayoutInflater.from(context).inflate(R.layout.atom_gl_user_book_item, this);
        ViewInjector.inject(this);
    }

    public void setPlanItemBean(PlanItemBean item) {
        this.planItem = item;
        // Each bind replaces the whole-view click listener with one tied to this view.
        ItemClickListener onItemClick = new ItemClickListener(this);
        setOnClickListener(onItemClick);

        List<String> imageUrls = item.getImageUrls();
        // A null or empty list hides the whole image row.
        if (ArrayUtility.isEmpty((Collection) imageUrls)) {
            imageLayout.setVisibility(View.GONE);
        } else {
            // Unused slots are INVISIBLE rather than GONE, so the filled images keep their left
            // and centre positions. URLs beyond the third are ignored.
            if (1 == imageUrls.size()) {
                ImageLoader.load(imageUrls.get(0), leftImage);
                leftImage.setVisibility(View.VISIBLE);
                centerImage.setVisibility(View.INVISIBLE);
                rightImage.setVisibility(View.INVISIBLE);
                imageLayout.setVisibility(View.VISIBLE);
            } else if (2 == imageUrls.size()) {
                ImageLoader.load(imageUrls.get(0), leftImage);
                ImageLoader.load(imageUrls.get(1), centerImage);
                leftImage.setVisibility(View.VISIBLE);
                centerImage.setVisibility(View.VISIBLE);
                rightImage.setVisibility(View.INVISIBLE);
                imageLayout.setVisibility(View.VISIBLE);
            } else if (imageUrls.size() >= 3) {
                ImageLoader.load(imageUrls.get(0), leftImage);
                ImageLoader.load(imageUrls.get(1), centerImage);
                ImageLoader.load(imageUrls.get(2), rightImage);
                leftImage.setVisibility(View.VISIBLE);
                centerImage.setVisibility(View.VISIBLE);
                rightImage.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.VISIBLE);
            }
        }

        // Elite types 4 to 7 choose their own background and label. Any other value keeps the
        // general elite background and label.
        if (item.getIsElite()) {
            flagView.setVisibility(View.VISIBLE);
            int type = R.drawable.bg_planitem_flag_elite;
            int content = R.string.bkPlanItemElite;
            if (item.getEliteType() == 4) {
                type = R.drawable.bg_planitem_flag_elite_pure;
                content = R.string.bkPlanItemElitePure;
            } else if (item.getEliteType() == 5) {
                type = R.drawable.bg_planitem_flag_elite_short;
                content = R.string.bkPlanItemEliteShort;
            } else if (item.getEliteType() == 6) {
                type = R.drawable.bg_planitem_flag_elite_picture;
                content = R.string.bkPlanItemElitePicture;
            } else if (item.getEliteType() == 7) {
                type = R.drawable.bg_planitem_flag_elite_art;
                content = R.string.bkPlanItemEliteArt;
            }
            flagView.setBackgroundResource(type);
            // View.setPadding takes raw pixels, so this padding does not scale with screen
            // density.
            flagView.setPadding(4, 1, 4, 1);
            flagView.setText(getResources().getString(content));
        } else {
            flagView.setVisibility(View.GONE);
        }

        // An empty title clears the text. The prefixed form is used only
        // alongside the visible flag.
        if (!TextUtils.isEmpty(item.getTitle())) {
            // The flag's visibility was set just above for this item, so this check reflects the
            // current item.
            if (flagView.getVisibility() == View.VISIBLE) {
                titleView.setText(TravelApplication.getResString(R.string.user_book_item_title_prefix, item.getTitle()));
            } else {
                titleView.setText(item.getTitle());
            }
        } else {
            titleView.setText("");
        }

        // The start time is used as epoch milliseconds. Zero or a negative value clears the date.
        if (item.getStartTime() > 0) {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            dateView.setText(fmt.format(new Date(item.getStartTime())));
        } else {
            dateView.setText("");
        }

        int viewCount = item.getViewCount();
        String humanized = "";
        // For example, 12345 views becomes 1.2345 times 10 = 12.345, which rounds to 12, and 12
        // times 0.1 gives about 1.2 as the format argument. Counts from 0 to 9999 are shown as
        // plain numbers, and negative counts leave the text empty.
        if (viewCount > 9999) {
            double xw = Math.round(viewCount * 0.0001 * 10) * 0.1;
            humanized = TravelApplication.getResString(R.string.user_book_item_browse_count_tail, xw);
        } else if (viewCount >= 0) {
            humanized = viewCount + "";
        }
        browseCountView.setText(humanized);
        // 点赞样式
        String formatCount = formatCount(item.getLikeCount());
        voteCountView.setText(formatCount);
        // Liked items show the liked icon and unliked ones the unliked icon, also over a reused view.
        if (item.isLiked()) {
            new IconBuilder().setIcon(BrameLiaIcons.travel_DianZan3).into(voteIcon);
        } else {
            new IconBuilder().setIcon(BrameLiaIcons.travel_DianZan2).into(voteIcon);
        }

        int commentCount = item.getCommentCount();
        // The zero string covers counts of 0 and below, counts above 999 show the 999+ string, and
        // all others show the plain number.
        String strCommentCount = TravelApplication.getResString(R.string.user_book_item_vote_comment_zero);
        if (commentCount > 999) {
            strCommentCount = TravelApplication.getResString(R.string.user_book_item_count_999plus);
        } else if (commentCount > 0) {
            strCommentCount = "" + commentCount;
        }
        commentCountView.setText(strCommentCount);

        // The vote area is always clickable. Whether the comment area is clickable depends on
        // comparing the displayed text with the zero string, not on the count itself.
        voteLayout.setOnClickListener(new VoteClickListener(this));
        if (TravelApplication.getResString(R.string.user_book_item_vote_comment_zero).equals(strCommentCount)) {
            commentLayout.setOnClickListener(null);
        } else {
            commentLayout.setOnClickListener(new CommentClickListener(this));
        }
    }

    /**
     * Uses the same thresholds as the comment count but its own zero string. For example, 0 gives
     * the zero string, 45 gives "45", and 1000 gives the 999+ string.
     */
    private static String formatCount(int count) {
        String formatCount = TravelApplication.getResString(R.string.user_book_item_vote_count_zero);
        if (count > 999) {
            formatCount = TravelApplication.getResString(R.string.user_book_item_count_999plus);
        } else if (count > 0) {
            formatCount = "" + count;
        }
        return formatCount;
    }
}
