/*
 * Declares an empty public class with no fields or methods.
 */
package com.vallalia.travelplan.home;

public class StructureAnchor {

}
