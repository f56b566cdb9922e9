/*
 * Binds a horizontal list of travel-plan elements, one element per item. Each item's layout holds
 * three alternative child containers, and getView shows exactly one of them by element type: type
 * 2 gets a title and memo, type 3 gets an image with a caption, and types 1 and 4 get a day or
 * collection header with a date. Every bound item takes its width from its element and a shared
 * height computed once in the constructor. While binding, getView also rewrites an optional
 * floating day label, passed in through setFloatDayOrder, so that label shows the element bound
 * last. Images come from local plan files for offline plans and otherwise from a cached network
 * load.
 */
package com.vallalia.travelplan.travelplan.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ScreenUtil;
import com.vallalia.travelplan.travelplan.delegate.dc.TPImage301DelegeteDC;
import com.vallalia.travelplan.travelplan.model.bean.TPHoriElementModel;
import com.vallalia.travelplan.travelplan.util.DateUtils;
import com.vallalia.travelplan.travelplan.util.DisplayUtil;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.travelplan.util.TPQtpFileUtility;

public class TPHoriGlobalElementAdapter extends BaseAdapter implements Releasable {

    private TPHoriElementModel yHoriElementModel;

    /**
     * Optional label outside the list; it stays null until setFloatDayOrder is called, and until
     * then getView skips updating it.
     */
    private TextView yHoriGlobalFloatDayOrder;

    private Context context;

    private int yPlanID;

    private int yConvertViewParamHeight;

    /**
     * Read once in the constructor from the plan ID, so it decides the image source for the
     * adapter's whole lifetime.
     */
    private boolean isOffLineTravelPlan;

    public TPHoriGlobalElementAdapter(Context context, TPHoriElementModel yHoriElementModel, int yPlanID) {

        this.context = context;
        this.yHoriElementModel = yHoriElementModel;

        this.yPlanID = yPlanID;
        this.isOffLineTravelPlan = DisplayUtil.isOffLineTravelPlan(context, yPlanID);

        // item height: screen height minus an 8dp margin minus the status bar
        this.yConvertViewParamHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, context.getResources().getDisplayMetrics());
        // For example, a 1920px screen at density 3 gives 8dp = 24px and 1920 - 24 = 1896, and a
        // 72px status bar then leaves 1824px.
        this.yConvertViewParamHeight = ScreenUtil.getScreenHeight() - yConvertViewParamHeight;
        this.yConvertViewParamHeight = yConvertViewParamHeight - ScreenUtil.getStatusBarHeight(context.getResources());
    }

    /**
     * Expects view to be a ViewGroup whose first three children are the alternative containers.
     * The child at index selected becomes visible and the other two are removed from layout, so a
     * value outside 0 to 2 hides all three.
     */
    protected void adapterContainer(View view, int selected) {
        for (int i = 0; i < 3; i++) {
            ((ViewGroup) view).getChildAt(i).setVisibility(selected == i ? View.VISIBLE : View.GONE);
        }
    }

    protected void adapterImage(View view, TPHoriElementModel element) {
        if (element != null && !StringUtil.isEmpty(element.getImageUrl())) {

            ImageView yHoriGlobalAdapterImageView = (ImageView) view.findViewById(R.id.yHoriGlobalAdapterImageView);
            if (yHoriGlobalAdapterImageView != null) {
                // The tag holds the URL last requested for this view, so a recycled view bound to
                // the same URL is not reloaded. The offline branch clears the tag, so those
                // images are read again on every bind.
                if (!element.getImageUrl().equals(yHoriGlobalAdapterImageView.getTag())) {
                    yHoriGlobalAdapterImageView.setImageBitmap(null);
                    // Offline plans read images whose name matches the plan file pattern
                    // synchronously from the plan's local files, and the file utility is released
                    // right after that single read.
                    if (this.isOffLineTravelPlan && TPQtpFileUtility.matcherImageName(element.getImageUrl())) {
                        yHoriGlobalAdapterImageView.setTag(null);
                        TPQtpFileUtility fileUtility = new TPQtpFileUtility(context, yPlanID);
                        Bitmap imgBitmap = fileUtility.getImgDataToBitmap(element.getImageUrl());
                        if (imgBitmap != null) {
                            yHoriGlobalAdapterImageView.setImageBitmap(imgBitmap);
                        }
                        ReleaseUtil.release(fileUtility);

                    } else {
                        // Online path: the tag is set before the asynchronous delegate starts, so
                        // rebinding the same URL while it loads does not start a second request.
                        yHoriGlobalAdapterImageView.setImageBitmap(null);
                        yHoriGlobalAdapterImageView.setTag(element.getImageUrl());
                        TPImage301DelegeteDC yDelegete = new TPImage301DelegeteDC(context);
                        yDelegete.setUseCache(true);
                        yDelegete.setZoom(false);
                        yDelegete.setImageView(yHoriGlobalAdapterImageView);
                        yDelegete.execute(element.getImageUrl());
                    }
                }
            }

        } else {
            // No URL: clear both the bitmap and the tag so a recycled view does not keep a
            // previous element's image and a later URL always triggers a load.
            ImageView yHoriGlobalAdapterImageView = (ImageView) view.findViewById(R.id.yHoriGlobalAdapterImageView);
            if (yHoriGlobalAdapterImageView != null) {
                yHoriGlobalAdapterImageView.setImageBitmap(null);
                yHoriGlobalAdapterImageView.setTag(null);
            }
        }
        TextView yHoriGlobalAdapterImageDesc = (TextView) view.findViewById(R.id.yHoriGlobalAdapterImageDesc);
        if (yHoriGlobalAdapterImageDesc != null) {
            yHoriGlobalAdapterImageDesc.setVisibility(StringUtil.isEmpty(element.getMemo()) ? View.GONE : View.VISIBLE);
            yHoriGlobalAdapterImageDesc.setText(element.getMemo());
        }
    }

    protected void adapterTheDate(View view, TPHoriElementModel element) {
        TextView yHoriGlobalAdapterDayOrder = (TextView) view.findViewById(R.id.yHoriGlobalAdapterDayOrder);
        if (yHoriGlobalAdapterDayOrder != null) {
            // Type 1 is a day header with the day icon on the left. Day orders are zero-based, so
            // a day order of 0 is shown as day 1. Every other type routed here shows the
            // collection label with no icon.
            if (element.getType() == 1) {
                yHoriGlobalAdapterDayOrder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tp_hori_adapter_day_order, 0, 0, 0);
                yHoriGlobalAdapterDayOrder.setText(context.getString(R.string.tp_element_list_header_date_short, element.getDayOrder() + 1));
            } else {
                yHoriGlobalAdapterDayOrder.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                yHoriGlobalAdapterDayOrder.setText(context.getString(R.string.tp_poi_collect));
            }
        }
        TextView yHoriGlobalAdapterDate = (TextView) view.findViewById(R.id.yHoriGlobalAdapterDate);
        if (yHoriGlobalAdapterDate != null) {
            yHoriGlobalAdapterDate.setText(DateUtils.format(element.getDate(), context.getString(R.string.tp_date_format_2)));
        }
    }

    protected void adapterTitleAndMemo(View view, TPHoriElementModel element) {
        TextView yHoriGlobalAdapterTitle = (TextView) view.findViewById(R.id.yHoriGlobalAdapterTitle);
        if (yHoriGlobalAdapterTitle != null) {
            yHoriGlobalAdapterTitle.setText(element.getTitle());
            // The avatar is a drawable resource ID; 0 leaves the title without a left drawable.
            yHoriGlobalAdapterTitle.setCompoundDrawablesWithIntrinsicBounds(element.getAvatar(), 0, 0, 0);
        }
        TextView yHoriGlobalAdapterMemo = (TextView) view.findViewById(R.id.yHoriGlobalAdapterMemo);
        if (yHoriGlobalAdapterMemo != null) {
            yHoriGlobalAdapterMemo.setVisibility(StringUtil.isEmpty(element.getMemo()) ? View.GONE : View.VISIBLE);
            yHoriGlobalAdapterMemo.setText(element.getMemo());
        }
    }


    @Override
    public int getCount() {
        return yHoriElementModel == null ? 0 : yHoriElementModel.size();
    }

    @Override
    public TPHoriElementModel getItem(int position) {
        return yHoriElementModel == null ? null : yHoriElementModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Views inflated without a parent have no layout params yet, so a new set is made here;
     * getView overwrites both width and height before applying them.
     */
    protected ViewGroup.LayoutParams getLayoutParams(View convertView) {
        return convertView.getLayoutParams() == null ? new ViewGroup.LayoutParams(0, ScreenUtil.getScreenHeight()) : convertView.getLayoutParams();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater yInflater = LayoutInflater.from(context);
            // Inflated without a parent, so the layout root yields no layout params and
            // getLayoutParams has to supply them.
            convertView = yInflater.inflate(R.layout.tp_hori_global_list_adapter, null);
        }
        TPHoriElementModel yHoriElement = getItem(position);
        if (yHoriElement != null) {
            if (yHoriGlobalFloatDayOrder != null) {
                String yDayOrderTitle = context.getString(R.string.tp_element_list_header_date_short, yHoriElement.getDayOrder() + 1);
                // Type 4 or a negative day order means a collected point rather than a day, so the
                // floating label shows the collection text instead of day N.
                if (yHoriElement.getType() == 4 || yHoriElement.getDayOrder() < 0) {
                    yDayOrderTitle = context.getString(R.string.tp_poi_collect);
                }
                yHoriGlobalFloatDayOrder.setText(yDayOrderTitle);
            }
            // Only types 1 to 4 change the containers; any other type keeps the visibility and
            // content from the view's previous binding but is still sized below.
            switch (yHoriElement.getType()) {
                case 2:
                    adapterContainer(convertView, 1);
                    adapterTitleAndMemo(convertView, yHoriElement);
                    break;
                case 3:
                    adapterContainer(convertView, 2);
                    adapterImage(convertView, yHoriElement);
                    break;
                case 1:
                case 4:
                    adapterContainer(convertView, 0);
                    adapterTheDate(convertView, yHoriElement);
                    break;
                default:
                    break;
            }
            ViewGroup.LayoutParams yLayoutParams = getLayoutParams(convertView);
            // Width comes from each element, and height is the shared value from the constructor.
            yLayoutParams.width = yHoriElement.getWidth();
            yLayoutParams.height = yConvertViewParamHeight;
            convertView.setLayoutParams(yLayoutParams);
        }

        return convertView;
    }

    public void setFloatDayOrder(TextView yFloatDayOrder) {
        this.yHoriGlobalFloatDayOrder = yFloatDayOrder;
    }

    @Override
    public void release() {
        this.context = null;
        ReleaseUtil.release(yHoriElementModel);
        yHoriElementModel = null;
    }
}
