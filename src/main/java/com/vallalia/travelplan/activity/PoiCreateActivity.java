/*
 * Collects the details of a new POI and submits them through PoiCorrectBuilder with the argument
 * 2. The title and city fields are prefilled from the intent, and their labels get a red asterisk
 * to mark them as required. doCommit refuses to send when either of them is empty. The server's
 * error code then picks a toast, and code 0 closes the screen.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.delegate.PoiCorrectBuilder;
import com.vallalia.travelplan.delegate.PoiCorrectDelegate;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.utils.inject.ViewInject;

public class PoiCreateActivity extends CmBaseActivity {

    @ViewInject(id = R.id.poiTitle)
    protected EditText poiTitle;
    @ViewInject(id = R.id.poiTitleHint)
    protected TextView poiTitleHint;
    @ViewInject(id = R.id.poiTimeContainer)
    protected ViewGroup poiTimeContainer;
    @ViewInject(id = R.id.poiTime)
    protected EditText poiTime;
    @ViewInject(id = R.id.poiTelContainer)
    protected ViewGroup poiTelContainer;
    @ViewInject(id = R.id.poiTel)
    protected EditText poiTel;
    @ViewInject(id = R.id.poiCity)
    protected EditText poiCity;
    @ViewInject(id = R.id.poiCityHint)
    protected TextView poiCityHint;
    @ViewInject(id = R.id.poiTransportContainer)
    protected ViewGroup poiTransportContainer;
    @ViewInject(id = R.id.poiTransport)
    protected EditText poiTransport;
    @ViewInject(id = R.id.poiTicketContainer)
    protected ViewGroup poiTicketContainer;
    @ViewInject(id = R.id.poiTicket)
    protected EditText poiTicket;
    @ViewInject(id = R.id.poiDescContainer)
    protected ViewGroup poiDescContainer;
    @ViewInject(id = R.id.poiDesc)
    protected EditText poiDesc;
    @ViewInject(id = R.id.poiAddrContainer)
    protected ViewGroup poiAddrContainer;
    @ViewInject(id = R.id.poiAddr)
    protected EditText poiAddr;
    @ViewInject(id = R.id.poiCommit)
    protected TextView poiCommit;
    @ViewInject(id = R.id.poiExpand)
    protected TextView poiExpand;
    @ViewInject(id = R.id.poiExpandContainer)
    protected ViewGroup poiExpandContainer;

    protected PoiCorrectDelegate poiCorrectDelegate;

    /**
     * Format for required labels. The leading asterisk is the single character that onCreate
     * colours red.
     */
    static final String Required = "* %s";

    /**
     * The id parameter is not put into the intent; only title and city are passed on.
     */
    public static void from(Activity context, String title, String city, String id) {
        Intent intent = new Intent(context, PoiCreateActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("city", city);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_poi_create);
        pSetTitleBar(getString(R.string.atom_gl_poiCreate), false, new TitleBarItem[0]);

        pShowAlphaLoading(false);

        // If an extra is missing, the null default leaves the field empty.
        poiTitle.setText(pGetStringExtra("title", null));
        poiCity.setText(pGetStringExtra("city", null));

        // poiExpand starts selected, which marks the collapsed state in the same way onClick
        // toggles it.
        poiExpand.setSelected(true);
        poiExpand.setOnClickListener(this);
        poiCommit.setOnClickListener(this);

        SpannableString required = new SpannableString(String.format(Required, getString(R.string.atom_gl_poiPropTitle)));
        // The span covers only index 0, the asterisk, so the rest of the label keeps its normal
        // colour.
        required.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        poiTitleHint.setText(required);

        required = new SpannableString(String.format(Required, getString(R.string.atom_gl_poiPropCity)));
        required.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        poiCityHint.setText(required);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.poiExpand:
                // 检验是否需要收起
                if (poiExpandContainer.getVisibility() == View.VISIBLE) {
                    poiExpandContainer.setVisibility(View.GONE);
                    poiExpand.setSelected(true);
                } else {
                    poiExpandContainer.setVisibility(View.VISIBLE);
                    poiExpand.setSelected(false);
                }
                break;
            case R.id.poiCommit:
                // 提交
                doCommit();
                break;
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // The loading overlay is hidden for any finished task, before the task is matched.
        pShowAlphaLoading(false);
        if (poiCorrectDelegate != null && poiCorrectDelegate.equalsTask(task)) {
            poiCorrectDelegate.get();
            // Same code-to-toast mapping as the correction screen. Only code 0 finishes the
            // activity.
            switch (poiCorrectDelegate.errorCode) {
                case 0:
                    showToast(R.string.atom_gl_poiCreateSuccess);
                    finish();
                    break;
                case 60001:
                    showToast(R.string.atom_gl_poiCorrectTooFast);
                    break;
                case 60002:
                    showToast(R.string.atom_gl_poiCorrectLackContent);
                    break;
                default:
                    showToast(R.string.atom_gl_poiCreateError);
                    break;
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        // The loading overlay is hidden even when the failed task is not the create request.
        pShowAlphaLoading(false);
        if (poiCorrectDelegate != null && poiCorrectDelegate.equalsTask(task)) {
            showToast(R.string.atom_gl_poiCreateError);
        }
    }

    /**
     * Title is checked first, then city, and either one empty shows the same toast without sending
     * anything. Unlike the correction flow, every optional field is sent, including empty strings.
     */
    protected void doCommit() {
        String title = poiTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            showToast(R.string.atom_gl_poiCreateLackContent);
        } else {
            String city = poiCity.getText().toString();
            if (TextUtils.isEmpty(city)) {
                showToast(R.string.atom_gl_poiCreateLackContent);
            } else {
                pShowAlphaLoading(true);
                poiCorrectDelegate = new PoiCorrectBuilder(2).
                        setTitle(title).
                        setCity(city).
                        setDesc(poiDesc.getText().toString()).
                        setTicket(poiTicket.getText().toString()).
                        setOpenTime(poiTime.getText().toString()).
                        setTel(poiTel.getText().toString()).
                        setAddress(poiAddr.getText().toString()).
                        setTransport(poiTransport.getText().toString()).
                        commit(getApplicationContext(), this);
            }
        }
    }
}
