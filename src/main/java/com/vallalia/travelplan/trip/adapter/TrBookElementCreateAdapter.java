/*
 * An element list adapter that lets the user mark list positions for adding, up to 36 at a time.
 * It keeps the marked positions in a list and keeps a separate counter that enforces the cap. A
 * tap on an item's handle toggles its position. Removal is always allowed. An add either shows the
 * limit toast, shows a success toast for collected items or day 9999, or hands the item to
 * onCreateItemClick; onCreateFailed can undo that add. A tap on an item's body goes to
 * onItemClick. The handle icon shows whether the position is marked.
 */
package com.vallalia.travelplan.trip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;
import com.vallalia.travelplan.travelplan.model.bean.TPElementPinned;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class TrBookElementCreateAdapter extends TrBookElementListAdapter{
    
    /**
     * 已添加的元素位置
     */
    private List yBookElementCreatedList;
    
    /**
     * 已添加元素的计数，用于限制最大添加数量
     */
    private int yBookElementPinnedCount;
    
    private BookElementCreateItemClickListener onBookElementCreateItemClick;

    public TrBookElementCreateAdapter(Context context) {
        super(context);
        setBookElementCreatedList(new ArrayList());
    }

    /**
     * Has no duplicate check, so adding the same position twice stores it twice and adds 2 to the
     * counter.
     */
    public void addToCreatedList(int position){
        if(yBookElementCreatedList != null){
            yBookElementPinnedCount++;
            yBookElementCreatedList.add(position);
        }
    }
    
    public List getBookElementCreatedList(){
        return yBookElementCreatedList;
    }
    
    @Override
    public String getElementAdapterRouteString(int position, TPElementPinned pinned) {
        // Collected items get the collect label and all others get the recommendation hint; the
        // position is not used.
        return getString(pinned.getDayOrder() == TPElementPinned.COLLECT_DAY_ORDER ? R.string.tp_poi_collect : R.string.tr_hint_element_create_recmd);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates this adapter's layout only when there is no recycled view, and the base getView
        // then fills it.
        if(convertView == null){
            convertView = View.inflate(getContext(), R.layout.tr_book_element_create_adapter, null);
        }
        return super.getView(position, convertView, parent);
    }
    
    /**
     * Returns poi.avtor() as the route type, or 0 when the item or its poi is missing.
     */
    @Override
    protected int initBodyContainer(int position, View convertView, TPElementPinned elementPinned) {
        ViewGroup yElementAdapterBodyContainer = (ViewGroup)convertView.findViewById(R.id.yElementAdapterBodyContainer);
        int routeType = 0;
        if(elementPinned != null && elementPinned.getPoi() != null){
            if(yElementAdapterBodyContainer != null){
                // The position tag is what onClick forwards through the body view.
                yElementAdapterBodyContainer.setTag(position);
                yElementAdapterBodyContainer.setOnClickListener(null);
                yElementAdapterBodyContainer.setOnClickListener(this);
                yElementAdapterBodyContainer.setVisibility(View.VISIBLE);
            }
            AbstractTPPoi poi = elementPinned.getPoi();
            if(poi != null){
                //名字
                TextView yElementAdapterTitle = (TextView)convertView.findViewById(R.id.yElementAdapterTitle);
                if(yElementAdapterTitle != null){
                    yElementAdapterTitle.setText(getString(R.string.tp_poi_display_title, getString(poi.typeName()), poi.title(getResources())));
                }
                //详细
                TextView yElementAdapterDetail = (TextView)convertView.findViewById(R.id.yElementAdapterDetail);
                if(yElementAdapterDetail != null){
                    yElementAdapterDetail.setText(poi.intro());
                }
                ImageView yElementAdapterHandle = (ImageView)convertView.findViewById(R.id.yElementAdapterHandle);
                if(yElementAdapterHandle != null){
                    yElementAdapterHandle.setTag(position);
                    // Shows the remove icon for marked positions and the create icon for the rest.
                    yElementAdapterHandle.setImageResource(yBookElementCreatedList.contains(position) ? R.drawable.tr_book_element_remove_s : R.drawable.tr_book_element_create_s);
                    yElementAdapterHandle.setOnClickListener(null);
                    yElementAdapterHandle.setOnClickListener(this);
                }
                routeType = poi.avtor();
            }
        }else{
            if(yElementAdapterBodyContainer != null){
                // Clears the tag so a recycled row cannot carry a stale position into clicks.
                yElementAdapterBodyContainer.setTag(null);
                yElementAdapterBodyContainer.setOnClickListener(null);
                yElementAdapterBodyContainer.setVisibility(View.GONE);
            }
        }
        return routeType;
    }
    
    public boolean isHeader(int position) {
        return yElementPinned.isHeader(position);
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yElementAdapterBodyContainer :{
                if(onBookElementCreateItemClick != null) onBookElementCreateItemClick.onItemClick(view);
                break;
            }
            case R.id.yElementAdapterHandle : {
                if(view.getTag() != null){
                    int position = (Integer)view.getTag();
                    // A marked position is unmarked. Otherwise the cap is checked before the
                    // position is added, so removal always works even at 36.
                    if(yBookElementCreatedList.contains(position)){
                        removeFromCreatedList(position);
                    }else if(outOfMax()){
                        Toast.makeText(getContext(), getString(R.string.tr_hint_element_create_limit, 36), Toast.LENGTH_SHORT).show();
                    }else{
                        addToCreatedList(position);
                        
                        // Items with the collect day order or day id 9999 only get a confirmation
                        // toast. All other items go to the listener.
                        TPElementPinned elementPinned = getItem(position);
                        if (elementPinned == null || elementPinned.getDayOrder() == TPElementPinned.COLLECT_DAY_ORDER 
                        		|| elementPinned.getDayId() == 9999) {
                        	if (elementPinned.getPoi() != null) {
        						Toast.makeText(getContext(), getString(R.string.tr_hint_element_create_success, elementPinned.getPoi().title(getResources())), Toast.LENGTH_SHORT).show();
							}
        				} else {
                            if(onBookElementCreateItemClick != null) onBookElementCreateItemClick.onCreateItemClick(position, elementPinned);
						}
                    }
                    ((ImageView)view).setImageResource(yBookElementCreatedList.contains(position) ? R.drawable.tr_book_element_remove_s : R.drawable.tr_book_element_create_s);
                }
                break;
            }
        }
    }
    
    /**
     * Unmarks the position and redraws, so the handle icon goes back to "create".
     */
    public void onCreateFailed(int position){
        removeFromCreatedList(position);
        notifyDataSetChanged();
    }
    
    public boolean outOfMax() {
        // The check uses >=, so with the counter at 36 the next add is refused. For example, 35
        // allows one more add and 36 blocks it.
        return yBookElementPinnedCount >= 36;
    }
    
    @Override
    public void release() {
        // Empties the marked positions and removes the click listener before the base release
        // runs.
        CollectionUtil.clear(yBookElementCreatedList);
        setOnBookElementItemClick(null);
        super.release();
    }
    
    public void removeFromCreatedList(int position){
        // Removes by index found through indexOf, because List.remove(int) would treat the
        // position as an index. Only the first matching entry is removed.
        if(yBookElementCreatedList != null && yBookElementCreatedList.indexOf(position)>=0){
            yBookElementPinnedCount--;
            yBookElementCreatedList.remove(yBookElementCreatedList.indexOf(position));
        }
    }
    
    /**
     * Swapping in a new list leaves the counter unchanged.
     */
    public void setBookElementCreatedList(List yBookElementCreatedList) {
        this.yBookElementCreatedList = yBookElementCreatedList;
    }
    
    public void setBookElementPinnedCount(int yBookElementPinnedCount) {
        this.yBookElementPinnedCount = yBookElementPinnedCount;
    }
    
    public void setOnBookElementCreateItemClick(BookElementCreateItemClickListener onBookElementCreateItemClick) {
        this.onBookElementCreateItemClick = onBookElementCreateItemClick;
    }
}
