/*
 * Shows one notice as a card. Each constructor inflates the card layout into this view and injects
 * noticeText, so bind works however the view was created. bind keeps the notice and hides the
 * whole card for null. Otherwise it shows the reformatted content, tags the card with the notice
 * and attaches a NoticeClickListener built from this card and the caller's callback.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.NoticeCallback;
import com.vallalia.travelplan.network.api.result.CityNotceListResult;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

/**
 * 提醒卡片
 */
public class DestNoticeCardView extends FrameLayout {

    @ViewInject(id = R.id.noticeCardText)
    protected TextView noticeText;

    /**
     * 上下文
     */
    private Context context;
    /**
     * 展现的Notice
     */
    protected CityNotceListResult.Notice notice;

    public DestNoticeCardView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DestNoticeCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DestNoticeCardView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.atom_gl_view_dest_main_notice_card, this, true);
        // Injection has to follow the inflate, because the noticeCardText id only exists once the
        // layout is attached to this view.
        ViewInjector.inject(this);
    }

    public final void bind(CityNotceListResult.Notice notice, NoticeCallback callback) {
        this.notice = notice;
        // A null notice only hides the card; a later non-null bind sets the card back to
        // VISIBLE.
        if (notice == null) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);

        if (!TextUtils.isEmpty(notice.content)) {
            // Drops CRLF pairs, though a lone newline survives. It also adds a space after each
            // full-width period, comma and question mark, so "好。走" becomes "好。 走".
            noticeText.setText(notice.content.replace("\r\n", "").replace("。", "。 ").replace("，", "， ").replace("？", "？ "));
            noticeText.setVisibility(VISIBLE);
        } else {
            noticeText.setVisibility(GONE);
        }

        // The tag and listener are replaced on every bind, which keeps both tied to the current
        // notice when the view is reused.
        this.setTag(notice);
        this.setOnClickListener(new NoticeClickListener(this, callback));
    }
}
