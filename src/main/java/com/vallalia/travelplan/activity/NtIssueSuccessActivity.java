/*
 * Shows the confirmation screen after a note is published: a reward message, links to details and
 * feedback, and a share panel for the related book. bOnCreate builds the interface and starts
 * BkShareDelegateDC. Book JSON delivered through the base class goes to bOnDataDecoding, which
 * parses an overview and a route city and passes them, with a description built from both, to the
 * share view. When the share task finishes, onLoadFinish hands its BkShare to the same view.
 * Leaving by back or by Done reports result code 1917.
 */
package com.vallalia.travelplan.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.share.BKShareContentView;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.myinfo.util.AppInstallChecker;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.travelplan.control.activity.BkActivityCallback;
import com.vallalia.travelplan.travelplan.control.activity.BkBaseActivity;
import com.vallalia.travelplan.travelplan.delegate.dc.BkShareDelegateDC;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.model.BkRouteCity;
import com.vallalia.travelplan.travelplan.model.BkShare;
import com.vallalia.travelplan.travelplan.parser.BkOverviewParser;
import com.vallalia.travelplan.travelplan.parser.BkRouteCityParser;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.WxCodeDialog;

public class NtIssueSuccessActivity extends BkBaseActivity implements BkActivityCallback {

    /**
     * The note id and book id travel as EXTRA_ID and EXTRA_BOOK_ID, with request code 19.
     */
    public static void from(final CmBaseActivity activity, final int noteId, final int bookId) {
        final Intent i = new Intent(activity, NtIssueSuccessActivity.class);
        i.putExtra("EXTRA_ID", noteId);
        i.putExtra("EXTRA_BOOK_ID", bookId);
        activity.startActivityForResult(i, 19);
    }

    /**
     * 面板分享delegate
     */
    protected BkShareDelegateDC bkShareDelegateDC;
    /**
     * book
     */
    public BkOverview bkOverview;
    /**
     * Parsed from the same JSON as bkOverview and used here only to build the share description.
     */
    public BkRouteCity bkRouteCity;

    @ViewInject(value = R.id.bkShareContent)
    protected BKShareContentView bkShareContentView;
    @ViewInject(value = R.id.issueDetails)
    protected TextView issueDetails;
    @ViewInject(value = R.id.issueFeedback)
    protected TextView issueFeedback;
    @ViewInject(value = R.id.issueReward)
    protected TextView issueReward;

    @Override
    protected BkActivityCallback proxyHandle() {
        return this;
    }

    @Override
    public int getBook() {
        // Exposes the inherited book field through the callback interface.
        return this.book;
    }

    @Override
    public void onBackPressed() {
        // The result is set before the base handling, so the caller sees 1917 whichever way the
        // user leaves.
        this.setResult(1917);
        super.onBackPressed();
    }

    @Override
    public void bOnCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.atom_gl_nt_issue_success);
        this.issueDetails.setOnClickListener(this);
        this.issueFeedback.setOnClickListener(this);
        // The reward text joins four strings, and the second and fourth are coloured orange. Each
        // time, len records where the coloured part starts.
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(this.getString(R.string.atom_gl_ntIssueReward));
        int len = spannableStringBuilder.length();
        spannableStringBuilder.append(this.getString(R.string.atom_gl_ntIssueReward200));
        spannableStringBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.atom_gl_orange)), len, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(this.getString(R.string.atom_gl_ntIssueRewardMax));
        len = spannableStringBuilder.length();
        spannableStringBuilder.append(this.getString(R.string.atom_gl_ntIssueReward4000));
        // The span ends one before the builder's length, so the last character of the fourth
        // string stays uncoloured.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.atom_gl_orange)), len, spannableStringBuilder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.issueReward.setText(spannableStringBuilder);
        final TitleBarItem item = new TitleBarItem(this.getApplicationContext());
        item.setId(R.id.atom_gl_Done);
        item.setTextTypeItem(R.string.atom_gl_Done);
        item.setOnClickListener(this);
        this.pSetTitleBar(this.getString(R.string.atom_gl_ntIssueSuccess), false, item);

        /**
         * 准备share所需内容
         */
        this.bkShareDelegateDC = new BkShareDelegateDC(this);
        // The activity registers as the task's network delegate, so the task's completion reaches
        // onLoadFinish.
        bkShareDelegateDC.setNetworkDelegateInterface(this);
        bkShareDelegateDC.execute();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.atom_gl_Done:
                final Context applicationContext = this.getApplicationContext();
                final int book = this.book;
                if (applicationContext != null) {
                    // Logs a statistics event whose text joins the book id and 4. For example,
                    // book 12 gives "12-4". The event is logged only when the application context
                    // is non-null.
                    StatisticsLogger.log(13, String.format("%d-%d", book, 4), 38);
                }
                this.setResult(1917);
                this.finish();
                break;
            case R.id.issueDetails:
                // The web page opens in a new task.
                SaWebActivity.from(this, "https://review.vallalia.com/mall/touch/indexV2.htm?hybridid=hotel_ugc_mall&from=travel_gonglue", false, true, Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case R.id.issueFeedback:
                // Feedback proceeds only if a specific app package is installed. The feedback code
                // string is copied to the clipboard as both label and text, and a dialog is shown.
                // Otherwise a toast reports that the app is missing.
                if(AppInstallChecker.isInstalled(this.getApplicationContext(), "com.tencent.mm")) {
                    final String txtWxCode = this.getString(R.string.atom_gl_ntIssueFeedbackWxCode);
                    final ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(txtWxCode,txtWxCode));
                    new WxCodeDialog(this.getApplicationContext()).show(this);
                } else{
                    this.showToast(R.string.no_weixin_app);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void bOpenOnline() {
        // Data is always loaded online, and bOpenOffline supplies no offline content.
        super.openOnline(false, null);
    }

    @Override
    public String bOpenOffline() {
        return null;
    }

    @Override
    public boolean bOnDataDecoding(final String json) {
        // Both parsers read the same JSON. The share view is filled even when parsing returns
        // nulls, and success depends on bkOverview alone.
        this.bkOverview = BkOverviewParser.parse(json);
        this.bkRouteCity = BkRouteCityParser.parse(json);
        if (this.bkShareContentView != null) {
            this.bkShareContentView.setShareContent(this.bkOverview,getDescription(),this.book,isOffline());
        }
        return this.bkOverview != null;
    }

    /**
     * This and the following callbacks are empty, so completion, errors, empty data, missing
     * resources, login, counts and collection state trigger nothing here.
     */
    @Override
    public void bOnDataCompleted(final boolean isByOffline) {

    }

    @Override
    public void bOnDataError() {

    }

    @Override
    public void bOnDataEmpty() {

    }

    @Override
    public void bOnDataResourceNotFound() {

    }

    @Override
    public void bOnLogin() {
    }

    @Override
    public void bOnDataCounts(CommentListResult counts) {

    }

    @Override
    public void bOnDataIsCollected(final int isCollected) {

    }

    @Override
    public void onLoadFinish(final Context ctx, final NetworkTask delegate) {
        super.onLoadFinish(ctx, delegate);
        /**
         * share
         */
        if (this.bkShareDelegateDC != null
                && this.bkShareDelegateDC.equalsTask(delegate)) {
            final BkShare bkShare = this.bkShareDelegateDC.get();
            if (this.bkShareContentView != null) {
                this.bkShareContentView.setBkShare(bkShare);
            }
        }
    }

    /**
     * Joins up to three parts with commas: a city phrase when the route city's text is non-empty,
     * a hot-spots phrase when hotPois is non-empty, and always the closing detail prompt. For
     * example, with a city but no hot spots the result is the city phrase, a comma, then the
     * prompt; with neither, it is the prompt alone.
     */
    private String getDescription() {
        // The route city is turned into text through its toString, and a null route city gives the
        // empty string.
        final String strCity = this.bkRouteCity == null ? "" : this.bkRouteCity + "";
        final String strHot = this.bkOverview == null ? null : this.bkOverview.hotPois;
        final String city = StringUtil.isEmpty(strCity) ? strCity : this.getString(R.string.bkPromptShareCity, strCity);
        final String hot = StringUtil.isEmpty(strHot) ? strHot : this.getString(R.string.bkPromptShareHot, strHot);
        return StringUtil.isEmpty(city)
                ? StringUtil.isEmpty(hot) ? this.getString(R.string.bkPromptShareDetail)
                : StringUtil.concat(hot, ",", this.getString(R.string.bkPromptShareDetail))
                : StringUtil.isEmpty(hot) ? StringUtil.concat(city, ",", this.getString(R.string.bkPromptShareDetail))
                : StringUtil.concat(city, ",", hot, ",", this.getString(R.string.bkPromptShareDetail));
    }

}
