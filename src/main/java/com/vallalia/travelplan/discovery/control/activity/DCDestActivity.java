/*
 * Lists destination activities for the discovery section. onCreate binds an empty adapter, sets
 * the masker to state 5 and starts a DCDestDelegateDC with this activity as its callback target.
 * Results come back through the NetworkDelegateInterface methods: a finished load appends the
 * delegate's list to the adapter or shows state 9, and a failure shows state 3 with a retry button
 * that reruns the same delegate.
 */
package com.vallalia.travelplan.discovery.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ListViewHelper;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.discovery.adapter.DCDestAdapter;
import com.vallalia.travelplan.discovery.control.bean.DCDestBean;
import com.vallalia.travelplan.discovery.control.dc.DCDestDelegateDC;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.DtListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @class com.vallalia.travelplan.discovery.control.activity.DCDestActivity
 * @description 发现-目的地活动列表
 */
public class DCDestActivity extends DtBaseActivity implements NetworkDelegateInterface{
    @ViewInject(id = R.id.dc_dest_list)
    private DtListView listView;
    @ViewInject(id = R.id.loadingMasker)
    private StateMasker stateMasker;

    private DCDestAdapter adapter;
    private DCDestDelegateDC delegate;

    /**
     * Starts the screen with no extras; all data comes from the delegate.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DCDestActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dc_dest_layout);
        stateMasker.setViewShown(5);
        pSetTitleBar(getString(R.string.dc_dest_title), false, new TitleBarItem[0]);

        ArrayList<DCDestBean> dataList = new ArrayList<DCDestBean>();
        adapter = new DCDestAdapter(this, dataList);
        ListViewHelper.initListView(listView);
        listView.setAdapter(adapter);

        delegate = new DCDestDelegateDC(this);
        // Registered before execute so no callback is missed.
        delegate.setNetworkDelegateInterface(this);
        delegate.execute();
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // Set before the task check, so any finishing task changes the masker.
        stateMasker.setViewShown(1);

        // Results of any task other than this delegate's are ignored.
        if (delegate == null || !delegate.equalsTask(task)) {
            return;
        }

        List<DCDestBean> destList = delegate.get();
        if (destList != null && destList.size() > 0) {
            // Appends into the adapter's own list, then refreshes the rows.
            adapter.getList().addAll(destList);
            adapter.notifyDataSetChanged();
        } else {
            stateMasker.setViewShown(9);
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        // Registering the retry listener here routes btn_retry clicks to onClick.
        stateMasker.setOnRetryListener(this);
        stateMasker.setViewShown(3);
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
        // No retry listener is set here; retry works only if a failure set one earlier.
        stateMasker.setViewShown(3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retry:
                // Reruns the same delegate after returning the masker to state 5.
                stateMasker.setViewShown(5);
                if (delegate != null) {
                    delegate.execute();
                }
                break;
            default:
                break;
        }
    }
}
