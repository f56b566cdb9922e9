package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.holder.HolderLayout;
import com.vallalia.travelplan.holder.LayoutInject;
import com.vallalia.travelplan.model.DestSuggest;
import com.vallalia.travelplan.utils.inject.InjectIds;
import com.vallalia.travelplan.utils.inject.ViewInjector;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

/**
 * Holder of one suggestion row. Its views are bound from the ViewInject / InjectIds fields of the
 * subclass; the row layout comes from the subclass's HolderLayout or LayoutInject.
 */
public abstract class AdapterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * The typed keyword, highlighted in the titles.
     */
    protected String keyword;

    public AdapterHolder(View itemView) {
        super(itemView);
        ViewInjector.inject(this, itemView);
        injectIds();
    }

    private void injectIds() {
        for (Class<?> c = getClass(); c != null && c != AdapterHolder.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                InjectIds ids = field.getAnnotation(InjectIds.class);
                if (ids == null) {
                    continue;
                }
                Object views = Array.newInstance(field.getType().getComponentType(), ids.ids().length);
                for (int i = 0; i < ids.ids().length; i++) {
                    Array.set(views, i, itemView.findViewById(ids.ids()[i]));
                }
                try {
                    field.setAccessible(true);
                    field.set(this, views);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * The row layout declared on the holder class.
     */
    public static int layoutOf(Class<? extends AdapterHolder> holderClass) {
        HolderLayout holderLayout = holderClass.getAnnotation(HolderLayout.class);
        if (holderLayout != null) {
            return holderLayout.value();
        }
        LayoutInject layoutInject = holderClass.getAnnotation(LayoutInject.class);
        if (layoutInject != null) {
            return layoutInject.layout();
        }
        throw new IllegalArgumentException(holderClass.getName() + " declares no layout");
    }

    /**
     * Inflates the holder's row layout and builds the holder on it.
     */
    public static <T extends AdapterHolder> T create(Class<T> holderClass, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutOf(holderClass), parent, false);
        try {
            return holderClass.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            throw new IllegalStateException(holderClass.getName(), e);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Fills the row from the suggestion; a row without content (a divider) keeps this.
     */
    public void onBind(Context context, int position, DestSuggest destSuggest, DestSuggest next, DestSuggest prev) {
    }

    /**
     * Shows text with each character of the typed keyword found in it in the highlight colour.
     */
    protected void setTextWithWordSegment(TextView textView, String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            textView.setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        int color = textView.getResources().getColor(R.color.main_blue);
        for (int i = 0; i < text.length(); i++) {
            if (keyword.indexOf(text.charAt(i)) >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannable);
    }

    @Override
    public void onClick(View v) {
    }
}
