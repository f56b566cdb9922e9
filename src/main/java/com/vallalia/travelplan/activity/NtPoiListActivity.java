/*
 * Shows a scrollable list of points of interest for a book, loaded once in onCreate by a network
 * call whose result reaches PoiListSuccessAction or PoiListErrorAction on the main thread.
 * PoiListHolder binds each row and draws a type header only where the type changes from the
 * previous row. Tapping a row opens PoiMainFragment with a PoiValue built from the tapped item and
 * the activity's book.
 */
package com.vallalia.travelplan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.BaseViewHolder;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.holder.ViewHolderLayout;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiTypeHelper;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.io.File;

// 到点列表
public class NtPoiListActivity extends CmBaseActivity implements ItemClickListener {
    /**
     * Starts this screen from another activity and passes the book id as an int extra under the
     * key EXTRA_BOOK_ID.
     */
    public static void from(CmBaseActivity from, int bkId) {
        Intent i = new Intent(from, NtPoiListActivity.class);
        i.putExtra("EXTRA_BOOK_ID", bkId);
        from.startActivity(i);
    }

    @ViewInject(R.id.poiListContainer)
    protected RecyclerView poiListContainer;

    protected PoiListAdapter poiListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_bk_poi_list);
        pSetTitleBar(getString(R.string.atom_gl_bkPoiList), false);

        // The adapter is kept in a field so that onItemClick can look up the tapped item by its
        // position.
        poiListContainer.setAdapter(poiListAdapter = new PoiListAdapter());
        poiListContainer.setLayoutManager(new LinearLayoutManager(TravelApplication.getInstance()));
        // The touch listener sends taps and long presses back to onItemClick and onItemLongPress
        // on this activity.
        poiListContainer.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), this));
        pShowStateMasker(5);

        // ioToMain runs the request off the main thread and delivers the result on it, so the
        // actions can touch views. Both actions get this activity.
        HttpMethods.NT().postBookPoiList(book, null).compose(RxSchedulers.ioToMain()).subscribe(new PoiListSuccessAction(this), new PoiListErrorAction(this));
    }

    @Override
    public void onItemClick(View view, int position) {
        APoi poi = poiListAdapter.getItem(position);
        // The null check means a position with no item opens nothing.
        if (poi != null) {
            PoiValue value = new PoiValue(poi.getPoiId());
            value.book = book;
            value.poiFrom = 4;
            value.apiFrom = "travelnote";
            PoiMainFragment.from(this, value);
        }
    }

    @Override
    public void onItemLongPress(View view, int position) {
    }

    @ViewHolderLayout(R.layout.atom_gl_nt_poi_list_adapter)
    static class PoiListHolder extends BaseViewHolder<APoi> {
        @ViewInject(R.id.headerContainer)
        protected ViewGroup headerContainer;
        @ViewInject(R.id.headerTitle)
        protected TextView headerTitle;

        @ViewInject(R.id.bodyDivider)
        protected View bodyDivider;
        @ViewInject(R.id.bodyAvatar)
        protected SimpleDraweeView bodyAvatar;
        @ViewInject(R.id.bodyTitle)
        protected TextView bodyTitle;
        @ViewInject(R.id.bodySubTitle)
        protected TextView bodySubTitle;
        @ViewInject(R.id.bodyPrice)
        protected TextView bodyPrice;

        public PoiListHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(Context context, int pos, APoi current, APoi last, APoi next) {
            // A header shows for the first row and wherever the type differs from the previous
            // row. For types [2, 2, 5], headers appear at positions 0 and 2. This assumes the list
            // arrives grouped by type.
            if (last == null || last.getPoiType() != current.getPoiType()) {
                headerContainer.setVisibility(View.VISIBLE);
                headerTitle.setText(PoiTypeHelper.getTypeName(current.getPoiType()));
                headerTitle.setCompoundDrawablesWithIntrinsicBounds(getIconByPoiType(current.getPoiType()), 0, 0, 0);

            } else {
                // Recycled holders can carry a visible header from an earlier row, so it is hidden
                // explicitly.
                headerContainer.setVisibility(View.GONE);
            }

            ImageLoader.load(current.imageUrl, bodyAvatar);

            bodyTitle.setText(context.getString(R.string.atom_gl_bkPoiListTitle, current.title(context.getResources()), current.cityName));
            SpannableStringBuilder subTitle = new SpannableStringBuilder();
            if (current.commentScore > 0) {
                subTitle.append(context.getString(R.string.atom_gl_bkPoiListScore, current.commentScore));

                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.atom_gl_blue));
                // The blue span covers only the score text. It is set before anything else is
                // appended, and EXCLUSIVE_EXCLUSIVE keeps later appends from widening it.
                subTitle.setSpan(span, 0, subTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (current.commentCount > 0) {
                if (subTitle.length() > 0) {
                    // The separator is added only when a score precedes it, so a row with only
                    // comments has no leading slash. With both values zero, the subtitle stays
                    // empty.
                    subTitle.append(File.separator);

                }
                subTitle.append(context.getString(R.string.atom_gl_bkPoiListComment, current.commentCount));
            }
            bodySubTitle.setText(subTitle);

            if (current.priceNumber > 0) {
                SpannableString price = new SpannableString(context.getString(R.string.atom_gl_bkPoiListPrice, current.priceNumber));

                RelativeSizeSpan span = new RelativeSizeSpan(1.5F);
                // Characters from index 1 up to the second-to-last are enlarged 1.5 times, and the
                // final character is greyed. For a six-character string, indices 1 to 4 grow and
                // index 5 turns grey. The formatted text must have at least two characters for
                // these ranges to be valid.
                price.setSpan(span, 1, price.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan span2 = new ForegroundColorSpan(context.getResources().getColor(R.color.atom_gl_grey));
                price.setSpan(span2, price.length() - 1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                bodyPrice.setText(price);
            } else {
                // Clearing the price stops a recycled row from showing the previous item's price.
                bodyPrice.setText(null);
            }
        }

        /**
         * Maps a poi type to the header's left icon. Returning 0 makes
         * setCompoundDrawablesWithIntrinsicBounds show no icon for any other type.
         */
        protected int getIconByPoiType(int poiType) {
            switch (poiType) {
                case 2:
                    return R.drawable.atom_gl_bk_hotel;
                case 3:
                    return R.drawable.atom_gl_bk_shopping;
                case 4:
                    return R.drawable.atom_gl_bk_scenic;
                case 5:
                    return R.drawable.atom_gl_bk_food;
                default:
                    return 0;
            }
        }
    }
}
