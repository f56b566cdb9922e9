/*
 * Lists comment filter tabs for a POI: a fixed "all" entry made by PoiSubPoiFactory comes first,
 * then the sub-POIs passed to setItems. Each tab holder receives the listener when it is created
 * and reports taps on unselected tabs together with the tapped PoiSubPoi. The highlight compares
 * the tab's object with selectedPoi by reference, so the caller must pass back an instance from
 * this list, or allPoi, for a tab to show as selected. The listener must be set before holders are
 * created.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.holder.ViewHolderLayout;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.listener.PoiCommentListener;
import com.vallalia.travelplan.model.PoiSubPoi;
import com.vallalia.travelplan.model.PoiSubPoiFactory;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/** 
 * POI专用的评论选择器
 */
public final class PoiHeaderCommentFilterAdapter extends BaseListAdapter {
    
    /** 默认条目 */
    protected PoiSubPoi allPoi = PoiSubPoiFactory.create(false);

    /** 页面临时数据 */
    protected List<PoiSubPoi> items;
    
    /** 选择新的元素 */
    protected PoiSubPoi selectedPoi;

    /** 标签监听 */
    protected PoiCommentListener listener = null;
    
    // 设置
    
    public void setListener(PoiCommentListener listener) {
        this.listener = listener;
    }
    
    public void setItems(List<PoiSubPoi> items) {
        // A new list is built on each call, so the caller's list is not modified, and allPoi,
        // always the same instance, stays at index 0. A null or empty input still gives one row.
        this.items = new ArrayList<PoiSubPoi>();
        // 首位添加默认条目
        this.items.add(allPoi);
        if (!ArrayUtils.isEmpty(items)) this.items.addAll(items);
    }
    
    /** 直接获取条目 */
    public PoiSubPoi getItem(int position) {
        // Before setItems is called items is null, so getItemCount reports 0 and this is not
        // reached.
        return items == null ? null : items.get(position);
    }
    
    // 数据处理
    
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();                    
    }
    
    /** 构建缓存 */
    private PoiHeaderCommentFilterHolder createHolder(ViewGroup viewGroup) {
        PoiHeaderCommentFilterHolder holder = super.inflateHolder(PoiHeaderCommentFilterHolder.class, viewGroup);
        // 设置监听
        holder.setOnPoiCommentClickListener(listener);
        return holder;
    }
    
    /** 数据处理 */
    private void bindHolder(PoiHeaderCommentFilterHolder holder, int position) {
        super.onBindHolder(holder, position);
        // selectedPoi is passed as the "selected" argument for the holder's reference comparison.
        holder.onBind(TravelApplication.getInstance(), 
                position, 
                getItem(position), 
                selectedPoi, 
                null);
    }
    
    /**
     * Only stores the value; rows show the new highlight the next time they are bound.
     */
    public void setSelectedPoi(PoiSubPoi selectedPoi) { this.selectedPoi = selectedPoi; }

    @Override
    public final void onBindViewHolder(ViewHolder holder,
            int position) {
        this.bindHolder((PoiHeaderCommentFilterHolder) holder, 
                position);
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        return this.createHolder(parent);
    }

    @Override
    public final BaseViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
        return this.createHolder(viewGroup);
    }

    @Override
    public final void onBindHolder(BaseViewHolder holder, int position) {
        this.bindHolder((PoiHeaderCommentFilterHolder) holder, 
                position);
    }
    
    /** 
     * 评论筛选条目
     */
    @ViewHolderLayout(layout = R.layout.atom_gl_poi_header_comment_filter_body)
    public static class PoiHeaderCommentFilterHolder extends BaseViewHolder<PoiSubPoi> {
        
        /** 头部标题 */        
        @ViewInject(id = R.id.bodyTitle)
        protected TextView bodyTitle;

        /** 头部副标题 */        
        @ViewInject(id = R.id.bodyCount)
        protected TextView bodyCount;
        
        @ViewInject(id = R.id.bodyTitleContainer)
        protected ViewGroup bodyTitleContainer;

        /** 事件监听 */
        protected PoiCommentListener listener;
        
        public PoiHeaderCommentFilterHolder(View view) {
            super(view);
        }
        
        // 设置
        
        public void setOnPoiCommentClickListener(PoiCommentListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // Taps on the tab that is already selected are ignored.
            if (!v.isSelected()) {
                if (listener != null) {
                    // The tag is the PoiSubPoi stored on this container in onBind.
                    listener.poiOnPoiTopCommentClick(v, (PoiSubPoi) v.getTag());
                }
            }
        }

        // 数据处理

        @Override
        public void onBind(Context context, int position, PoiSubPoi poi, PoiSubPoi selected, PoiSubPoi extra) {
            bodyTitleContainer.setOnClickListener(this);
            bodyTitleContainer.setTag(poi);
            // A reference comparison: an equal but separate PoiSubPoi does not count as selected.
            bodyTitleContainer.setSelected(poi == selected);
            
            // 设置
            bodyTitle.setText(poi.name);
            
            // Entries with id 0 show a count only when their type is 2; entries with any other id
            // always show one.
            if (poi.id == 0) {
                switch (poi.type) {
                case 2:
                    bodyCount.setVisibility(View.VISIBLE);
                    // MessageFormat puts poi.count into the placeholder of the string resource.
                    bodyCount.setText(MessageFormat.format(
                            context.getString(R.string.atom_gl_poiHotelComment), 
                            poi.count));
                    break;
                default:
                    bodyCount.setVisibility(View.GONE);
                    break;
                }
            } else {
                bodyCount.setVisibility(View.VISIBLE);
                bodyCount.setText(MessageFormat.format(
                        context.getString(R.string.atom_gl_poiHotelComment), 
                        poi.count));
            }
        }
        
    }
    
}
