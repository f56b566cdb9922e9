/*
 * Loads the categories for NtCategoryActivity, marks the ones the note already has, fills the
 * adapter, reloads the data and shows the content. A null result takes the same path as a failed
 * request, and the masker shows state 3.
 */
package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.network.api.result.NtCategoryResult;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * The categories a note can be tagged with (/book/editCategory): the note's own are marked and
 * the grid is filled, roles first, forms after.
 */
class BookEditCategorySubscriber extends Subscriber<NtCategoryResult> {

    private final NtCategoryActivity activity;

    BookEditCategorySubscriber(NtCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        activity.pShowStateMasker(3);
    }

    @Override
    public void onNext(NtCategoryResult result) {
        if (result == null) {
            onError(null);
            return;
        }
        // chain fills this new list and returns a count, which the activity keeps as
        // actorTypeListSize.
        activity.categoryList = new ArrayList<NtCategoryResult.Category>();
        activity.actorTypeListSize = result.chain(activity.categoryList);
        for (int i = 0; i < activity.categoryList.size(); i++) {
            NtCategoryResult.Category category = activity.categoryList.get(i);
            // A multi-select category is selected when the note's trip types contain its type. A
            // single-select one is selected when its type equals the note's actor type, and that
            // match is remembered as selectedActor.
            if (category.canMultiSelected) {
                category.selected = activity.bkOverview.tripTypes.contains(category.type);
            } else {
                category.selected = category.type == activity.bkOverview.actorTypeId;
                if (category.selected) {
                    // If no single-select category matches, selectedActor keeps whatever value it
                    // had before.
                    activity.selectedActor = category;
                }
            }
        }
        activity.categoryAdapter.setCategories(activity.categoryList);
        activity.nOnReloadData();
        activity.pShowStateMasker(1);
    }
}
