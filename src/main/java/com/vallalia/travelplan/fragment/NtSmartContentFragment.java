/*
 * Shows an overlay that lists APois in a RecyclerView under a title bar. The host configures it
 * with the chaining methods withPoiList and withOnNtSmartClickListener. The fragment hides on
 * attach, and any tap on the root hides it. Item taps pass the POI to the NtSmartClickListener,
 * and its return value decides whether the overlay closes. The nested holder binds one POI's icon
 * and title into the layout named by its annotation.
 */
package com.vallalia.travelplan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.BaseItemHolder;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.helper.PoiTypeHelper;
import com.vallalia.travelplan.holder.ViewHolderLayout;
import com.vallalia.travelplan.listener.NtSmartClickListener;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.List;

public class NtSmartContentFragment extends CmBaseFragment implements ItemClickListener {

    @ViewInject(value = R.id.ntSmartContentContainer)
    protected RecyclerView ntSmartContentContainer;

    protected List<APoi> poiList;
    protected NtSmartClickListener onNtSmartClickListener;

    public NtSmartContentFragment withPoiList(List<APoi> poiList) {
        // The list reference is stored as given, and get reads from it directly, so later changes
        // to that list show through.
        this.poiList = poiList;
        return this;
    }

    public NtSmartContentFragment withOnNtSmartClickListener(NtSmartClickListener onNtSmartClickListener) {
        this.onNtSmartClickListener = onNtSmartClickListener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = onCreateViewWithTitleBar(inflater, container, R.layout.atom_gl_nt_smart_content);
        // Taps that reach the root go to onClick, which always closes the overlay.
        mRoot.setOnClickListener(this);
        return mRoot;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hides at once, so the overlay stays hidden until the host shows it.
        pHideFragment(this, 0, 0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ntSmartContentContainer.setAdapter(new SmartContentAdapter(this));
        ntSmartContentContainer.addOnItemTouchListener(new RecyclerItemTouchListener(getActivity(), this));
        ntSmartContentContainer.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onClick(View v) {
        pHideFragment(this, 0, 0);
    }

    @Override
    public void onItemClick(View v, int position) {
        // Without a listener, any item tap closes the overlay. With one, the overlay closes only
        // when nOnContentItemClick returns true.
        if (onNtSmartClickListener != null) {
            APoi poi = get(position);
            boolean layout = onNtSmartClickListener.nOnContentItemClick(v, position, poi);
            if (layout) {
                pHideFragment(this, 0, 0);
            }
        } else {
            pHideFragment(this, 0, 0);
        }
    }

    @Override
    public void onItemLongPress(View v, int position) {

    }

    public APoi get(int position) {
        // The result is null only when no list was set, and an out-of-range position throws.
        return poiList == null ? null : poiList.get(position);
    }

    /**
     * The annotation gives the layout this holder binds to, and the injected fields are looked up
     * in that layout.
     */
    @ViewHolderLayout(value = R.layout.atom_gl_nt_smart_content_body)
    static class SmartContentPoiViewHolder extends BaseItemHolder<APoi> {

        @ViewInject(value = R.id.bodyTitle)
        protected TextView bodyTitle;
        @ViewInject(value = R.id.bodyAvatar)
        protected ImageView bodyAvatar;

        public SmartContentPoiViewHolder(View view) {
            super(view);
        }

        @Override
        public void onBind(Context context, int type, APoi data, APoi prev, APoi next) {
            // A null item leaves the views as they were last bound.
            if (data != null) {
                int poiType = data.getPoiType();
                // Type 0 gets a fixed event avatar, and every other type is looked up through
                // PoiTypeHelper.
                if(poiType==0) {
                    bodyAvatar.setImageResource(R.drawable.atom_gl_dest_search_suggest_poi_avatar_event);
                }
                else {
                    bodyAvatar.setImageResource(PoiTypeHelper.getInstance().getAvatarRes(data.getPoiType()));
                }

                String title = data.title(context.getResources());
                // An empty title falls back to the peNameEssay string.
                bodyTitle.setText(TextUtils.isEmpty(title) ? context.getString(R.string.peNameEssay) : title);
            }
        }
    }
}
