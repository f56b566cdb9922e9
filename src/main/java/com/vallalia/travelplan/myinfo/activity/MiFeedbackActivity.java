/*
 * Collects a feedback text and a contact and sends them together with an optional FeedbackValue
 * that says where the feedback came from. Callers open the screen through from(), which puts the
 * FeedbackValue into the intent. onCreate reads it back, fills in the saved contact and shows a
 * source-specific prompt from the app launch config. The Send item validates both fields, stores
 * the contact and runs one MiFeedbackDelegateDC task. onLoadFinish closes the screen on success or
 * shows the returned message; onLoadFailed shows a generic error.
 */
package com.vallalia.travelplan.myinfo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.common.view.CmCounterEditView;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.home.AppLaunchHelper;
import com.vallalia.travelplan.myinfo.delegate.dc.MiFeedbackDelegateDC;
import com.vallalia.travelplan.myinfo.model.FeedbackValue;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.api.result.AppLaunchResult;
import com.vallalia.travelplan.utils.inject.ViewInject;

public class MiFeedbackActivity extends CmBaseActivity {

    private static final String TAG = "MiFeedbackActivity";

    /**
     * feedbackValue travels as a Serializable extra under KEY_VALUE. It may be null, which
     * setConfigWord and the send request both handle.
     */
    public static void from(Activity fromActivity, FeedbackValue feedbackValue) {
        Intent intent = new Intent(fromActivity, MiFeedbackActivity.class);
        intent.putExtra(KEY_VALUE, feedbackValue);
        fromActivity.startActivity(intent);
    }

    private static String KEY_VALUE = "key_value";


    protected FeedbackValue feedbackValue;

    @ViewInject(id = R.id.miFeedbackConfigWord)
    protected TextView miFeedbackConfigWord;
    @ViewInject(id = R.id.miFeedbackContent)
    protected CmCounterEditView miFeedbackContent;
    @ViewInject(id = R.id.miFeedbackContentCounter)
    protected TextView miFeedbackContentCounter;
    @ViewInject(id = R.id.miFeedbackContact)
    protected EditText miFeedbackContact;
    @ViewInject(id = R.id.customerInternationalContainer)
    protected TextView customerInternationalContainer;
    @ViewInject(id = R.id.customerInternalContainer)
    protected TextView customerInternalContainer;

    private MiFeedbackDelegateDC miFeedbackDelegateDC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_mi_feedback);

        feedbackValue = pGetSerializableExtra(KEY_VALUE, FeedbackValue.class);

        // Send item in the title bar; onClick matches its id atom_gl_OK to submit the form.
        TitleBarItem tOK = new TitleBarItem(getApplicationContext());
        tOK.setId(R.id.atom_gl_OK);
        tOK.setTextTypeItem(R.string.atom_gl_Send);
        tOK.setOnClickListener(this);
        pSetTitleBar(getString(R.string.miFeedback), false, tOK);

        // Pre-fills the contact saved by an earlier send, so the user need not type it again.
        String contact = UserInfoManager.getInstance().getContact(this);
        if (!StringUtil.isEmpty(contact)) {
            miFeedbackContact.setText(contact);
        }

        // Content is capped at 200 characters, and miFeedbackContentCounter is given to the edit
        // view as its counter.
        miFeedbackContent.setMaxLength(200);
        miFeedbackContent.setUpdateMemoInputTextCounter(miFeedbackContentCounter);

        customerInternalContainer.setOnClickListener(this);
        customerInternationalContainer.setOnClickListener(this);
        setConfigWord();
    }

    private void setConfigWord() {
        String configWord = "";

        // The launch helper is initialized before its launch result is read; the result may be
        // null, and then no prompt is shown.
        AppLaunchHelper.init();
        AppLaunchResult appLaunchResult = AppLaunchHelper.getAppLaunchResult(this);
        if (feedbackValue != null && appLaunchResult != null) {
            // Each known source picks its own description from the launch result, for example a
            // search-more source shows searchFeedbackDesc. Any other name falls back to
            // defaultFeedbackDesc.
            switch (feedbackValue.name) {
                case FeedbackValue.F_HOTEL://酒店
                    configWord = appLaunchResult.hotelFeedbackDesc;
                    break;
                case FeedbackValue.F_POI://详情页
                    configWord = appLaunchResult.poiFeedbackDesc;
                    break;
                case FeedbackValue.F_YOUJI://我的游记
                    configWord = appLaunchResult.youjiFeedbackDesc;
                    break;
                case FeedbackValue.F_SMART://聪明搜
                    configWord = appLaunchResult.smartFeedbackDesc;
                    break;
                case FeedbackValue.F_COMMENT://写点评
                    configWord = appLaunchResult.commentFeedbackDesc;
                    break;
                case FeedbackValue.F_ELEMENT://元素详情
                    configWord = appLaunchResult.elementFeedbackDesc;
                    break;
                case FeedbackValue.F_SEARCH_MORE://搜索结果
                    configWord = appLaunchResult.searchFeedbackDesc;
                    break;
                default:
                    configWord = appLaunchResult.defaultFeedbackDesc;
                    break;
            }

            Logger.debug(TAG, "id = " + feedbackValue.id + ", name = " + feedbackValue.name);
        }

        // An empty description hides the prompt instead of leaving a blank line. This covers a
        // null feedbackValue, a null launch result and an unset config string.
        if (TextUtils.isEmpty(configWord)) {
            miFeedbackConfigWord.setVisibility(View.GONE);
        } else {
            miFeedbackConfigWord.setVisibility(View.VISIBLE);
            miFeedbackConfigWord.setText(configWord);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.atom_gl_OK: {
                pHideSoftInput();
                // Content is checked before contact, so with both empty only the missing-content
                // toast appears. Either failure returns without sending.
                if (miFeedbackContent.length() == 0) {
                    showToast(R.string.miFeedbackLackContent);
                    return;
                }

                if (miFeedbackContact.length() == 0) {
                    showToast(R.string.miFeedbackLackContact);
                    return;
                }

                // The contact is saved before the request runs, so it is kept for next time even
                // if sending fails.
                UserInfoManager.getInstance().setContact(this, miFeedbackContact.getText().toString());

                // The masker state set here is reset to state 1 in both load callbacks for this
                // task.
                pShowStateMasker(5);
                // Any earlier send is cancelled and replaced. The arguments are content, contact,
                // the source id and the source name as text; without a FeedbackValue these last
                // two are null and "0".
                TaskCanceller.cancel(miFeedbackDelegateDC);
                miFeedbackDelegateDC = new MiFeedbackDelegateDC(getApplicationContext());
                miFeedbackDelegateDC.setNetworkDelegateInterface(this);
                miFeedbackDelegateDC.execute(miFeedbackContent.getText().toString(), miFeedbackContact.getText().toString(), feedbackValue
                        ==null?null:feedbackValue.id,feedbackValue==null?"0":String.valueOf(feedbackValue.name));
            }
            break;
            case R.id.customerInternalContainer:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:5550100")));
                break;
            case R.id.customerInternationalContainer:
                startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:15550101")));
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // Results of other tasks are ignored. On success the screen closes, otherwise the message
        // returned by the task is shown as a toast.
        if (miFeedbackDelegateDC != null && miFeedbackDelegateDC.equalsTask(task)) {
            pShowStateMasker(1);
            String mes = miFeedbackDelegateDC.get();
            if (miFeedbackDelegateDC.isSuccess()) {
                showToast(R.string.miFeedbackSuccess);
                finish();
            } else {
                showToast(mes);
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        if (miFeedbackDelegateDC != null && miFeedbackDelegateDC.equalsTask(task)) {
            pShowStateMasker(1);
            showToast(R.string.miFeedbackFail);
        }
    }

}
