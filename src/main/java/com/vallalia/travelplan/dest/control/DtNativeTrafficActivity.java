/*
 * Shows transport information for a city. A web view loads a page from the loaded transport model,
 * and a row of buttons opens taxi, self-drive, train and car links or a subway map taken from the
 * same model. start passes a DtNativeTrafficValue under "extra_serializable"; onCreate reads it,
 * wires the buttons and the web view, and requests the model for the value's city and
 * LocationManager's city code. The buttons do nothing until onLoadFinish stores the model, which
 * also decides which buttons are usable.
 */
package com.vallalia.travelplan.dest.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.NtGalleryActivity;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.control.activity.CmBrowserActivity;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.common.view.CmWebSiteView;
import com.vallalia.travelplan.dest.control.bean.DtNativeTrafficValue;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaTransportDelegateDC;
import com.vallalia.travelplan.scenicarea.model.location.LocationManager;
import com.vallalia.travelplan.scenicarea.model.bean.SaTransportModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 交通页面
 * <p/>
 * 统一跳转方式：DtNativeTrafficActivity.start
 */
public class DtNativeTrafficActivity extends DtBaseActivity implements View.OnClickListener, NetworkDelegateInterface {

    /**
     * The extra key must match the one read in onCreate.
     */
    public static void start(Context context, DtNativeTrafficValue detailValue) {
        Intent intent = new Intent();
        intent.setClass(context, DtNativeTrafficActivity.class);
        intent.putExtra("extra_serializable", detailValue);
        context.startActivity(intent);
    }

    /**
     * onCreate registers a click listener on each of these ids, and onLoadFinish enables or
     * disables them all together.
     */
    private static final int[] trafficButtonIds = new int[]{R.id.nativeTaxi, R.id.nativeDriveCar, R.id.nativePickTrain, R.id.nativePickFlight, R.id.nativeSubway};

    private DtNativeTrafficValue value;

    protected SaTransportDelegateDC transportDelegate;
    protected SaTransportModel transportModel;

    private CmWebSiteView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dest_native_traffic);
        value = (DtNativeTrafficValue) pGetSerializableExtra("extra_serializable");
        // Without the value there is no city to query, so the activity closes.
        if (value == null) {
            finish();
            return;
        }
        pSetTitleBar(getString(R.string.dest_traffic), false, new TitleBarItem[]{});

        for (int i = 0; i < trafficButtonIds.length; i++) {
            setOnClickListener(trafficButtonIds[i], this);
        }
        // The button container stays hidden until the model arrives, and it is shown only for
        // domestic routes.
        setViewVisible(R.id.nativeEntryContainer, false);
        webView = (CmWebSiteView) getView(R.id.nativeWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        UserInfoManager.getInstance().register(this);
        webView.setWebViewClient(new TrafficWebViewClient(this));

        // Any earlier request is cancelled before a new one starts, so only the newest delegate's
        // task matches in onLoadFinish.
        TaskCanceller.cancel(transportDelegate);
        transportDelegate = new SaTransportDelegateDC(this);
        transportDelegate.setNetworkDelegateInterface(this);
        transportDelegate.execute(new String[]{String.valueOf(value.cityId), LocationManager.getInstance().getCityCode()});
    }

    @Override
    public void onClick(View v) {
        // Clicks before the model has loaded are ignored, since every target comes from it.
        if (transportModel == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.nativeTaxi:
                CmBrowserActivity.from(this, getResources().getString(R.string.sa_traffic), transportModel.taxiUrl);
                break;
            case R.id.nativeDriveCar:
                CmBrowserActivity.from(this, getResources().getString(R.string.sa_traffic), transportModel.selfDriveUrl);
                break;
            case R.id.nativePickTrain:
                CmBrowserActivity.from(this, getResources().getString(R.string.sa_traffic), transportModel.trainUrl);
                break;
            case R.id.nativePickFlight:
                CmBrowserActivity.from(this, getResources().getString(R.string.sa_traffic), transportModel.carUrl);
                break;
            case R.id.nativeSubway:
                // The subway map opens in the gallery as a single image with id -1.
                PoiImage tempImage = new PoiImage(transportModel.subwayImageUrl);
                tempImage.id = -1;
                List<PoiImage> images = new ArrayList<PoiImage>();
                images.add(tempImage);
                new NtGalleryActivity.Builder().setFace(NtGalleryActivity.Builder.FACE.NORMAL).setImages(images).build(this);
                break;
        }
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // Only the transport request is handled; a null model leaves the page empty and the
        // container hidden.
        if (transportDelegate != null && transportDelegate.equalsTask(task)) {
            transportModel = transportDelegate.get();
            if (transportModel != null) {
                webView.loadUrl(transportModel.trafficUtilUrl);
                if (StringUtil.isEmpty(transportModel.subwayImageUrl)) {
                    setViewVisible(R.id.nativeSubway, false);// 地铁图不为空才展示地铁功能
                }
                // For routes abroad every button is disabled and the container stays hidden;
                // otherwise both are turned on.
                for (int i = 0; i < trafficButtonIds.length; i++) {
                    pSetEnable(trafficButtonIds[i], !transportModel.isAbroad);// 海外线路
                }
                setViewVisible(R.id.nativeEntryContainer, !transportModel.isAbroad);
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {

    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {

    }

}
