/*
 * Renders a sequence of BkLandElementModel entries as full-height rows of a book preview, each
 * inflated from one layout whose first three children are alternative panels. getView picks the
 * panel from item.type. Type 0 shows panel 1 with title and memo, type 1 shows panel 2 with an
 * image, and types 2 to 5 share panel 0 as a header. The matching land* method then fills that
 * panel. The row height is computed once in the constructor, and the width comes from each item.
 * release cancels any pending work tied to the model through TaskCanceller.
 */
package com.vallalia.travelplan.travelplan.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.common.util.DateFormatUtility;
import com.vallalia.travelplan.common.util.ImageLoader;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.travelplan.model.BkLandElementModel;
import com.vallalia.travelplan.travelplan.view.AutoLoadImageView;

public class BkLandElementListAdapter extends BaseAdapter implements Releasable {

    /**
     * Fixed row height in pixels: screen height minus 8dp minus the status bar. For example, on a
     * 1920px screen at density 3 with a 72px status bar this is 1920 - 24 - 72 = 1824.
     */
    private int yConvertViewParamHeight;
    /**
     * Captured once at construction, so a change in offline availability afterwards does not
     * switch how landImage loads pictures.
     */
    private boolean offlineOnCreate;

    private Context context;
    private int book;
    private BkLandElementModel bkLandElementModel;

    @Override
    public void release() {
        TaskCanceller.cancel(bkLandElementModel);
    }

    public BkLandElementListAdapter(Context context, BkLandElementModel model, int book) {
        this.context = context;
        this.bkLandElementModel = model;
        this.book = book;
        this.offlineOnCreate = ImageLoader.isOfflineAvailable(context, book);

        yConvertViewParamHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        yConvertViewParamHeight = DeviceInfo.getScreenHeight() - yConvertViewParamHeight;
        yConvertViewParamHeight = yConvertViewParamHeight - DeviceInfo.getStatusBarHeight(context.getResources());
    }

    @Override
    public int getCount() {
        // A null model yields an empty list rather than an exception.
        return bkLandElementModel == null ? 0 : bkLandElementModel.size();
    }

    @Override
    public BkLandElementModel getItem(int position) {
        return bkLandElementModel == null ? null : bkLandElementModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps whatever the previous item set, so each branch below must reset
        // every field it shows. landContainer also hides the panels this type does not use.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bk_element_land_adapter, null);
        }

        BkLandElementModel item = getItem(position);
        if (item != null) {
            switch (item.type) {
                case 0:
                    landContainer(convertView, 1);
                    landElement(convertView, item);
                    break;
                case 1:
                    landContainer(convertView, 2);
                    landImage(convertView, item);
                    break;
                case 2:
                    landContainer(convertView, 0);
                    landPreface(convertView, item);
                    break;
                case 3:
                    landContainer(convertView, 0);
                    landCollect(convertView, item);
                    break;
                case 4:
                    landContainer(convertView, 0);
                    landDate(convertView, item);
                    break;
                case 5:
                    landContainer(convertView, 0);
                    landEnd(convertView, item);
                    break;
            }

            // Size is applied after the content. Height is the same for every row, while width
            // varies per item.
            ViewGroup.LayoutParams params = getLayoutParams(convertView);
            params.width  = item.width;
            params.height = yConvertViewParamHeight;
            convertView.setLayoutParams(params);
        }

        return convertView;
    }

    protected void landPreface(View convertView, BkLandElementModel model) {
        TextView headerDay = (TextView)convertView.findViewById(R.id.headerDay);
        if (headerDay != null) {
            headerDay.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            headerDay.setText(context.getString(R.string.bkPreface));
        }

        TextView headerDate = (TextView)convertView.findViewById(R.id.headerDate);
        if (headerDate != null) {
            headerDate.setText(null);
        }
    }

    protected void landCollect(View convertView, BkLandElementModel model) {
        TextView headerDay = (TextView)convertView.findViewById(R.id.headerDay);
        if (headerDay != null) {
            headerDay.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            headerDay.setText(context.getString(R.string.bkElementCollect));
        }

        TextView headerDate = (TextView)convertView.findViewById(R.id.headerDate);
        if (headerDate != null) {
            headerDate.setText(null);
        }
    }

    protected void landDate(View convertView, BkLandElementModel model) {
        TextView headerDay = (TextView)convertView.findViewById(R.id.headerDay);
        if (headerDay != null) {
            headerDay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bk_land_day_order, 0, 0, 0);
            // dayOrder is zero-based, so dayOrder 0 is shown as day 1.
            headerDay.setText(context.getString(R.string.peListDay, model.dayOrder + 1));
        }

        TextView headerDate = (TextView)convertView.findViewById(R.id.headerDate);
        if (headerDate != null) {
            headerDate.setText(DateFormatUtility.format(model.date, context.getString(R.string.peListDate)));
        }
    }

    protected void landEnd(View convertView, BkLandElementModel model) {
        TextView headerDay = (TextView)convertView.findViewById(R.id.headerDay);
        if (headerDay != null) {
            headerDay.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            headerDay.setText(null);
        }

        TextView headerDate = (TextView)convertView.findViewById(R.id.headerDate);
        if (headerDate != null) {
            headerDate.setText(null);
        }
    }

    protected void landElement(View convertView, BkLandElementModel model) {
        TextView bodyTitle = (TextView)convertView.findViewById(R.id.bodyTitle);
        if (bodyTitle != null) {
            bodyTitle.setText(model.title);
            bodyTitle.setCompoundDrawablesWithIntrinsicBounds(model.avatar, 0, 0, 0);
        }

        String memo = model.memo;
        TextView bodyMemo = (TextView)convertView.findViewById(R.id.bodyMemo);
        if (bodyMemo != null) {
            bodyMemo.setText(memo);
        }

        ImageView bodyMemoExtra = (ImageView)convertView.findViewById(R.id.bodyMemoExtra);
        if (bodyMemoExtra != null) {
            // The extra indicator appears only for memos of 180 characters or more. A
            // 179-character memo keeps it hidden.
            bodyMemoExtra.setVisibility(memo == null || memo.length() < 180 ? View.GONE : View.VISIBLE);
        }
    }

    protected void landImage(View convertView, BkLandElementModel model) {
        AutoLoadImageView bodyImage = (AutoLoadImageView)convertView.findViewById(R.id.bodyImage);
        if (bodyImage != null) {
            // An empty URL clears any recycled bitmap before showing the placeholder drawable.
            if (StringUtil.isEmpty(model.imageUrl)) {
                bodyImage.setImageBitmap(null);
                bodyImage.setImageResource(R.drawable.atom_gl_camel);
            } else if (!model.imageUrl.equals(bodyImage.getTag())) {
                // Offline mode reads through ImageLoader for this book. Otherwise the old bitmap
                // is cleared and a 1600x1600 resized remote image is requested.
                if (offlineOnCreate) {
                    new ImageLoader(context, book).load(model.imageUrl, bodyImage);
                } else {
                    bodyImage.setImageBitmap(null);
                    bodyImage.loadResizedUrl(model.imageUrl, "1600x1600");
                }
            }
        }

        TextView bodyImageDesc = (TextView)convertView.findViewById(R.id.bodyImageDesc);
        if (bodyImageDesc != null) {
            // The caption is hidden when the memo is empty, but the text is still set, so a
            // recycled row never keeps an old caption.
            bodyImageDesc.setVisibility(StringUtil.isEmpty(model.memo) ? View.GONE : View.VISIBLE);
            bodyImageDesc.setText(model.memo);
        }
    }

    /**
     * Requires convertView to be a ViewGroup with at least three children. Exactly the child at
     * visibleChildIndex becomes visible, and the other two are GONE.
     */
    protected void landContainer(View convertView, int visibleChildIndex) {
        for (int index = 0; index < 3; index ++) {
            View child = ((ViewGroup)convertView).getChildAt(index);
            child.setVisibility(visibleChildIndex == index ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The fallback size is only a placeholder, because getView overwrites both width and height
     * right after this call.
     */
    protected ViewGroup.LayoutParams getLayoutParams(View convertView) {
        return convertView.getLayoutParams() == null ?
                new ViewGroup.LayoutParams(0, DeviceInfo.getScreenHeight()) :
                    convertView.getLayoutParams();
    }
}
