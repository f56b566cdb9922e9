/*
 * Shows each NtCategoryResult.Category as a centred TextView whose selected state mirrors the
 * category's selected flag. The list comes from setCategories and is read directly on each bind.
 * No click handling is set here.
 */
package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.network.api.result.NtCategoryResult;

import java.util.List;

/**
 * The categories a note can be tagged with (traveller roles, then trip forms); the chosen ones
 * are drawn selected.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    /**
     * The holder's item view is the TextView itself.
     */
    static class CategoryHolder extends RecyclerView.ViewHolder {
        final TextView name;

        CategoryHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }

    private List<NtCategoryResult.Category> categories;

    public void setCategories(List<NtCategoryResult.Category> categories) {
        // Stored by reference without a notify, so the caller refreshes the list afterwards. A
        // changed selected flag likewise shows only after a rebind.
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView name = new TextView(parent.getContext());
        name.setGravity(Gravity.CENTER);
        // 8 dp in pixels, truncated; for example, 12 px at density 1.5.
        int padding = (int) (parent.getResources().getDisplayMetrics().density * 8);
        name.setPadding(padding, padding, padding, padding);
        return new CategoryHolder(name);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        NtCategoryResult.Category category = categories.get(position);
        holder.name.setText(category.name);
        // setSelected lets a state-list background or text colour draw the chosen look.
        holder.name.setSelected(category.selected);
    }
}
