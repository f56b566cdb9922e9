/*
 * Abstract list adapter that binds CtComment entries to rows inflated from one shared layout, and
 * sends row, place-label and reply-label clicks to a single listener. getView fills a row by
 * calling a fixed series of public setters. Each setter looks up one child view and skips it when
 * the layout lacks that view, so a subclass can override any single setter. Four abstract hooks
 * decide, per row, whether the place label, rating bar and reply label appear and what the place
 * text says. The comment list is the only data source. The book value and the externally assigned
 * ctInputText are carried into place navigation and reply setup when a click arrives.
 */
package com.vallalia.travelplan.comment.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.model.CtComment;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.delegate.CmImageDelegate;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.DateUtility;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.common.view.CmPreviewContainer;
import com.vallalia.travelplan.common.view.ExpandableTextView;
import com.vallalia.travelplan.poi.control.activity.PeMainActivity;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.travelplan.view.AutoLoadImageView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class CtAdapter extends BaseAdapter implements View.OnClickListener, Releasable {

    /**
     * Used for inflation, string and color lookup and starting activities. getString tolerates a
     * null context, but the other paths that use it do not check for null.
     */
    protected Context context;

    /**
     * CtAdapter never reads this itself; CtBaseAdapter passes it to CtReplyActivity on a reply
     * click.
     */
    protected CtValue ctValue;
    /**
     * Copied into PoiValue.book when a place label is clicked. It stays 0 until setBook is called.
     */
    protected int book;

    /**
     * Holds the caller's list reference as passed, not a copy. It may be null, which getCount
     * reports as zero rows.
     */
    protected List<CtComment> yCommentList;

    /**
     * Public and assigned from outside. While it is null, reply clicks do nothing and place clicks
     * skip clearing focus.
     */
    public EditText ctInputText;

    /**
     * The list starts null, so the adapter shows no rows until setCommentList is called.
     */
    public CtAdapter(Context context, CtValue ctValue) {
        this.context = context;
        this.ctValue = ctValue;
    }

    @Override
    public void release() {
        // Neither release nor clear calls notifyDataSetChanged, so a list that is still on screen
        // is not told about the change.
        ArrayUtility.clear(yCommentList);
    }

    /**
     * 设置评论列表
     */
    public void setCommentList(List<CtComment> yCommentList) {
        // Replaces the reference wholesale; passing null is allowed and leaves the adapter with
        // zero rows.
        this.yCommentList = yCommentList;
        notifyDataSetChanged();
    }

    public void clear() {
        ArrayUtility.clear(yCommentList);
    }

    public void setBook(int book) {
        this.book = book;
    }

    /**
     * replace:false表示做列表合并，replace:true表示列表内容替换。
     */
    public void setCommentList(List<CtComment> yCommentList, boolean replace) {
        // A null or empty incoming list is ignored entirely, so this overload cannot empty the
        // adapter; the one-argument overload can.
        if (!ArrayUtility.isEmpty(yCommentList)) {
            if (replace) {
                // Clearing is skipped when the same instance is passed back, since clearing it
                // would also wipe the incoming contents.
                if (this.yCommentList != yCommentList) {
                    ArrayUtility.clear(this.yCommentList);
                }
                this.yCommentList = null;
                this.yCommentList = yCommentList;
            } else {
                // Merging onto a null list starts a new ArrayList. For example, 20 existing rows
                // plus an incoming page of 10 gives 30 rows, with the new ones appended in order.
                if (this.yCommentList == null) {
                    this.yCommentList = new ArrayList<CtComment>();
                }
                this.yCommentList.addAll(yCommentList);
            }
            notifyDataSetChanged();
        }
    }

    public String getString(int id, Object... objs) {
        // Returns null instead of throwing when the context is null, so callers receive null text
        // from this method.
        return context == null ? null : context.getString(id, objs);
    }

    @Override
    public int getCount() {
        return yCommentList == null ? 0 : yCommentList.size();
    }

    @Override
    public CtComment getItem(int position) {
        // A null list or an out-of-range position yields null, and getView then leaves the
        // inflated or recycled row unchanged.
        return ArrayUtility.isIndexOutOfRange(yCommentList, position) ? null : yCommentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0. The click handlers use positions stored in view tags, not ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows already carry the click listener, so only newly inflated rows need it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.atom_gl_ct_adapter, null);
            convertView.setOnClickListener(this);
        }

        // The position tag is rewritten on every bind, because a recycled view would otherwise
        // still hold an earlier row's position.
        convertView.setTag(position);

        CtComment ctComment = getItem(position);
        // Each setter writes both content and visibility (or height), so a recycled row is reset
        // for this comment.
        if (ctComment != null) {
            setAvatar(convertView, position, ctComment);
            setCommentGradeStatus(convertView, position, ctComment);
            setCommentReply(convertView, position, ctComment);
            setCommentUserName(convertView, ctComment);
            setCommentDate(convertView, ctComment);
            setCommentTitle(convertView, ctComment);
            setCommentContent(convertView, ctComment);
            setCommentPoiContent(convertView, position, ctComment);
            setCommentPreImage(convertView, position, ctComment);
        }

        return convertView;
    }

    public void setAvatar(View parentView, int position, CtComment ctComment) {
        AutoLoadImageView ctAvatar = (AutoLoadImageView) parentView.findViewById(R.id.ctAvatar);
        if (ctAvatar != null) {
            // An empty image URL shows the default drawable directly. Otherwise CmImageDelegate
            // loads the URL, using the same drawable as its placeholder.
            if (StringUtility.isEmpty(ctComment.userImage)) {
                ctAvatar.setImageResource(R.drawable.atom_gl_camel_40x40);
            } else {
                CmImageDelegate.from(context, ctAvatar, ctComment.userImage, R.drawable.atom_gl_camel_40x40, null);
            }
        }
    }

    public void setCommentGradeStatus(View parentView, int position, CtComment ctComment) {
        RatingBar ctGrader = (RatingBar) parentView.findViewById(R.id.ctGrader);
        if (ctGrader != null) {
            // Progress is always written. The bar is then made INVISIBLE, keeping its space, when
            // the hook refuses or the score is 0.
            ctGrader.setProgress(ctComment.score);
            ctGrader.setVisibility(isGradeStatusVisible(position, ctComment) && ctComment.score != 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setCommentReply(View parentView, int position, CtComment ctComment) {
        TextView ctReply = (TextView) parentView.findViewById(R.id.ctReply);
        if (ctReply != null) {
            // A hidden reply label keeps its space, and its listener is removed so it cannot take
            // clicks while invisible.
            ctReply.setVisibility(isReplyVisible() ? View.VISIBLE : View.INVISIBLE);
            ctReply.setOnClickListener(isReplyVisible() ? this : null);
            ctReply.setTag(position);
            // replyCount fills the first MessageFormat argument of the reply-unit pattern.
            ctReply.setText(MessageFormat.format(getString(R.string.atom_gl_ctReplyUnit), ctComment.replyCount));
        }
    }

    public void setCommentUserName(View parentView, CtComment ctComment) {
        TextView ctUser = (TextView) parentView.findViewById(R.id.ctUser);
        if (ctUser != null) {
            ctUser.setText(ctComment.userName);
        }
    }

    public void setCommentDate(View parentView, CtComment ctComment) {
        TextView ctDate = (TextView) parentView.findViewById(R.id.ctDate);
        if (ctDate != null) {
            ctDate.setText(DateUtility.format(ctComment.addTime, "yyyy-MM-dd"));
        }
    }

    public void setCommentTitle(View parentView, CtComment ctComment) {
        TextView ctTitle = (TextView) parentView.findViewById(R.id.ctTitle);
        if (ctTitle != null) {
            // An empty title is collapsed with GONE, so the row loses its height, unlike the
            // rating and reply views, which stay INVISIBLE.
            if (StringUtility.isEmpty(ctComment.title)) {
                ctTitle.setVisibility(View.GONE);
            } else {
                ctTitle.setText(ctComment.title);
                ctTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setCommentContent(View parentView, CtComment ctComment) {
        ExpandableTextView ctContent = (ExpandableTextView) parentView.findViewById(R.id.ctContent);
        if (ctContent != null) {
            // The expand-status label is attached on every bind. The text view's own clickability
            // is turned off, and expanding is done by the row handler's toggle call.
            ctContent.expandButton = (TextView) parentView.findViewById(R.id.ctExpandStatus);
            ctContent.setClickable(false);
            ctContent.setMinLines(10);
            ctContent.setText(ctComment.comment);
        }
    }

    public void setCommentPoiContent(View parentView, int position, CtComment ctComment) {
        TextView ctPoi = (TextView) parentView.findViewById(R.id.ctPoi);
        if (ctPoi != null) {
            boolean isPoiVisible = isPoiVisible(position, ctComment);

            ctPoi.setTag(position);
            ctPoi.setOnClickListener(isPoiVisible ? this : null);

            String poiStr = poiContentWithComment(parentView, position, ctComment);
            // The label needs both the hook's approval and non-empty text; otherwise it is
            // collapsed with GONE.
            isPoiVisible &= !StringUtility.isEmpty(poiStr);
            if (isPoiVisible) {
                // Only comments with a positive poiId get coloring. The span runs from just after
                // the last ']' to the end, or stops four characters short of the end for subType
                // 10312. For example, "[A]Museum" (length 9) colors indices 3 to 9; with no ']',
                // lastIndexOf gives -1, so coloring starts at 0.
                if (ctComment.poiId > 0) {
                    int index = poiStr.length();
                    if (ctComment.subType == 10312) {
                        index -= 4;
                    }

                    Spannable spanText = new SpannableString(poiStr);
                    spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.atom_gl_blue)), poiStr.lastIndexOf("]") + 1, index,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ctPoi.setText(spanText);
                } else {
                    ctPoi.setText(poiStr);
                }
            }
            ctPoi.setVisibility(isPoiVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setCommentPreImage(View parentView, int position, CtComment ctComment) {
        CmPreviewContainer ctPreviewContainer = (CmPreviewContainer) parentView.findViewById(R.id.ctPreviewContainer);
        if (ctPreviewContainer != null) {
            // Joins the four ids with dashes, so elementId 5, elementType 2, poiId 0 and poiType 1
            // become "5-2-0-1". It is set even when the container is then hidden.
            ctPreviewContainer.statIdStr = String.format("%d-%d-%d-%d", ctComment.elementId, ctComment.elementType, ctComment.poiId, ctComment.poiType);
            if (ArrayUtility.isEmpty(ctComment.images)) {
                ctPreviewContainer.setVisibility(View.GONE);
            } else {
                ctPreviewContainer.from(ctComment.images);
                ctPreviewContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Supplies the place label text; an empty result hides the label.
     */
    protected abstract String poiContentWithComment(View parentView, int position, CtComment ctComment);

    /**
     * Decides both the place label's visibility and whether the label gets a click listener.
     */
    protected abstract boolean isPoiVisible(int position, CtComment ctComment);

    /**
     * Shows the rating bar only when combined with a nonzero score.
     */
    protected abstract boolean isGradeStatusVisible(int position, CtComment ctComment);

    /**
     * Applies to every row alike, controlling the reply label's visibility and listener.
     */
    protected abstract boolean isReplyVisible();

    @Override
    public void onClick(View v) {
        // The row root reaches the first branch only when the inflated layout's root view has the
        // id glRootView.
        switch (v.getId()) {
            case R.id.glRootView:
                ExpandableTextView ctContent = (ExpandableTextView) (v.findViewById(R.id.ctContent));
                if (ctContent != null) {
                    ctContent.toggle();
                }
                ((ListView) v.getParent()).postInvalidate();
                break;
            case R.id.ctPoi:
                // The tag holds the row position written during binding, which maps the click back
                // to its comment.
                CtComment poiContent = v.getTag() == null ? null : getItem((Integer) v.getTag());
                if (poiContent != null && poiContent.poiId > 0) {
                    // Focus is taken off the input field before leaving for the place screen.
                    if (ctInputText != null) ctInputText.clearFocus();

                    PoiValue poiValue = new PoiValue(poiContent.poiId);
                    poiValue.book = book;
                    // poiFrom is fixed at 10, and book is passed through from setBook.
                    poiValue.poiFrom = 10;
                    poiValue.title = poiContent.poiName;

                    PeMainActivity.from(context, poiValue, 0);
                }
                break;
            case R.id.ctReply:
                // Prepares an inline reply. The hint names the comment's author, the input's tag
                // is set to that comment's id, and the input then takes focus.
                if (v.getTag() != null) {
                    CtComment comment = getItem((Integer) v.getTag());
                    if (comment != null && ctInputText != null) {
                        ctInputText.setHint(context.getString(R.string.atom_gl_ctReplyWho, comment.userName));
                        ctInputText.setTag(comment.id);
                        ctInputText.requestFocus();
                    }
                }
                break;
        }
    }
}
