package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.holder.ViewHolderLayout;

import java.lang.reflect.Constructor;

/**
 * RecyclerView adapter with an optional header row (position 0) and footer row (the last
 * position). Subclasses make the holders (createHeaderHolder, createItemHolder / createBodyHolder /
 * createHolder, createFooterHolder / newFooterHolder) and bind them; holders are made from a
 * holder class whose {@link ViewHolderLayout} names the layout. Rows whose root view has the id
 * recyclerAdapterRootView report their clicks to {@link #onClick(View)} with the position as tag,
 * which passes them on to the item click listener.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    public static final int TYPE_HEADER = 100001;
    public static final int TYPE_FOOTER = 100002;

    protected boolean hasHeader = false;
    protected boolean hasFooter = false;
    protected boolean footerEnabled = false;
    /** A grid's row count takes in the header row and the blank cells closing the last row. */
    protected boolean gridPadding = true;
    private OnAdapterItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnAdapterItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setHeaderEnabled(boolean enabled) {
        hasHeader = enabled;
    }

    public void setFooterEnabled(boolean enabled) {
        hasFooter = enabled;
        footerEnabled = enabled;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0) {
            return TYPE_HEADER;
        }
        if (hasFooter && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return createHeaderHolder(parent);
        }
        if (viewType == TYPE_FOOTER) {
            return createFooterHolder(parent);
        }
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        onBindHolder(holder, position);
    }

    public void bindPoi(BaseViewHolder holder, int position) {
        onBindHolder(holder, position);
    }

    /**
     * A row whose root view has the id recyclerAdapterRootView gets its position as tag and its
     * clicks go to onClick.
     */
    public void onBindHolder(BaseViewHolder holder, int position) {
        if (holder.itemView.getId() == R.id.recyclerAdapterRootView) {
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v);
        }
    }

    protected BaseHeaderHolder createHeaderHolder(ViewGroup parent) {
        return null;
    }

    protected BaseHeaderHolder createEmptyHolder(ViewGroup parent) {
        return null;
    }

    protected BaseItemHolder createItemHolder(ViewGroup parent, int viewType) {
        return createBodyHolder(parent, viewType);
    }

    protected BaseItemHolder createBodyHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    protected BaseItemHolder createHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected BaseViewHolder createFooterHolder(ViewGroup parent) {
        return newFooterHolder(parent);
    }

    protected BaseViewHolder newFooterHolder(ViewGroup parent) {
        return null;
    }

    protected View inflateView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    protected <H extends BaseViewHolder> H inflateHolder(Class<H> holderClass, ViewGroup parent) {
        return newHolder(holderClass, parent);
    }

    protected <H extends BaseViewHolder> H instantiateHolder(Class<H> holderClass, ViewGroup parent) {
        return newHolder(holderClass, parent);
    }

    /**
     * Inflates the layout named by the holder class's ViewHolderLayout and builds the holder
     * around it (an inner holder class gets this adapter as its outer instance).
     */
    protected <H extends BaseViewHolder> H newHolder(Class<H> holderClass, ViewGroup parent) {
        ViewHolderLayout layout = holderClass.getAnnotation(ViewHolderLayout.class);
        View itemView = inflateView(parent, layout.value() != 0 ? layout.value() : layout.layout());
        try {
            for (Constructor<?> constructor : holderClass.getDeclaredConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                constructor.setAccessible(true);
                if (types.length == 1 && View.class.isAssignableFrom(types[0])) {
                    return holderClass.cast(constructor.newInstance(itemView));
                }
                if (types.length == 2 && View.class.isAssignableFrom(types[1])
                        && types[0].isInstance(this)) {
                    return holderClass.cast(constructor.newInstance(this, itemView));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + holderClass.getName(), e);
        }
        throw new IllegalStateException("no (View) constructor in " + holderClass.getName());
    }
}
