/*
 * Shows recommended foods as rows with an image and a name, from a list supplied through setFoods.
 * There is no selection or click handling. RecyclerView and base-class create/bind calls all lead
 * to the same two private helpers.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.holder.ViewHolderLayout;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.poi.model.PoiFood.Food;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.List;

/**
 * 推荐美食列表适配器
 */
public final class PoiHeaderRecommendFoodAdapter extends BaseListAdapter {
    
    /** 精选列表数据 */
    protected List<Food> foods;

    /** 设置美食列表 */
    public void setFoods(List<Food> foods) {
        // Stores the reference only; the caller must ask the adapter to refresh for new data to
        // appear.
        this.foods = foods;
    }

    /** 直接获取美食信息 */
    public Food getFood(int position) {
        // A null list gives null, but then getItemCount is 0, so binding never asks for a row.
        return foods == null ? null : foods.get(position);
    }
    
    // 数据处理
    
    @Override
    public int getItemCount() {
        return foods == null ? 0 : foods.size();
    }
    
    /** 构建缓存 */
    private PoiHeaderRecommendFoodHolder createHolder(ViewGroup viewGroup) {
        return super.inflateHolder(PoiHeaderRecommendFoodHolder.class, viewGroup);
    }

    /** 数据处理 */
    private void bindHolder(PoiHeaderRecommendFoodHolder holder, int position) {
        super.onBindHolder(holder, position);
        // The real row position is passed through, since no selection is tracked.
        holder.onBind(TravelApplication.getInstance(), 
                position, 
                getFood(position), 
                null, 
                null);
    }

    /**
     * This and the three overrides below send RecyclerView's and the base adapter's calls to the
     * same createHolder and bindHolder.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(ViewHolder holder,
            int position) {
        this.bindHolder((PoiHeaderRecommendFoodHolder) holder, 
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
        this.bindHolder((PoiHeaderRecommendFoodHolder) holder, 
                position);
    }
    
    /** 
     * 推荐美食列表内容
     */
    @ViewHolderLayout(layout = R.layout.atom_gl_poi_header_inc_recommend_poi_body)
    public static class PoiHeaderRecommendFoodHolder extends BaseViewHolder<Food> {
        
        /** 头部标题 */        
        @ViewInject(id = R.id.bodyTitle)
        protected TextView bodyTitle;
        
        @ViewInject(id = R.id.bodyGallery)
        protected SimpleDraweeView bodyGallery;
        
        public PoiHeaderRecommendFoodHolder(View view) {
            super(view);
        }
        
        @Override
        public void onBind(Context context, int position, Food food, Food selected, Food extra) {
            // food must be non-null; a null entry in the list would throw here.
            ImageLoader.display(food.image, bodyGallery);
            bodyTitle.setText(food.name);
        }
        
    }
    
}
