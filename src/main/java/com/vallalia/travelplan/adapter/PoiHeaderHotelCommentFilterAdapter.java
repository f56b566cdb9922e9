/*
 * Shows four fixed hotel comment filter tabs: all, good, medium and bad. Each tab's label comes
 * from a string resource and its count from the current CommentListResult. A tap moves
 * selectedIndex, refreshes the old and new tab, and passes the listener a filter code. Every
 * holder receives selectedIndex as its position argument and highlights itself when that equals
 * its adapter position.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.holder.ViewHolderLayout;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.listener.PoiCommentListener;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.utils.inject.ViewInject;

/**
 * 酒店评论选择器
 */
public final class PoiHeaderHotelCommentFilterAdapter extends BaseListAdapter {
    
    /** 标签监听 */
    protected PoiCommentListener listener;
    
    /** 当前所选栏目 */
    protected int selectedIndex = 0;
    
    /** 评论对象 */
    protected CommentListResult commentResult = new CommentListResult();
    
    /** 初始化list适配器 */
    public PoiHeaderHotelCommentFilterAdapter() {
        super();
    }
    
    // 设置
    
    public PoiHeaderHotelCommentFilterAdapter setCommentResult(CommentListResult commentResult) {
        // A null result is ignored and the previous one, at first an empty CommentListResult, is
        // kept; nothing is refreshed here.
        if (commentResult != null) this.commentResult = commentResult; 
        return this;
    }
    
    public PoiHeaderHotelCommentFilterAdapter setListener(PoiCommentListener listener) {
        this.listener = listener; return this;
    }
    
    // 数据处理
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Only taps on the row root view are handled, and its tag is read as the tab position.
        case R.id.recyclerAdapterRootView:
            int position = (Integer) v.getTag();
            // RecyclerView rebinds these rows later, so both read the updated selectedIndex.
            notifyItemChanged(selectedIndex); 
            notifyItemChanged(position); 
            selectedIndex = position; 
            
            // Tab order and filter codes differ for the last two tabs. Example: tapping "medium"
            // (position 2) sends 3 and "bad" (position 3) sends 2. The listener is called without
            // a null check, so it must be set before any tap.
            switch (position) {
            case 0:
                listener.poiOnHotelCommentFilterClick(0); 
                break;
            case 1: 
                listener.poiOnHotelCommentFilterClick(1);
                break;
            case 2:
                listener.poiOnHotelCommentFilterClick(3);
                break;
            case 3:
                listener.poiOnHotelCommentFilterClick(2);
                break;
            }
            break;
        }
    }
    
    @Override
    public int getItemCount() {
        // Always four tabs, whatever the comment data holds.
        return 4;             
    }
    
    /** 构建缓存 */
    private PoiHeaderHotelCommentFilterHolder createHolder(ViewGroup viewGroup) {
        return super.inflateHolder(PoiHeaderHotelCommentFilterHolder.class, viewGroup);
    }
    
    /** 数据处理 */
    private void bindHolder(PoiHeaderHotelCommentFilterHolder holder, int position) {
        super.onBindHolder(holder, position);
        Pair<Integer, Integer> pair;
        // Each tab pairs a label resource with a count; since getItemCount is 4, only cases 0 to 3
        // are bound.
        switch (position) {
        case 0: // 全部
            pair = Pair.create(R.string.atom_gl_poiHotelCommentAll, commentResult.totalCount);
            break;
        case 1: // 好评
            pair = Pair.create(R.string.atom_gl_poiHotelCommentGood, commentResult.goodTotal);
            break;
        case 2: // 中评
            pair = Pair.create(R.string.atom_gl_poiHotelCommentMedium, commentResult.mediumTotal);
            break;
        case 3: // 差评
            pair = Pair.create(R.string.atom_gl_poiHotelCommentInferior, commentResult.badTotal);
            break;
        default:
            pair = Pair.create(R.string.atom_gl_poiHotelCommentAll, commentResult.total);
            break;
        }
        // selectedIndex, not the row position, goes in the position argument.
        holder.onBind(TravelApplication.getInstance(), 
                selectedIndex, 
                pair,
                null,
                null);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(ViewHolder holder,
            int position) {
        this.bindHolder((PoiHeaderHotelCommentFilterHolder) holder, 
                position);
    }

    @Override
    public final BaseViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
        return this.createHolder(viewGroup);
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        return this.createHolder(parent);
    }

    @Override
    public final void onBindHolder(BaseViewHolder holder, int position) {
        this.bindHolder((PoiHeaderHotelCommentFilterHolder) holder, 
                position);
    }
    
    /** 
     * 评论选择列表内容
     */
    @ViewHolderLayout(layout = R.layout.atom_gl_poi_header_comment_filter_body)
    public static class PoiHeaderHotelCommentFilterHolder extends BaseViewHolder<Pair<Integer, Integer>> {
        
        /** 头部标题 */        
        @ViewInject(id = R.id.bodyTitle)
        protected TextView bodyTitle;
        
        /** 头部副标题 */        
        @ViewInject(id = R.id.bodyCount)
        protected TextView bodyCount;
        
        @ViewInject(id = R.id.bodyTitleContainer)
        protected ViewGroup bodyTitleContainer;
        
        public PoiHeaderHotelCommentFilterHolder(View view) {
            super(view);
        }
        
        @Override
        public void onBind(Context context, int position, Pair<Integer, Integer> item, Pair<Integer, Integer> selected, Pair<Integer, Integer> extra) {
            // The container's tag holds the pair; the adapter's click handling reads the root
            // view's tag instead.
            bodyTitleContainer.setTag(item);
            bodyTitleContainer.setSelected(position == getAdapterPosition());
            
            // item.first is a string resource id, so the int overload of setText looks it up.
            bodyTitle.setText(item.first);
            // A zero count hides the count view; any other value is shown as a plain number.
            if (item.second == 0) {
                bodyCount.setVisibility(View.GONE);
            } else {
                bodyCount.setVisibility(View.VISIBLE);
                bodyCount.setText(String.valueOf(item.second));
            }
        }
        
        
    }
    
}
