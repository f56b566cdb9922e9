package com.vallalia.travelplan.travelplan.view;

/**
 * A refresh listener handed to the list controllers; it answers the pull-down refresh and may
 * load more on pull-up.
 */
public interface FooterRefreshListener extends HeaderRefreshListener {
}
