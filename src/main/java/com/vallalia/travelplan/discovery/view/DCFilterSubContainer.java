/*
 * Shows a dialog with a titled single-choice list of strings, sliding its panel in from the right
 * on show and out on dismiss. The constructor inflates the layout, binds the annotated fields
 * through ViewInjector, wires the click targets and then fills the list, so setListData always
 * runs against bound views. Picking an item is only forwarded: the list view's own tag, the whole
 * string array and the picked index go to the given MiGumContainer, and the listener itself does
 * not dismiss the dialog.
 */
package com.vallalia.travelplan.discovery.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ListViewHelper;
import com.vallalia.travelplan.common.view.CmLockUpDialog;
import com.vallalia.travelplan.travelplan.adapter.BKFilterListAdapter;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;
import com.vallalia.travelplan.view.DtListView;
import com.vallalia.travelplan.view.MiGumContainer;

import java.util.Arrays;

public class DCFilterSubContainer extends CmLockUpDialog {
    Context context;
    BKFilterListAdapter mAdapter;


    @ViewInject(id = R.id.text_sub_title)
    private TextView mSubTitle;

    @ViewInject(id = R.id.sub_list)
    private DtListView mlistView;

    @ViewInject(id = R.id.bk_filter_sub_view)
    private View bkFilterSubView;

    public DCFilterSubContainer(Context context, int resId, String[] arrayResId, int position, final MiGumContainer migumContainer) {
        super(context);
        this.context = context;

        setContentView(R.layout.dc_filter_sub_container);
        // Must run after setContentView, because the annotated fields are looked up in the
        // inflated layout; without it setListData below would reach null views.
        ViewInjector.inject(this);

        setOnClickListener(R.id.bk_filter_root_sub_view, this);
        setOnClickListener(R.id.btn_back, this);
        // 点击title只消费事件，不向上传递
        setOnClickListener(R.id.title, this);

        setListData( resId,  arrayResId,  position, migumContainer);
    }

    private void setListData(int resId, final String[] arrayResId,int position, final MiGumContainer migumContainer){
        mSubTitle.setText(resId);
        mAdapter = new BKFilterListAdapter(context, Arrays.asList(arrayResId));
        // The preselected row index equals the array index, because the adapter wraps the array in
        // its original order.
        mAdapter.setmSelectedItem(position);
        mlistView.setAdapter(mAdapter);
        ListViewHelper.setListViewHeightBasedOnChildren(mlistView);

        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {

                migumContainer.setFragmentData((String)parent.getTag(),arrayResId,position);
            }
        });



    }

    @Override
    public void show() {
        Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
        bkFilterSubView.setAnimation(in);
        bkFilterSubView.setVisibility(View.VISIBLE);
        super.show();
    }
    @Override
    public void dismiss() {
        Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);
        bkFilterSubView.setAnimation(out);
        bkFilterSubView.setVisibility(View.GONE);
        // The real dismiss waits for the animation's duration so the slide-out can play; calling
        // super.dismiss at once would close the window before the animation is seen.
        bkFilterSubView.postDelayed(new Runnable() {
            @Override
            public void run() {
                DCFilterSubContainer.super.dismiss();
            }
        }, out.getDuration());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bk_filter_root_sub_view: //点击透明区域
                dismiss();

                break;
            case R.id.btn_back: //返回
                dismiss();
                break;
        }
    }
}
