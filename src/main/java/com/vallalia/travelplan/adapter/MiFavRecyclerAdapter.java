/*
 * Builds the MINE tab's list from four kinds of rows: a header built in code, a horizontal tag
 * recycler, favourite rows inflated from a layout, and centred message rows, chosen by position
 * and by each item's id. Items, user info and select mode are set through plain setters that do
 * not notify, so the owner must refresh the adapter after changing them. Tags are copied into a
 * list the adapter owns, which is handed to the tag recycler's TagAdapter both when setTags runs
 * and on each bind of the tag row. Every tap reads its listener field when it happens, and header
 * taps reach a handler only when the item click listener also implements HeaderActionListener.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.callback.EditTagListener;
import com.vallalia.travelplan.callback.FavItemClickListener;
import com.vallalia.travelplan.callback.MultiSelectListener;
import com.vallalia.travelplan.callback.TagClickListener;
import com.vallalia.travelplan.home.AppLaunchHelper;
import com.vallalia.travelplan.model.DcTagResult;
import com.vallalia.travelplan.model.MiFavResult;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.network.api.result.AppLaunchResult;
import com.vallalia.travelplan.view.HeaderActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The MINE tab's list: row 0 is the header (the user, or a login button, and the shortcuts), then
 * the presenter's rows: the tag filter row (its horizontal list is the "fixed" recycler kept in
 * step with the floating tag bar), then the favourites, or one message row when there are none.
 * In select mode a tap selects a favourite instead of opening it.
 */
public class MiFavRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-private, so other classes in the package can compare against these view types.
     */
    static final int TYPE_HEADER = 0;
    static final int TYPE_TAGS = 1;
    static final int TYPE_FAV = 2;
    static final int TYPE_MESSAGE = 3;

    private final Context context;
    /**
     * Replaced by setItems rather than copied; a position p above 0 reads items.get(p - 1).
     */
    private List<MiFavResult> items = new ArrayList<MiFavResult>();
    private final List<DcTagResult.DcTag> tags = new ArrayList<DcTagResult.DcTag>();
    private UserInfo userInfo;
    private int recyclerWidth;
    private boolean selectMode;
    private MultiSelectListener multiSelectListener;
    private TagClickListener tagClickListener;
    private EditTagListener editTagListener;
    private FavItemClickListener itemClickListener;
    private RecyclerView fixedRecyclerView;

    public MiFavRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<MiFavResult> items) {
        this.items = items;
    }

    public List<MiFavResult> getItems() {
        return items;
    }

    /**
     * Copies the entries, so later changes to the caller's list are not seen; null clears the
     * tags.
     */
    public void setTags(List<DcTagResult.DcTag> list) {
        tags.clear();
        if (list != null) {
            tags.addAll(list);
        }
        // The tag recycler exists only once the tag row has been created; until then the tags wait
        // in the list and reach it when that row binds.
        if (fixedRecyclerView != null) {
            ((TagAdapter) fixedRecyclerView.getAdapter()).setTags(tags);
            fixedRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setRecyclerWidth(int recyclerWidth) {
        this.recyclerWidth = recyclerWidth;
    }

    /**
     * Does not rebind; each row picks up the mode at its next bind.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setMultiSelectListener(MultiSelectListener multiSelectListener) {
        this.multiSelectListener = multiSelectListener;
    }

    public void setTagClickListener(TagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public void setEditTagListener(EditTagListener editTagListener) {
        this.editTagListener = editTagListener;
    }

    public void setItemClickListener(FavItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The tag filter row's horizontal list, once that row has been created.
     */
    public RecyclerView getFixedRecyclerView() {
        return fixedRecyclerView;
    }

    @Override
    public int getItemCount() {
        // The header plus one row per item; position 1 is always the tag row, so items.get(0) is
        // never read for display.
        return 1 + items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        if (position == 1) {
            return TYPE_TAGS;
        }
        // An id above zero makes a favourite row; zero or below makes a message row showing that
        // item's message text.
        return items.get(position - 1).id > 0 ? TYPE_FAV : TYPE_MESSAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderHolder(context);
            case TYPE_TAGS: {
                // Full width, scrolling horizontally.
                RecyclerView tagRecycler = new RecyclerView(context);
                tagRecycler.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tagRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                // Forwards both kinds of tap to tagClickListener as it stands at tap time, so the
                // listener may be set after the row exists.
                TagAdapter tagAdapter = new TagAdapter(new TagClickListener() {
                    @Override
                    public void onTagFilterClick(String tagName) {
                        if (tagClickListener != null) {
                            tagClickListener.onTagFilterClick(tagName);
                        }
                    }

                    @Override
                    public void onTagFilterLongClick(String tagName) {
                        if (tagClickListener != null) {
                            tagClickListener.onTagFilterLongClick(tagName);
                        }
                    }
                });
                tagAdapter.setTags(tags);
                tagRecycler.setAdapter(tagAdapter);
                // The tag row created most recently becomes the recycler returned by
                // getFixedRecyclerView.
                fixedRecyclerView = tagRecycler;
                return new RecyclerView.ViewHolder(tagRecycler) {
                };
            }
            case TYPE_MESSAGE: {
                TextView message = new TextView(context);
                message.setGravity(Gravity.CENTER);
                // 48 raw pixels above and below, not scaled by density.
                message.setPadding(0, 48, 0, 48);
                message.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(message) {
                };
            }
            default:
                // The default case also covers TYPE_FAV.
                return new FavHolder(LayoutInflater.from(context).inflate(R.layout.atom_gl_mi_fav_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class; the two plain holders are told apart by position, since
        // the tag row only ever sits at 1.
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bind();
        } else if (holder instanceof FavHolder) {
            ((FavHolder) holder).bind(items.get(position - 1));
        } else if (position > 1) {
            ((TextView) holder.itemView).setText(items.get(position - 1).message);
        } else {
            ((TagAdapter) ((RecyclerView) holder.itemView).getAdapter()).setTags(tags);
            ((RecyclerView) holder.itemView).getAdapter().notifyDataSetChanged();
        }
    }

    class FavHolder extends RecyclerView.ViewHolder {
        final TextView bodyTitle;
        final TextView bodySubTitle;
        final TextView bodyDesc;
        final TextView bodyFlag;

        FavHolder(View itemView) {
            super(itemView);
            bodyTitle = (TextView) itemView.findViewById(R.id.bodyTitle);
            bodySubTitle = (TextView) itemView.findViewById(R.id.bodySubTitle);
            bodyDesc = (TextView) itemView.findViewById(R.id.bodyDesc);
            bodyFlag = (TextView) itemView.findViewById(R.id.bodyFlag);
        }

        /**
         * New listeners on every bind, so they capture the favourite this recycled holder now
         * shows.
         */
        void bind(final MiFavResult fav) {
            bodyTitle.setText(fav.title);
            bodySubTitle.setText(fav.cityName);
            // Tags joined with ", "; null tags clear the text.
            bodyDesc.setText(fav.tags == null ? null : TextUtils.join(", ", fav.tags));
            // A row shows as selected only in select mode; outside it the row is deselected even
            // when isSelect is set.
            itemView.setSelected(selectMode && fav.isSelect);
            // The edit-tag flag is hidden in select mode and shown otherwise.
            bodyFlag.setVisibility(selectMode ? View.GONE : View.VISIBLE);
            bodyFlag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editTagListener != null) {
                        editTagListener.onEditTagListener(fav);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClickListener(fav);
                    }
                }
            });
        }
    }

    /**
     * The user's name (or the login button) and rows of shortcuts, each shown while its handler
     * acts (sign-up logged out; fans, pay, coupons and refunds logged in; the launch data's pages
     * once it names them).
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        /**
         * user shows the name or the sign-in text; shortcutViews keeps the shortcuts in label
         * order, so a list index equals the index used by acts and onShortcut.
         */
        final TextView user;
        final List<View> shortcutViews = new ArrayList<View>();

        HeaderHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            user = new TextView(context);
            // Raw pixel padding, not scaled by density.
            user.setPadding(24, 24, 24, 24);
            root.addView(user);
            LinearLayout shortcuts = null;
            // The order of this array fixes each shortcut's index; acts and onShortcut switch on
            // the same indices, so all three must change together.
            int[] labels = {R.string.atom_gl_miHeaderMessages, R.string.atom_gl_miHeaderComments, R.string.atom_gl_miHeaderCoupons,
                    R.string.atom_gl_miHeaderInvite, R.string.atom_gl_miHeaderFeedback, R.string.atom_gl_miHeaderSettings,
                    R.string.atom_gl_miHeaderNotes, R.string.atom_gl_miHeaderPlans, R.string.atom_gl_miHeaderOffline,
                    R.string.atom_gl_miHeaderSignUp, R.string.atom_gl_miHeaderMall, R.string.atom_gl_miHeaderFansFollow,
                    R.string.atom_gl_miHeaderSpread, R.string.atom_gl_miHeaderGlobe, R.string.atom_gl_miHeaderPay,
                    R.string.atom_gl_miHeaderOrders, R.string.atom_gl_miHeaderRefunds};
            for (int i = 0; i < labels.length; i++) {
                // A new horizontal row starts every six labels, so the 17 labels fill rows of 6, 6
                // and 5.
                if (i % 6 == 0) {
                    shortcuts = new LinearLayout(context);
                    shortcuts.setOrientation(LinearLayout.HORIZONTAL);
                    root.addView(shortcuts);
                }
                TextView shortcut = new TextView(context);
                shortcut.setText(labels[i]);
                shortcut.setPadding(12, 12, 12, 12);
                final int index = i;
                shortcut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onShortcut(index);
                    }
                });
                // Zero width with weight 1 splits each row equally among its shortcuts.
                shortcuts.addView(shortcut, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                shortcutViews.add(shortcut);
            }
        }

        boolean acts(int index) {
            // The launch data is read on every call, though only some of the cases use it.
            AppLaunchResult launch = AppLaunchHelper.getLaunchResult(itemView.getContext());
            switch (index) {
                // Index 9 shows only while logged out; 11 and 14 show only while logged in.
                case 9:
                    return userInfo == null;
                case 11:
                case 14:
                    return userInfo != null;
                case 12:
                    return !TextUtils.isEmpty(launch.smartTravelerUrl);
                case 13:
                    return userInfo != null && !TextUtils.isEmpty(launch.couponUrl);
                case 15:
                    // Which order URL is checked depends on the login state: the guest URL when
                    // logged out, the logged-in URL otherwise.
                    return !TextUtils.isEmpty(userInfo == null ? launch.guestHyOrderUrl : launch.loginHyOrderUrl);
                case 16:
                    return userInfo != null && !TextUtils.isEmpty(userInfo.refundUrl);
                default:
                    // Every index without a case is always shown.
                    return true;
            }
        }

        void bind() {
            for (int i = 0; i < shortcutViews.size(); i++) {
                // Recomputed on every bind, so visibility follows the current user info and launch
                // data.
                shortcutViews.get(i).setVisibility(acts(i) ? View.VISIBLE : View.GONE);
            }
            if (userInfo == null) {
                user.setText(R.string.atom_gl_miHeaderSignIn);
            } else {
                // Falls back to the user name when the nickname is empty.
                user.setText(TextUtils.isEmpty(userInfo.nickName) ? userInfo.userName : userInfo.nickName);
            }
            user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing unless the item click listener is also a HeaderActionListener.
                    if (itemClickListener instanceof HeaderActionListener) {
                        if (userInfo == null) {
                            ((HeaderActionListener) itemClickListener).onHeaderSignInClick();
                        } else {
                            ((HeaderActionListener) itemClickListener).onHeaderInfoClick();
                        }
                    }
                }
            });
        }

        void onShortcut(int index) {
            // Shortcut taps, like taps on the user line, need the item click listener to implement
            // HeaderActionListener.
            if (!(itemClickListener instanceof HeaderActionListener)) {
                return;
            }
            HeaderActionListener listener = (HeaderActionListener) itemClickListener;
            // Each case matches the label at the same index in the constructor's array; an index
            // without a case does nothing.
            switch (index) {
                case 0:
                    listener.onHeaderMessageCenterClick();
                    break;
                case 1:
                    listener.onHeaderCommentClick();
                    break;
                case 2:
                    listener.onHeaderCoupon();
                    break;
                case 3:
                    listener.onHeaderInvClick();
                    break;
                case 4:
                    listener.onHeaderFeedbackClick();
                    break;
                case 5:
                    listener.onHeaderSettingClick();
                    break;
                case 6:
                    listener.onHeaderNoteClick();
                    break;
                case 7:
                    listener.onHeaderPlanClick();
                    break;
                case 8:
                    listener.onHeaderOfflineClick();
                    break;
                case 9:
                    listener.onHeaderSignUpClick();
                    break;
                case 10:
                    listener.onHeaderMallClick();
                    break;
                case 11:
                    listener.onHeaderFansFollow();
                    break;
                case 12:
                    listener.onHeaderSpreadClick();
                    break;
                case 13:
                    listener.onHeaderGlobeClick();
                    break;
                case 14:
                    listener.onHeaderNaquhuaClick();
                    break;
                case 15:
                    listener.onHeaderOrderClick();
                    break;
                case 16:
                    listener.onHeaderRefundClick();
                    break;
            }
        }
    }
}
