/*
 * Adapts a list of destination cities to a RecyclerView with a header row for the selected city,
 * body rows for the cities, and a footer row. getItemCount reserves one slot each for header and
 * footer, so body rows sit one position after their list index; onBindHolder and onClick both
 * subtract one before reading the list. Clicks reach an AvenueClickListener from three places: the
 * header's start view, a body row, or the footer. The setters return the adapter for chaining. The
 * listener must be set before the header holder is created, because createHeaderHolder hands it
 * over only once.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.holder.ViewHolderLayout;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.listener.AvenueClickListener;
import com.vallalia.travelplan.model.NtAvenue;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.List;

/**
 * 目的地列表适配器
 */
public final class NtAvenueAdapter extends BaseRecyclerAdapter {
    
    /** 已选城市 */
    protected NtAvenue selectedAvenue;
    
    /** 可选城市列表 */
    protected List<NtAvenue> avenues;
    
    /** 点击事件监听 */
    protected AvenueClickListener listener;
    
    /** 初始化 */
    public NtAvenueAdapter() {
        // Both slots are switched on here, and onClick relies on position 0 being the header.
        setFooterEnabled(true);
        setHeaderEnabled(true);
    }
    
    // 设置
    
    public NtAvenueAdapter setAvenues(List<NtAvenue> avenues) {
        this.avenues = avenues; return this;
    }
    
    public NtAvenueAdapter setSelectedAvenue(NtAvenue selectedAvenue) {
        this.selectedAvenue = selectedAvenue; return this;
    }
    
    public NtAvenueAdapter setListener(AvenueClickListener listener) {
        this.listener = listener; return this;
    }
    
    /** 直接获取城市信息 */
    private NtAvenue getAvenue(int position) {
        // A null list yields null; an index past the end throws from List.get.
        return avenues == null ? null : avenues.get(position);
    }
    
    /** 获取城市ID */
    public Integer getDestId() {
        // Returns a boxed Integer so that having no selection gives null rather than a default id.
        return selectedAvenue == null ? null : selectedAvenue.destId;
    }
    
    // 数据处理
    
    @Override
    public void onClick(View v) {
        // The tag is read as the row's adapter position; a missing or non-Integer tag would throw
        // here.
        int position = (Integer) v.getTag();
        // Position 0 is the header, whose clicks are handled by its own holder, so it is skipped
        // here, as is every click when no listener is set.
        if (position > 0 && listener != null) {
            // Only the body layout has a bodyTitle view, so a clicked row without one is the
            // footer and means "add city".
            if (v.findViewById(R.id.bodyTitle) == null) {
                listener.noteOnAvenueAddCityClick();
            } else if (listener.noteOnAvenueCitySelectClick(getAvenue(position - 1))) {
                this.notifyItemChanged(position);
            }
        }
    }
    
    @Override
    public int getItemCount() {
        // Example: 5 avenues with header and footer enabled gives 5 + 1 + 1 = 7 rows; a null list
        // still gives 2.
        int count = avenues == null ? 0 : avenues.size();
        if (hasHeader) {
            count++; // 头部占用
        }
        if (hasFooter) {
            count++; // 底部占用
        }
        return count;             
    }

    // 适配器处理
    
    @Override
    protected final BaseItemHolder createBodyHolder(ViewGroup group, int viewType) {
        return super.inflateHolder(AvenueBodyHolder.class, group);
    }
    
    @Override
    protected final BaseHeaderHolder createHeaderHolder(ViewGroup group) {
        // The listener is copied into the header once, at creation; a later setListener does not
        // reach a header that already exists.
        return super.inflateHolder(AvenueHeaderHolder.class, group)
                .withOnNtAvenueClickListener(listener);
    }
    
    @Override
    protected final BaseViewHolder createFooterHolder(ViewGroup group) {
        return super.inflateHolder(AvenueFooterHolder.class, group);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(ViewHolder holder, int position) {
        this.onBindHolder((BaseViewHolder) holder, position);
    }
    
    @Override
    public final void onBindHolder(BaseViewHolder holder, int position) {
        super.onBindHolder(holder, position);
        
        // The header gets selectedAvenue as its item, so its text shows the chosen city rather
        // than any list entry.
        if (holder instanceof AvenueHeaderHolder) {                                                                                                                                  // 头部替换
            ((AvenueHeaderHolder) holder).onBind(TravelApplication.getInstance(), 
                    position, 
                    selectedAvenue, 
                    null, 
                    null);
        } else if (holder instanceof AvenueBodyHolder) {                                                                                                                             // 内容处理
            // Shifts from adapter position to list index. Example: with a header, position 1 reads
            // avenues.get(0).
            if (hasHeader) position--; // 先调整再获取
            
            ((AvenueBodyHolder) holder).onBind(TravelApplication.getInstance(), 
                    position, 
                    getAvenue(position), 
                    null, 
                    null);
        }
    }
    
    /** 
     * 目的地信息列表头 
     */
    @ViewHolderLayout(layout = R.layout.atom_gl_nt_avenue_header)
    static class AvenueHeaderHolder extends BaseHeaderHolder<NtAvenue> {
        
        @ViewInject(id = R.id.headerStart)
        protected TextView headerStart;
        
        /** 监听 */
        protected AvenueClickListener onNtAvenueClickListener;
        
        public AvenueHeaderHolder(View view) {
            super(view);
        }
        
        /** 设置事件监听 */
        public AvenueHeaderHolder withOnNtAvenueClickListener(AvenueClickListener onNtAvenueClickListener) {
            this.onNtAvenueClickListener = onNtAvenueClickListener;
            return this;
        }
        
        @Override
        public void onClick(View v) {
            if (onNtAvenueClickListener != null) {
                switch (v.getId()) {
                case R.id.headerStart:
                    onNtAvenueClickListener.noteOnAvenueStartCityClick();
                    break;
                default:
                    break;
                }
            }
        }
        
        @Override
        public void onBind(Context context, int position, NtAvenue avenue, NtAvenue selected, NtAvenue extra) {
            // The holder registers itself on each bind, so taps on the start view go to its
            // onClick.
            headerStart.setOnClickListener(this);

            // With no selected city the previous text is left in place.
            if (avenue != null) {
                headerStart.setText(avenue.name);
            } 
        }
        
    }
    
    /** 
     * 目的地信息列表尾 
     */
    @ViewHolderLayout(layout = R.layout.atom_gl_nt_avenue_footer)
    static class AvenueFooterHolder extends BaseItemHolder<Boolean> {
        
        public AvenueFooterHolder(View view) {
            super(view);
        }
        
    }
    
    /** 
     * 目的地信息列表内容
     */
    @ViewHolderLayout(layout = R.layout.atom_gl_nt_avenue_body)
    static class AvenueBodyHolder extends BaseItemHolder<NtAvenue> {
        
        /** 城市名称 */
        @ViewInject(id = R.id.bodyTitle)
        protected TextView bodyTitle;
        
        public AvenueBodyHolder(View view) {
            super(view);
        }
        
        @Override
        public void onBind(Context context, int position, NtAvenue avenue, NtAvenue selected, NtAvenue extra) {
            if (avenue != null) {
                bodyTitle.setText(avenue.name);
                // The row's selected state mirrors the city's checked flag, which view state
                // selectors can style.
                itemView.setSelected(avenue.checked);
            }
        }
        
    }
    
}
