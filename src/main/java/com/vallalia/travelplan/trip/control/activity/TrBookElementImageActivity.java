/*
 * Lets the user pick photos found in a time window and attach them either to one trip element or
 * to every element of a plan, then writes the picks into the element records. onCreate fills
 * yElementPinned with the single element named by the intent or with all elements of the plan. It
 * then computes a time range with measureBookElementImageRange, has BookElementImageHelper load
 * the images for that range and build one image model per element, and finally builds the route
 * strip and the photo grid. Grid taps, the select-all button, the two location options and route
 * spot taps all change the adapter first and then resync the status button, the location options
 * and the current spot's text. The done button calls done() to save the selections before the
 * screen finishes.
 */
package com.vallalia.travelplan.trip.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.db.imp.trip.TrBookElementDao;
import com.vallalia.travelplan.common.db.imp.trip.TrBookDao;
import com.vallalia.travelplan.common.db.imp.trip.TrBookElementModel;
import com.vallalia.travelplan.common.db.imp.trip.TrBookModel;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.travelplan.model.bean.TPElementPinned;
import com.vallalia.travelplan.travelplan.model.bean.TPPoiImage;
import com.vallalia.travelplan.travelplan.util.DateUtils;
import com.vallalia.travelplan.travelplan.util.SparseArrayUtil;
import com.vallalia.travelplan.travelplan.util.LogUtil;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.trip.adapter.TrBookElementImageAdapter;
import com.vallalia.travelplan.trip.helper.BookElementImageHelper;
import com.vallalia.travelplan.trip.helper.TrBookStatisticsHelper;
import com.vallalia.travelplan.trip.model.TrBookElementImageModel;
import com.vallalia.travelplan.trip.view.RouteSpotClickListener;
import com.vallalia.travelplan.trip.view.TrBookElementImageRouteContainer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrBookElementImageActivity extends TrBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, RouteSpotClickListener {

    /**
     * 一天的毫秒数
     */
    public static final long DAY_IN_MILLION = 24 * 60 * 60 * 1000;

    /**
     * 景点照片
     */
    private SparseArray yBookElementImageAray;
    /**
     * 景点列表
     */
    private TPElementPinned yElementPinned;
    /**
     * 景点照片
     */
    private GridView yBookElementImageGallery;
    /**
     * Created only when images exist and the grid view is found, so every handler checks it for
     * null and does nothing without it.
     */
    private TrBookElementImageAdapter yBookElementImageAdapter;
    /**
     * 路线景点
     */
    private TrBookElementImageRouteContainer yBookElementImageRouteContainer;
    /**
     * 展示的景点
     */
    private TPElementPinned yTargetElementPinned;
    /**
     * 各景点的图片数据
     */
    private TrBookElementImageModel yBookElementImageModel;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-activity context; an elementID above
     * 0 opens single-element mode, otherwise the whole plan is shown.
     */
    public static void from(final Context context, final int planID, final int elementID) {
        final Intent intent = new Intent(context, TrBookElementImageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_ELEMENT_PLAN_ID", planID);
        intent.putExtra("EXTRA_ELEMENT_ID", elementID);
        context.startActivity(intent);
    }

    /**
     * For each element model with selected images, loads the stored element row by plan and
     * element id, merges the picks into its JSON photo list and saves it; elements without
     * selections or without a row are skipped.
     */
    protected void done() {
        final TrBookElementDao yDao = new TrBookElementDao(getApplicationContext());

        boolean yUpdate = false;
        // A null model list gives size 0, so the loop body never runs.
        for (int yIndex = 0, size = yBookElementImageModel == null ? 0 : yBookElementImageModel.size(); yIndex < size;
             yIndex++) {

            final TrBookElementImageModel yModel = yBookElementImageModel.get(yIndex);
            if (yModel != null) {

                final int yImageCount = yModel.getImageSelectedArraySize();
                if (yImageCount > 0) {
                    final TrBookElementModel yElementModel = yDao.getByPlanAndElementId(yPlanID, yModel.getElementId());
                    if (yElementModel != null) {
                        // [程序化更新] 更新照片字段
                        // 1. 首次更新需要暴力清除
                        // 2. 非首次更新，新照片插入到最前
                        List<TPPoiImage> yBookElementImageArray =
                                JSON.parseArray(yElementModel.getPoiImage(), TPPoiImage.class);

                        // 1.景点没有的场景
                        if (yBookElementImageArray == null) {
                            // A null parse result means the element has no stored photos yet, so
                            // the picks start a new list.
                            yBookElementImageArray = new ArrayList<TPPoiImage>();
                        }
                        // 2.首次上传需要暴力清除
                        else if (yBookElementImageArray.size() > 0) {
                            final TPPoiImage yFirleImage = yBookElementImageArray.get(0);
                            final String yUserID =
                                    yFirleImage == null
                                            ? null : yFirleImage.getUserId();
                            // If the first stored photo has no user id or belongs to another user,
                            // the whole list is dropped and replaced by the current user's picks;
                            // if it belongs to the current user, the old photos are kept behind
                            // the new ones.
                            if (StringUtil.isEmpty(yUserID) || !yUserID.equals(
                                    UserManager.getInstance().getUserId(getApplicationContext()))) {
                                yBookElementImageArray.clear();
                            }
                        }

                        // [程序化更新] 添加选中的照片
                        for (int yIndex2 = 0; yIndex2 < yImageCount; yIndex2++) {
                            final TPPoiImage yPoiImage = new TPPoiImage();
                            yPoiImage.setSelected(true);
                            yPoiImage.setUrl(yModel.getImageSelectedWithPosition(yIndex2));
                            yPoiImage.setUserId(UserManager.getInstance().getUserId(getApplicationContext()));
                            yPoiImage.setUserName(UserManager.getInstance().getUserName(getApplicationContext()));
                            // Inserting each pick at index 0 reverses selection order: picks p0,
                            // p1, p2 end up as [p2, p1, p0, ...kept photos].
                            yBookElementImageArray.add(0, yPoiImage);
                        }

                        // The command value is appended before the row is saved, together with the
                        // re-serialized photo list.
                        yElementModel.appendCommand(4);
                        yElementModel.setPoiImage(JSON.toJSONString(yBookElementImageArray));
                        yDao.insertOrUpdate(yElementModel);

                        yUpdate = true;
                    }
                }
            }
        }


        // [程序化更新] 更新book表的local_utime
        if (yUpdate) {
            // Runs once for the whole batch, and only if at least one element row was written.
            new TrBookDao(getApplicationContext()).updateLocalUTime(yPlanID, System.currentTimeMillis());
        }
    }

    /**
     * 景点图片显示
     */
    protected void ininBookElementImageGallery() {

        // With no images the mask stays up and the grid gets no adapter, so later clicks are
        // ignored.
        if (SparseArrayUtil.isEmpty(yBookElementImageAray)) {
            setLoadingMaskViewVisible(true);
        }
        else {

            setLoadingMaskViewVisible(false);

            yBookElementImageGallery = (GridView) findViewById(R.id.yBookElementImageGallery);
            if (yBookElementImageGallery != null && yBookElementImageModel != null) {
                yBookElementImageAdapter = new TrBookElementImageAdapter(getApplicationContext(), yBookElementImageAray);
                // The grid starts on the first element's model, and the location options are set
                // for that same model.
                yBookElementImageAdapter.resetBookElementImageWithModel(yBookElementImageModel.get(0));
                yBookElementImageGallery.setAdapter(yBookElementImageAdapter);
                yBookElementImageGallery.setOnItemClickListener(this);
                setBookElementImageGPS(yBookElementImageModel.get(0));
            }
        }
    }

    /**
     * 初始化路线景点
     */
    protected void initBookElementImageRoute() {

        // In single-element mode with a poi the route strip's parent is hidden, so no spot clicks
        // arrive; otherwise the strip gets the full model list and this activity as its click
        // listener.
        yBookElementImageRouteContainer = (TrBookElementImageRouteContainer) findViewById(
                R.id.yBookElementImageRouteContainer);
        if (yBookElementImageRouteContainer != null) {
            if (yTargetElementPinned != null && yTargetElementPinned.getPoi() != null) {
                ((ViewGroup) yBookElementImageRouteContainer.getParent()).setVisibility(View.GONE);
            }
            else {
                yBookElementImageRouteContainer.setOnImageRouteSpotClick(this);
                yBookElementImageRouteContainer.setRouteSpot(yBookElementImageModel);
            }
        }
    }

    /**
     * 请求时间范围
     */
    protected void measureBookElementImageRange(final long[] range) {

        // Today at 00:00:00 local time serves as the boundary between past and future; range[0]
        // receives the window start and range[1] its end, both in milliseconds.
        final Date yToday = new Date();
        yToday.setHours(0);
        yToday.setMinutes(0);
        yToday.setSeconds(0);

        if (yTargetElementPinned != null) {

            // [定制化逻辑] 展示未来的景点
            if (yTargetElementPinned.getDate() > yToday.getTime()) {
                range[0] = yToday.getTime() - DAY_IN_MILLION;
                range[1] = new Date().getTime();
            }
            // [定制化逻辑] 展示历史的景点
            else {
                // Past element dated D: a three-day window [D - 1 day, D + 2 days].
                final Date yDate = new Date(yTargetElementPinned.getDate());
                range[0] = yDate.getTime() - DAY_IN_MILLION;
                range[1] = yDate.getTime() + 2 * DAY_IN_MILLION;
            }
        }
        else {

            // Batch mode bases the window on the book's start time and route days; if no book row
            // exists, range is left as it was passed in.
            final TrBookModel yBookModel = new TrBookDao(getApplicationContext()).getByPlanId(yPlanID);
            if (yBookModel != null) {
                // Trip still running or ahead (start + routeDays days after today's midnight):
                // window from one day before the earlier of today and the start, up to now.
                if (yBookModel.getsTime() + yBookModel.getRouteDays() * DAY_IN_MILLION > yToday.getTime()) {
                    range[0] = Math.min(yToday.getTime(), yBookModel.getsTime()) - DAY_IN_MILLION;
                    range[1] = new Date().getTime();
                }
                else {
                    // Finished trip starting at S with routeDays 3: range[0] = S - 1 day and
                    // range[1] = range[0] + 5 days = S + 4 days.
                    range[0] = yBookModel.getsTime() - DAY_IN_MILLION;
                    range[1] = range[0] + ((long) yBookModel.getRouteDays() + 2) * DAY_IN_MILLION;
                }
            }
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // Selections are saved before the screen closes.
            case R.id.yBookElementImageDone: {
                done();
                finish();
                break;
            }
            // Toggles every image of the current element only when the grid has items; the
            // button's selected state before the tap decides the direction, so a selected button
            // clears and an unselected one selects all.
            case R.id.yBookElementImageStatus: {
                if (yBookElementImageAdapter != null && yBookElementImageAdapter.getCount() > 0) {
                    yBookElementImageAdapter.setBookElementImageSelectedOrNot(!view.isSelected());
                    setBookElementImageStatus(!view.isSelected());
                    setBookElementImageRouteSpotText(yBookElementImageAdapter.getBookElementImageModel());
                    if (yBookElementImageRouteContainer != null) {
                        yBookElementImageRouteContainer.setSelection();
                    }
                }
                break;
            }
            case R.id.yBookElementImageGPSElement:
            case R.id.yBookElementImageGPSOther: {
                // A tap on the option that is already selected is ignored; setUseLocation returns
                // the new select-all state, and the button is disabled when the filtered grid is
                // empty.
                if (!view.isSelected() && yBookElementImageAdapter != null) {
                    final boolean isElementSelected = view.getId() == R.id.yBookElementImageGPSElement;
                    final ViewGroup yLocationElement = (ViewGroup) findViewById(R.id.yBookElementImageGPSElement);
                    final ViewGroup yLocationOther = (ViewGroup) findViewById(R.id.yBookElementImageGPSOther);
                    setBookElementImageStatus(
                            yBookElementImageAdapter.setUseLocation(isElementSelected, yLocationElement,
                                    yLocationOther));
                    setBookElementImageStatusEnabled(yBookElementImageAdapter.getCount() > 0);
                    if (yBookElementImageRouteContainer != null) {
                        yBookElementImageRouteContainer.setSelection();
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tr_book_element_image);
        setOnClickListener(R.id.yBookElementImageDone, this);
        setOnClickListener(R.id.yBookElementImageStatus, this);
        setOnClickListener(R.id.yBookElementImageGPSElement, this);
        setOnClickListener(R.id.yBookElementImageGPSOther, this);

        // The list is created empty before elements are added to it or loaded into it.
        yElementPinned = new TPElementPinned();
        yElementPinned.create();
        final TrBookElementDao yBookElementDao = new TrBookElementDao(getApplicationContext());


        // A positive element id selects single-element mode, and the title string is chosen to
        // match.
        dbId = getIntentIntValue("EXTRA_ELEMENT_ID");
        setNaviTitle(Integer.valueOf(dbId > 0 ? R.string.bk_hint_image_title : R.string.bk_hint_image_title_batch));
        if (dbId > 0) {
            yTargetElementPinned = yBookElementDao.getById(dbId);
            // The position is registered with the current size as index, before add, so it maps to
            // the entry that is about to be appended.
            yElementPinned.putPosition(yElementPinned.size(), yTargetElementPinned.getDayOrder());
            yElementPinned.add(yTargetElementPinned);
            TrBookStatisticsHelper.recordElementImageOpen(getApplicationContext(),
                    yTargetElementPinned.getPoi());  //统计（景点插图）
        }
        else {
            yBookElementDao.loadPlanElements(yPlanID, yElementPinned);
            TrBookStatisticsHelper.recordPlanOpen(getApplicationContext(), yPlanID);
        }

        // The window must be known before loadImages, which receives it.
        final long[] yTimeRange = new long[2];
        measureBookElementImageRange(yTimeRange);
        LogUtil.d("%s::::%s", DateUtils.format(yTimeRange[0], "yyyy-MM-dd HH:mm:ss"),
                DateUtils.format(yTimeRange[1], "yyyy-MM-dd HH:mm:ss"));

        yBookElementImageAray = new SparseArray();
        BookElementImageHelper.loadImages(getApplicationContext(), yTimeRange, yBookElementImageAray);

        yBookElementImageModel = new TrBookElementImageModel();
        yBookElementImageModel.create();
        BookElementImageHelper.fillModel(yBookElementImageModel, yElementPinned, getApplicationContext());

        // The route strip is set up before the gallery.
        initBookElementImageRoute();
        ininBookElementImageGallery();
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        if (yBookElementImageAdapter != null) {
            final TPPoiImage yPoiImage = yBookElementImageAdapter.getItem(position);
            if (yPoiImage != null) {
                // Flips the tapped image's selection; the adapter then records the check, and
                // setImageModelWithSelectedImage returns the state for the select-all button.
                yPoiImage.setSelected(!yPoiImage.isSelected());
                yBookElementImageAdapter.setBookElementImageChecked(position);
                setBookElementImageStatus(yBookElementImageAdapter.setImageModelWithSelectedImage(yPoiImage));
                final View yCheckedView = view.findViewById(R.id.yBookElementImageCheckedView);
                if (yCheckedView != null) {
                    // The check mark is toggled directly on the tapped cell, without redrawing the
                    // grid.
                    yCheckedView.setVisibility(yPoiImage.isSelected() ? View.VISIBLE : View.GONE);
                }
                setBookElementImageRouteSpotText(yBookElementImageAdapter.getBookElementImageModel());
                if (yBookElementImageRouteContainer != null) {
                    yBookElementImageRouteContainer.setSelection();
                }
            }
        }
    }

    @Override
    public void onSpotClick(final int position) {
        if (yBookElementImageAdapter != null) {
            // Switches the grid to the element at this spot; the returned flag drives the
            // select-all button, and notifyDataSetChanged redraws the grid with the new images.
            final boolean isSelected = yBookElementImageAdapter.resetBookElementImageWithModel(
                    yBookElementImageModel.get(position));
            yBookElementImageAdapter.notifyDataSetChanged();
            setBookElementImageStatus(isSelected);
            setBookElementImageGPS(yBookElementImageAdapter.getBookElementImageModel());
            setBookElementImageStatusEnabled(yBookElementImageAdapter.getCount() > 0);
        }
    }

    @Override
    public void release() {
        super.release();
        // Listeners set in onCreate are cleared after the base release runs.
        setOnClickListener(R.id.yBookElementImageDone, null);
        setOnClickListener(R.id.yBookElementImageStatus, null);
        setOnClickListener(R.id.yBookElementImageGPSElement, null);
        setOnClickListener(R.id.yBookElementImageGPSOther, null);
    }

    /**
     * 设置景点照片
     */
    protected void setBookElementImageGPS(final TrBookElementImageModel yImageModel) {

        // 景点没有定位照片时隐藏景点定位选项，选中其他位置
        final boolean isSelected;
        final ViewGroup yLocationElement = (ViewGroup) findViewById(R.id.yBookElementImageGPSElement);
        if (yLocationElement != null) {
            // True means the model is null or has no photos with an element location; the element
            // option is then hidden and "other" is selected. If the element view is missing,
            // "other" is selected as well.
            isSelected = yImageModel == null || yImageModel.getImagePositionArray(true).size() == 0;
            yLocationElement.setVisibility(isSelected ? View.GONE : View.VISIBLE);
            yLocationElement.setSelected(!isSelected);
            // The option's first child is used as the label for the element name.
            final TextView yElementNameView = (TextView) yLocationElement.getChildAt(0);
            if (yElementNameView != null && yImageModel != null) {
                yElementNameView.setText(yImageModel.getElementName());
            }
        }
        else {
            isSelected = true;
        }

        final ViewGroup yLocationOther = (ViewGroup) findViewById(R.id.yBookElementImageGPSOther);
        if (yLocationOther != null) {
            yLocationOther.setSelected(isSelected);
        }
    }

    /**
     * 设置路线的名称
     */
    protected void setBookElementImageRouteSpotText(final TrBookElementImageModel bookElementImageModel) {
        if (yBookElementImageRouteContainer != null && bookElementImageModel != null) {
            final ViewGroup yBookElementImageRouteContainerView = (ViewGroup) yBookElementImageRouteContainer
                    .getChildAt(0);
            // The strip's first child holds one child per spot, and the current position is
            // bounds-checked before that spot's first child gets the new text.
            if (yBookElementImageRouteContainerView != null
                    && yBookElementImageRouteContainerView.getChildCount() > yBookElementImageRouteContainer
                    .getCurrentPosition()) {
                final ViewGroup yRouteContainerView = (ViewGroup) yBookElementImageRouteContainerView.getChildAt(
                        yBookElementImageRouteContainer.getCurrentPosition());
                if (yRouteContainerView != null) {
                    yBookElementImageRouteContainer.setRouteSpotTextView((TextView) yRouteContainerView.getChildAt(0),
                            bookElementImageModel);
                }
            }
        }
    }

    /**
     * When selected, the button shows the clear hint; otherwise it shows the select-all hint.
     */
    protected void setBookElementImageStatus(final boolean isSelected) {
        final TextView yImageStatus = (TextView) findViewById(R.id.yBookElementImageStatus);
        if (yImageStatus != null) {
            yImageStatus.setSelected(isSelected);
            yImageStatus.setText(isSelected ?
                    R.string.bk_hint_image_clear : R.string.bk_hint_image_all);
        }
    }

    /**
     * Disabling also resets the text to the select-all hint, while enabling leaves the current
     * text alone.
     */
    protected void setBookElementImageStatusEnabled(boolean status) {
        final TextView yImageStatus = (TextView) findViewById(R.id.yBookElementImageStatus);
        if (yImageStatus != null) {
            if (!status) {
                yImageStatus.setText(R.string.bk_hint_image_all);
            }
            yImageStatus.setEnabled(status);
        }
    }
}
