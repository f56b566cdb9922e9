package com.vallalia.travelplan.dest.control.controller;

/**
 * Click on an anchor of the header anchor bar or on a card's anchor; cardIndex is the card group 1 to 3.
 */
public interface AnchorClickListener {
    void onAnchorClick(Object anchor, int cardIndex);
}
