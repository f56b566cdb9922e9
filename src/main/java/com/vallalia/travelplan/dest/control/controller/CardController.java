package com.vallalia.travelplan.dest.control.controller;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.bean.DtRecommendCardEntity;
import com.vallalia.travelplan.dest.model.OnCardAvailableListener;
import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.fragment.DestMainFragment;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;

import java.util.List;

/**
 * Shared part of the recommend card controllers of the city header: the card's container, the
 * listener told how many entries the card has, and the rows drawn from the entries.
 */
public abstract class CardController<T extends CardController<T>> implements View.OnClickListener {
    protected final DtBaseActivity activity;
    protected ViewGroup container;
    protected OnCardAvailableListener cardAvailableListener;
    protected AnchorClickListener anchorClickListener;
    protected int cardIndex;
    protected Shortcut shortcut;

    CardController(DtBaseActivity activity, int cardIndex) {
        this.activity = activity;
        this.cardIndex = cardIndex;
    }

    @SuppressWarnings("unchecked")
    public T setContainer(ViewGroup container) {
        this.container = container;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setOnCardAvailableListener(OnCardAvailableListener listener) {
        this.cardAvailableListener = listener;
        return (T) this;
    }

    public void setOnAnchorClickListener(AnchorClickListener listener) {
        this.anchorClickListener = listener;
    }

    /**
     * The page's shortcut handler, given a tapped entry's title as the key.
     */
    @SuppressWarnings("unchecked")
    public T setShortcut(Shortcut shortcut) {
        this.shortcut = shortcut;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T build() {
        return (T) this;
    }

    /**
     * Draws one row per entry into the container and reports the count.
     */
    protected final void showEntities(List<DtRecommendCardEntity> entities) {
        int count = entities == null ? 0 : entities.size();
        if (container != null) {
            container.removeAllViews();
            for (int i = 0; i < count; i++) {
                DtRecommendCardEntity entity = entities.get(i);
                TextView row = new TextView(activity);
                row.setText(TextUtils.isEmpty(entity.intro) ? entity.title : entity.title + " " + entity.intro);
                row.setTag(entity);
                row.setOnClickListener(this);
                container.addView(row);
            }
        }
        notifyAvailable(count);
    }

    protected final void notifyAvailable(int count) {
        if (cardAvailableListener != null) {
            cardAvailableListener.onAvailable(count);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof DtRecommendCardEntity) {
            open(v, (DtRecommendCardEntity) tag);
            if (anchorClickListener != null) {
                anchorClickListener.onAnchorClick(tag, cardIndex);
            }
        }
    }

    /**
     * A tapped entry goes to the page's shortcut handler when the card has one, else its link opens.
     */
    protected void open(View v, DtRecommendCardEntity entity) {
        if (shortcut != null) {
            shortcut.onShortcutClick(v, entity.title);
        } else if (!TextUtils.isEmpty(entity.url)) {
            SaWebActivity.from(activity, entity.url);
        }
    }

    /** A tapped city (the nearby or around card's entry) becomes the page's city, as its city switch makes it. */
    protected final void openCity(DtRecommendCardEntity entity) {
        DestCityHelper.saveCity(activity, entity.title, entity.id);
        ((DestMainFragment) activity.getSupportFragmentManager().findFragmentByTag(DestMainFragment.class.getSimpleName())).onTargetSelected(null);
    }

    /** A shortcut of the city page (sight, live, food, vacation line): refreshes its plans by the key. */
    public interface Shortcut {
        void onShortcutClick(View view, String key);
    }
}
