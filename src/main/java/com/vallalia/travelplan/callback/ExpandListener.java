package com.vallalia.travelplan.callback;

/**
 * The expandable text callbacks under the package ExpandableTextView imports; the same as
 * listener.ExpandListener.
 */
public interface ExpandListener extends com.vallalia.travelplan.listener.ExpandListener {
}
