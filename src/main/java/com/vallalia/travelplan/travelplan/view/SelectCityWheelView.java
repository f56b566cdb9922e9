/*
 * Shows a scrolling wheel of strings with OK and Cancel buttons, built from an inflated layout in
 * the constructors. Text size is chosen from the screen width reported by DeviceInfo. The adapter
 * starts with a single empty entry; setItems swaps in new strings, and getSelectedItem reads the
 * adapter's text at the wheel's current position. Callers attach their own handlers to both
 * buttons and read the choice from getSelectedItem.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.scenicarea.view.ArrayWheelAdapter;
import com.vallalia.travelplan.scenicarea.view.WheelView;

public class SelectCityWheelView extends LinearLayout {

    // wheel scrolling
    private WheelView wheelView;

    private Button okButton;
    private Button cancelButton;

    private ArrayWheelAdapter<String> adapter;
    /**
     * One empty entry so the adapter has an item to show before setItems is called.
     */
    private String[] items = {""};
    private final int visibleItemCount = 5;

    public SelectCityWheelView(Context context) {
        super(context);
        this.initView(context);
    }

    public SelectCityWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflator.inflate(R.layout.tren_select_city_wheel, this);
        wheelView = (WheelView) findViewById(R.id.select_city_wheel);
        // Widths of 480 to 599 match no branch below and fall to the final else, so 540 gives size
        // 28; 479 gives 20 and 1440 or more gives 85.
        int width = DeviceInfo.getScreenWidth();
        if (width < 480) {
            wheelView.setTextSize(20);
        }
        else if(width >= 600 && width < 720) {
            wheelView.setTextSize(35);
        }
        else if(width >= 720 && width < 1080) {
            wheelView.setTextSize(40);
        }
        else if(width >= 1080 && width < 1440){
            wheelView.setTextSize(60);
        }
        else if(width >= 1440){
            wheelView.setTextSize(85);
        }else {
            wheelView.setTextSize(28);
        }

        okButton = (Button) findViewById(R.id.select_city_ok);
        cancelButton = (Button) findViewById(R.id.select_city_cancel);

        //*** wheel ctrl ***/
        wheelView.setVisibleItems(5); // Number of visible items

        // The adapter keeps a reference to the current items array; setItems replaces it later
        // through adapter.setItems.
        adapter = new ArrayWheelAdapter<String>(items, (byte) 0);
        wheelView.setAdapter(adapter);
        // Starts on the first entry, which is the empty string until setItems runs.
        wheelView.setCurrentItem(0);
    }

    public final void setItems(String[] items) {
        // A null array is ignored, leaving the previous items in place.
        if (items != null) {
            this.items = items;
            adapter.setItems(this.items);
        }
    }

    public void setOnOKClickListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public final String getSelectedItem() {
        // Looks up the adapter text at the wheel's current index.
        return adapter.getItemText(wheelView.getCurrentItem());
    }
}
