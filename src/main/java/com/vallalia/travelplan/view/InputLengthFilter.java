package com.vallalia.travelplan.view;

/**
 * Where AutoLineFeedLinearLayout puts one child: the edges worked out in onMeasure and used in
 * onLayout.
 */
class InputLengthFilter {

    final AutoLineFeedLinearLayout layout;
    int left;
    int top;
    int right;
    int bottom;

    InputLengthFilter(AutoLineFeedLinearLayout layout) {
        this.layout = layout;
    }
}
