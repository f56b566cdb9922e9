/*
 * Header of transport options for one scenic area: loadTransport fetches a SaTransportModel for a
 * POI id and the current location, and each row tap opens what that model points to. Rows are
 * looked up by id and null-checked, so a layout that lacks any of them still inflates and works.
 * Until a load finishes the model is null, taps do nothing and getTrafficUrl returns null.
 * onLoadFinish is the only place that sets the model and updates row visibility; failed or
 * cancelled loads leave both as they were.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.NtGalleryActivity;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.control.activity.CmBrowserActivity;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaTransportDelegateDC;
import com.vallalia.travelplan.scenicarea.model.manager.LocationManager;
import com.vallalia.travelplan.scenicarea.model.bean.SaTransportModel;
import com.vallalia.travelplan.stats.TransportOrderTracker;

import java.util.ArrayList;
import java.util.List;

public class TransportHeaderView extends LinearLayout implements View.OnClickListener,
        NetworkDelegateInterface {

    /**
     * The one request in flight, replaced on every load so that only its result is accepted.
     */
    protected SaTransportDelegateDC delegate;
    /**
     * Result of the last finished current load; null before any.
     */
    protected SaTransportModel model;
    private Context context;

    public TransportHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public TransportHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.sa_transport_header, this);

        ViewGroup item = (ViewGroup) findViewById(R.id.transportSubway);
        if (item != null) {
            item.setOnClickListener(this);
        }
        item = (ViewGroup) findViewById(R.id.transportTaxi);
        if (item != null) {
            item.setOnClickListener(this);
        }
        item = (ViewGroup) findViewById(R.id.transportDrive);
        if (item != null) {
            item.setOnClickListener(this);
        }
        item = (ViewGroup) findViewById(R.id.transportShuttleFlight);
        if (item != null) {
            item.setOnClickListener(this);
        }
        item = (ViewGroup) findViewById(R.id.transportShuttleTrain);
        if (item != null) {
            item.setOnClickListener(this);
        }
        item = (ViewGroup) findViewById(R.id.transportOrderFlight);
        if (item != null) {
            item.setOnClickListener(this);
        }
        item = (ViewGroup) findViewById(R.id.transportOrderTrain);
        if (item != null) {
            item.setOnClickListener(this);
        }
    }

    /**
     * Cancels the previous request before starting a new one, so two quick calls keep only the
     * second result: onLoadFinish compares the finishing task with the current delegate and
     * ignores any other.
     */
    public final void loadTransport(int poiId) {
        TaskCanceller.cancel(delegate);
        delegate = new SaTransportDelegateDC(getContext());
        delegate.setNetworkDelegateInterface(this);
        delegate.execute(String.valueOf(poiId), LocationManager.getInstance().getCurrentLocation());
    }

    /**
     * Returns the loaded model's traffic URL, or null while nothing has loaded yet.
     */
    public final String getTrafficUrl() {
        if (model == null) {
            return null;
        }
        return model.trafficUtilUrl;
    }

    @Override
    public void onClick(View v) {
        // Taps before the first load finishes are ignored, since every branch reads a URL from the
        // model.
        if (model == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.transportSubway:
                // The subway row opens a gallery holding just the subway image, given a fixed id
                // of -1.
                PoiImage image = new PoiImage(model.subwayImageUrl);
                image.id = -1;
                List<PoiImage> images = new ArrayList<PoiImage>();
                images.add(image);
                new NtGalleryActivity.Builder()
                        .setFace(NtGalleryActivity.Builder.FACE.NORMAL)
                        .setImages(images)
                        .build(getContext());
                break;
            // The remaining rows each open the in-app browser, titled with the same traffic
            // string, on the model URL that belongs to that row.
            case R.id.transportTaxi:
                CmBrowserActivity.from(
                        getContext(),
                        getResources().getString(R.string.sa_traffic),
                        model.taxiUrl);
                break;
            case R.id.transportDrive:
                CmBrowserActivity.from(
                        getContext(),
                        getResources().getString(R.string.sa_traffic),
                        model.selfDriveUrl);
                break;
            case R.id.transportShuttleFlight:
                CmBrowserActivity.from(
                        getContext(),
                        getResources().getString(R.string.sa_traffic),
                        model.carUrl);
                break;
            case R.id.transportShuttleTrain:
                CmBrowserActivity.from(
                        getContext(),
                        getResources().getString(R.string.sa_traffic),
                        model.trainUrl);
                break;
            case R.id.transportOrderFlight:
                // The tap is counted before the browser opens, for both the flight and train order
                // rows.
                TransportOrderTracker.onOrderFlightClick(getContext());
                CmBrowserActivity.from(
                        getContext(),
                        getResources().getString(R.string.sa_traffic),
                        model.orderFlightUrl);
                break;
            case R.id.transportOrderTrain:
                TransportOrderTracker.onOrderTrainClick(getContext());
                CmBrowserActivity.from(
                        getContext(),
                        getResources().getString(R.string.sa_traffic),
                        model.orderTrainUrl);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // A result from a task other than the current delegate, such as an earlier cancelled load,
        // is dropped.
        if (delegate != null && delegate.equalsTask(task)) {
            // Assigned before the null check, so a null result clears the model: taps are ignored
            // again while the rows keep their last visibility.
            model = delegate.get();
            if (model != null) {
                // Set again on every finished load: the subway row is hidden without an image.
                ViewGroup item = (ViewGroup) findViewById(R.id.transportSubway);
                if (item != null) {
                    item.setVisibility(StringUtil.isEmpty(model.subwayImageUrl) ? View.GONE : View.VISIBLE);
                }

                ViewGroup container = (ViewGroup) findViewById(R.id.transportCarContainer);
                if (container != null) {
                    // The car container is hidden for abroad results and shown otherwise.
                    container.setVisibility(model.isAbroad ? View.GONE : VISIBLE);
                }
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
    }
}
