/*
 * Holds one public, mutable Signature field that stays null until other code assigns it.
 */
package com.vallalia.travelplan.utils;

import android.content.pm.Signature;

public class StructureAnchor {

    public static Signature SIGNATURE = null;
}
