/*
 * Message centre screen with four tabs (message, space, push and notice), each a header TextView
 * paired with a fragment. Clicking a header sends a click statistic, updates the selection, and
 * shows only that tab's fragment. from(Activity, CHANNEL) passes the channel's ordinal so that
 * onCreate can open a tab other than the first. Each onResume requests the message count for the
 * current user, sending results to MessageCountCallback and errors to MessageCountErrorCallback.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.fragment.CtMsgFragment;
import com.vallalia.travelplan.fragment.CtNoticeFragment;
import com.vallalia.travelplan.fragment.CtPushFragment;
import com.vallalia.travelplan.fragment.CtSpaceFragment;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.stats.MessageTabStatistics;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.text.MessageFormat;

public class CtNewsActivity extends CmBaseActivity {
    /**
     * Holds a CHANNEL ordinal, which onCreate reads with 0 as the default.
     */
    private static final String EXTRA_TAB = "EXTRA_TAB";

    @ViewInject(id = R.id.ctMsgList)
    protected TextView ctMsgList;

    @ViewInject(id = R.id.ctSpaceList)
    protected TextView ctSpaceList;

    @ViewInject(id = R.id.ctPushList)
    protected TextView ctPushList;

    @ViewInject(id = R.id.ctNoticeList)
    protected TextView ctNoticeList;

    protected CtMsgFragment ctMsgFragment;
    protected CtSpaceFragment ctSpaceFragment;
    protected CtPushFragment ctPushFragment;
    protected CtNoticeFragment ctNoticeFragment;

    public static void from(Activity context) {
        Intent intent = new Intent(context, CtNewsActivity.class);
        intent.putExtra("EXTRA_VALUE", new CtValue(null, 0, 0));
        context.startActivity(intent);
    }

    public static void from(Activity context, CHANNEL channel) {
        Intent intent = new Intent(context, CtNewsActivity.class);
        intent.putExtra("EXTRA_VALUE", new CtValue(null, 0, 0));
        // The ordinal is stored, so reordering CHANNEL changes which tab opens; for example,
        // CHANNEL.PUSH is stored as 2.
        intent.putExtra(EXTRA_TAB, channel.ordinal());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.atom_gl_ct_news);

        pSetTitleBar(getString(R.string.atom_gl_ctNewsCenter), false, new TitleBarItem[0]);
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.bg_titlebar));

        ctMsgList.setSelected(true);
        ctMsgList.setOnClickListener(this);
        ctSpaceList.setOnClickListener(this);
        ctPushList.setOnClickListener(this);
        ctNoticeList.setOnClickListener(this);

        // MessageFormat fills the first argument of each string with 0 at start.
        ctSpaceList.setText(MessageFormat.format(getString(R.string.atom_gl_ctSpaceList), 0));
        ctNoticeList.setText(MessageFormat.format(getString(R.string.atom_gl_ctNoticeList), 0));

        ctMsgFragment = findFragmentById(R.id.ctMsgFragment, CtMsgFragment.class);
        ctSpaceFragment = findFragmentById(R.id.ctSpaceFragment, CtSpaceFragment.class);
        ctPushFragment = findFragmentById(R.id.ctPushFragment, CtPushFragment.class);
        ctNoticeFragment = findFragmentById(R.id.ctNoticeFragment, CtNoticeFragment.class);

        // Ordinals 1 to 3 click the matching header, which also sends its statistic. 0 or any
        // other value keeps the message tab selected without calling onClick, so no statistic is
        // sent for it.
        switch (pGetIntExtra(EXTRA_TAB, 0)) {
            case 1: {
                onClick(ctSpaceList);
                break;
            }

            case 2: {
                onClick(ctPushList);
                break;
            }

            case 3: {
                onClick(ctNoticeList);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The count is requested on every resume, not only on create.
        cOnGetMessageCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctMsgList: {
                // Statistic codes "1" to "4" follow the tab order and are sent before switching,
                // also when onCreate calls onClick.
                MessageTabStatistics.sendClick(getApplicationContext(), "1");
                switchSelectedBar(v.getId());
                switchContainer(CHANNEL.MSG);
                break;
            }

            case R.id.ctSpaceList: {
                MessageTabStatistics.sendClick(getApplicationContext(), "2");
                switchSelectedBar(v.getId());
                switchContainer(CHANNEL.SPACE);
                break;
            }

            case R.id.ctPushList: {
                MessageTabStatistics.sendClick(getApplicationContext(), "3");
                switchSelectedBar(v.getId());
                switchContainer(CHANNEL.PUSH);
                break;
            }

            case R.id.ctNoticeList: {
                MessageTabStatistics.sendClick(getApplicationContext(), "4");
                switchSelectedBar(v.getId());
                switchContainer(CHANNEL.NOTICE);
                break;
            }
        }
    }

    /**
     * Only the header whose id equals id is selected; all four headers are updated on each call.
     */
    protected void switchSelectedBar(int id) {
        ctMsgList.setSelected(id == ctMsgList.getId());
        ctSpaceList.setSelected(id == ctSpaceList.getId());
        ctPushList.setSelected(id == ctPushList.getId());
        ctNoticeList.setSelected(id == ctNoticeList.getId());
    }

    /**
     * Each branch shows one fragment and hides the other three, so adding a channel needs a new
     * branch here and in onClick.
     */
    protected void switchContainer(CHANNEL channel) {
        switch (channel) {
            case MSG:
                pShowFragment(ctMsgFragment);
                pHideFragment(ctSpaceFragment);
                pHideFragment(ctPushFragment);
                pHideFragment(ctNoticeFragment);
                break;

            case SPACE:
                pHideFragment(ctMsgFragment);
                pShowFragment(ctSpaceFragment);
                pHideFragment(ctPushFragment);
                pHideFragment(ctNoticeFragment);
                break;

            case PUSH:
                pHideFragment(ctMsgFragment);
                pHideFragment(ctSpaceFragment);
                pShowFragment(ctPushFragment);
                pHideFragment(ctNoticeFragment);
                break;

            case NOTICE:
                pHideFragment(ctMsgFragment);
                pHideFragment(ctSpaceFragment);
                pHideFragment(ctPushFragment);
                pShowFragment(ctNoticeFragment);
                break;
        }
    }

    /**
     * UserInfoManager.init runs before getUid reads the current user id. The request sends the
     * fixed id list "2,100,101" and passes through RxSchedulers.ioMain, and both callbacks receive
     * this activity.
     */
    public void cOnGetMessageCount() {

        UserInfoManager.init();

        String currentUserName = UserInfoManager.getUid(getApplicationContext());


        HttpMethods.MESSAGE().postMessageCount("2,100,101", currentUserName)
                .compose(RxSchedulers.ioMain())
                .subscribe(new MessageCountCallback(this), new MessageCountErrorCallback(this));
    }

    /**
     * Ordinals 0 to 3 are the values passed in EXTRA_TAB and matched in onCreate, so the order
     * must stay MSG, SPACE, PUSH, NOTICE.
     */
    public enum CHANNEL {
        MSG, SPACE, PUSH, NOTICE;
    }
}
