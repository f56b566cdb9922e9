package com.vallalia.travelplan.common.view;

/**
 * Told when a CmDoubleClickTextView is double-tapped; OnDoubleClickListener under the name some
 * screens use.
 */
public interface DoubleClickListener extends OnDoubleClickListener {
}
