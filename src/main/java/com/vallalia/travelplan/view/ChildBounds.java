package com.vallalia.travelplan.view;

/**
 * Where AutoLineFeedLinearLayout puts one child: the edges worked out in onMeasure and used in
 * onLayout.
 */
class ChildBounds {

    final AutoLineFeedLinearLayout layout;
    int left;
    int top;
    int right;
    int bottom;

    ChildBounds(AutoLineFeedLinearLayout layout) {
        this.layout = layout;
    }
}
