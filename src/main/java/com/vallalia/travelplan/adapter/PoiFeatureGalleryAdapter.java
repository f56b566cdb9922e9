/*
 * Shows feature entries as image-and-title rows and keeps one selected position. Both a tap and
 * selectFeatureById go through updateSelection, which refreshes the old and the new row so each
 * redraws its highlight. Each holder receives selectedPosition instead of its own row position and
 * compares it with getAdapterPosition to decide on a bold title and an image border. RecyclerView
 * and base-class create/bind calls all lead to the same two private helpers.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.framework.utils.BitmapHelper;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.holder.ViewHolderLayout;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.PoiFeatureLite;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.List;

/**
 * 特色列表适配器
 */
public final class PoiFeatureGalleryAdapter extends BaseListAdapter {
    
    /** 页面临时数据 */
    protected List<PoiFeatureLite> features;
    
    /** 选择特色位置 */
    protected int selectedPosition;
    
    /** 初始化list适配器 */
    public PoiFeatureGalleryAdapter(List<PoiFeatureLite> features) {
        this.features = features;
    }
    
    /** 获取指定位置的特色 */
    public PoiFeatureLite getFeature(int position) {
        return features == null ? null : features.get(position);
    }
    
    // 数据处理
    
    @Override
    public void onClick(View v) {
        // Tapping the row that is already selected does nothing; otherwise the base onClick runs
        // before the selection moves.
        int position = (Integer) v.getTag(); if (position != selectedPosition) {
            super.onClick(v);
            // 重置
            updateSelection(position);
        }
    }
    
    public int selectFeatureById(int id) {
        // Linear scan; the first feature with a matching id is selected and its index returned.
        // When nothing matches, the selection is left unchanged and 0 is returned, the same value
        // as a match at index 0.
        int count = getItemCount(); for (int i = 0; i < count; i++) {
            PoiFeatureLite feature = getFeature(i); if (feature != null && feature.id == id) {
                updateSelection(i); return i;
            }
        } return 0;
    }
    
    /** 设置选择的位置 */
    private void updateSelection(int position) {
        // RecyclerView rebinds these rows later, after selectedPosition has taken its new value,
        // so both rows read the new selection.
        notifyItemChanged(selectedPosition);
        notifyItemChanged(position);
        selectedPosition = position;
    }
    
    // 适配器处理
    
    @Override
    public int getItemCount() {
        return features == null ? 0 : features.size();          
    }
    
    /** 构建缓存 */
    private PoiFeatureGalleryHolder createHolder(ViewGroup viewGroup) {
        return super.inflateHolder(PoiFeatureGalleryHolder.class, viewGroup);
    }
    
    /** 数据处理 */
    private void bindHolder(PoiFeatureGalleryHolder holder, int position) {
        super.onBindHolder(holder, position);
        // selectedPosition goes in the position argument; the holder compares it with its own
        // adapter position.
        holder.onBind(TravelApplication.getInstance(), 
                selectedPosition, 
                getFeature(position),
                null,
                null);
    }
    
    /**
     * This and the three overrides below send RecyclerView's and the base adapter's calls to the
     * same createHolder and bindHolder.
     */
    @Override
    public final void onBindViewHolder(ViewHolder holder,
            int position) {
        this.bindHolder((PoiFeatureGalleryHolder) holder, 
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
        this.bindHolder((PoiFeatureGalleryHolder) holder, 
                position);
    }

    /** 
     * 特色选择列表内容
     */
    @ViewHolderLayout(layout = R.layout.atom_gl_poi_feature_gallery_body)
    static class PoiFeatureGalleryHolder extends BaseViewHolder<PoiFeatureLite> {
        
        @ViewInject(id = R.id.bodyGallery)
        protected SimpleDraweeView bodyGallery;
        
        /** 标题 */        
        @ViewInject(id = R.id.bodyTitle)
        protected TextView bodyTitle;
        
        public PoiFeatureGalleryHolder(View view) {
            super(view);
        }
        
        @Override
        public void onBind(Context context, int position, PoiFeatureLite feature, PoiFeatureLite selected, PoiFeatureLite extra) {
            // feature must be non-null; getFeature returns null only for a null list, and then
            // there are no rows to bind.
            bodyTitle.setText(feature.name); 
            // Example: with selectedPosition 2, only the row at adapter position 2 gets a bold
            // title.
            bodyTitle.getPaint().setFakeBoldText(position == getAdapterPosition());
            
            // 加载图片
            ImageLoader.display(feature.imageUrl, bodyGallery);
            // 控件变化
            GenericDraweeHierarchy hierarchy = bodyGallery.getHierarchy();if (hierarchy != null) {
                // Rounding is only adjusted when the hierarchy already has rounding params; the
                // selected row gets a border and the others get width 0.
                RoundingParams roundingParams = hierarchy.getRoundingParams();if (roundingParams != null) {
                    roundingParams.setCornersRadius(BitmapHelper.px(6F));
                    roundingParams.setBorderWidth(position == getAdapterPosition() ? BitmapHelper.px(2F) : 0F);
                    roundingParams.setCornersRadius(BitmapHelper.px(6F));
                    // The changed params are set back so the drawee applies the new border.
                    hierarchy.setRoundingParams(roundingParams);
                }
            }
        }
        
    }
    
}
