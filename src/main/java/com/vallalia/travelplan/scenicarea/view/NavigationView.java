/*
 * A bar of six POI category icons in a sliding drawer, plus a button that opens and closes the
 * drawer. Each icon's id is replaced with a POI-type id, which setSelector compares to highlight
 * the chosen icon and onClick matches to pick it. A tap on an icon selects it and notifies the
 * listener with the POI type from getSelectedType. Selection set from code notifies only when
 * asked, and setNoSelector clears it without notifying.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vallalia.travelplan.R;

/**
 * 按钮导航栏
 * 
 */
public class NavigationView extends RelativeLayout implements View.OnClickListener {
    private final boolean selectable = true;
    /**
     * Parallel to unselectedIcons, selectedIcons and POI_TYPES: entry i of each belongs to icon i.
     */
    private ImageView[] navIcons = new ImageView[6];
    /**
     * Starts at 1, which highlights an icon only if it equals one of the icons' ids; otherwise
     * getSelectedType returns 1 unchanged.
     */
    private int selectedId = 1;

    private final int[] unselectedIcons = { R.drawable.sa_overview_unclicked, R.drawable.sa_attractions_unclicked,
            R.drawable.sa_hotel_unclicked, R.drawable.sa_food_unclicked, R.drawable.sa_entertainment_unclicked,
            R.drawable.sa_shopping_unclicked };
    private final int[] selectedIcons = { R.drawable.sa_overview_clicked, R.drawable.sa_attractions_clicked,
            R.drawable.sa_hotel_clicked, R.drawable.sa_food_clicked, R.drawable.sa_entertainment_clicked,
            R.drawable.sa_shopping_clicked };

    /** The POI type of each icon, in the order of navIcons. */
    private static final int[] POI_TYPES = { 1, 4, 2, 5, 6, 3 };

    private WrapSlidingDrawer slidingDrawer;
    private Button stretchButton;
    private NavigationChangeListener navigationListener;
    
    public NavigationView(Context context) {
        super(context);
        initView(context);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sa_navigation_layout, this);

        navIcons[0] = (ImageView) findViewById(R.id.overview);
        // Each icon takes a POI-type id so that its clicks reach the matching cases in onClick and
        // setSelector can compare against it.
        navIcons[0].setId(R.id.poi_type_overview);
        navIcons[1] = (ImageView) findViewById(R.id.attractions);
        navIcons[1].setId(R.id.poi_type_attractions);
        navIcons[2] = (ImageView) findViewById(R.id.hotel);
        navIcons[2].setId(R.id.poi_type_hotel);
        navIcons[3] = (ImageView) findViewById(R.id.food);
        navIcons[3].setId(R.id.poi_type_food);
        navIcons[4] = (ImageView) findViewById(R.id.entertainment);
        navIcons[4].setId(R.id.poi_type_entertrainment);
        navIcons[5] = (ImageView) findViewById(R.id.shopping);
        navIcons[5].setId(R.id.poi_type_shopping);

        slidingDrawer = (WrapSlidingDrawer) findViewById(R.id.slidingdrawer);
        // The drawer starts open, matching the minus icon; onClick swaps the icon each time the
        // drawer is toggled.
        slidingDrawer.animateOpen();
        stretchButton = (Button) findViewById(R.id.stretch);
        stretchButton.setBackgroundResource(R.drawable.sa_minus_icon);

        // No notification on setup; the listener is also still null at this point.
        setSelector(selectedId, false);
        for (int i = 0; i < navIcons.length; i++) {
            navIcons[i].setOnClickListener(this);
        }
        stretchButton.setOnClickListener(this);
    }

    /**
     * The icon whose id matches gets its clicked drawable and all others get unclicked ones. An
     * unknown id leaves every icon unselected. notification decides whether the listener hears of
     * the change, as the POI type (getSelectedType: overview 1) the containers read.
     */
    public void setSelector(int id, boolean notification) {
        this.selectedId = id;
        for (int i = 0; i < navIcons.length; i++) {
            if (selectedId == navIcons[i].getId()) {
                navIcons[i].setBackgroundResource(selectedIcons[i]);
            } else {
                navIcons[i].setBackgroundResource(unselectedIcons[i]);
            }
        }
        if (navigationListener != null && notification) {
            navigationListener.onNavigationChange(getSelectedType());
        }
    }

    public void setNoSelector() {
        // -1 leaves every icon unhighlighted and is what getSelected and getSelectedType then
        // return; the listener is not told.
        this.selectedId = -1;
        for (int i = 0; i < navIcons.length; i++) {
            navIcons[i].setBackgroundResource(unselectedIcons[i]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.stretch:
            // isOpened decides the direction, so each tap flips the drawer and its plus or minus
            // icon.
            if (slidingDrawer.isOpened()) {
                slidingDrawer.animateClose();
                stretchButton.setBackgroundResource(R.drawable.sa_plus_icon);
            } else {
                slidingDrawer.animateOpen();
                stretchButton.setBackgroundResource(R.drawable.sa_minus_icon);
            }
            break;
        case R.id.poi_type_overview:
        case R.id.poi_type_attractions:
        case R.id.poi_type_hotel:
        case R.id.poi_type_food:
        case R.id.poi_type_entertrainment:
        case R.id.poi_type_shopping:
            // Always true, so every icon tap selects the icon and notifies the listener.
            if (selectable) {
                setSelector(v.getId(), true);
            }
            break;
        default:
            break;
        }
    }

    public final int getSelected() {
        return selectedId;
    }

    /**
     * The POI type of the picked icon, which the POI requests (poi/near) send: overview 1, sights 4,
     * hotels 2, food 5, entertainment 6, shopping 3. A type set by setSelector (the containers'
     * 1 and 4) is one already.
     */
    public final int getSelectedType() {
        for (int i = 0; i < navIcons.length; i++) {
            if (selectedId == navIcons[i].getId()) {
                return POI_TYPES[i];
            }
        }
        // No icon matched, so the stored value is returned unchanged, for example 4 set by a
        // container or -1 after setNoSelector.
        return selectedId;
    }

    public void setOnNavigationChangeListener(NavigationChangeListener listener) {
        this.navigationListener = listener;
    }
}
