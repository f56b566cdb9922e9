/*
 * Enumerates column kinds, each carrying the lowercase type name that getStr returns, such as
 * "integer" for INT and "datetime" for DATETIME. SPACE holds a single space that callers can use
 * when assembling column text.
 */
package com.vallalia.travelplan.common.db.core;

public enum CoreDBColunm {
    INT("integer"),
    FLOAT("float"),
    TEXT("text"),
    LONG("long"),
    DATETIME("datetime"),
    BLOB("blob"),
    DOUBLE("double"),;

    /**
     * Set once per constant by the constructor and never reassigned afterward.
     */
    private String str;

    CoreDBColunm(String str) {
        this.str = str;
    }

    private static final String STRING_INT = "integer";
    private static final String STRING_FLOAT = "float";
    private static final String STRING_TEXT = "text";
    private static final String STRING_LONG = "long";
    private static final String STRING_DATETIME = "datetime";
    private static final String STRING_BLOB = "blob";
    private static final String STRING_DOUBLE = "double";

    public static final String SPACE = " ";

    public final String getStr() {
        return str;
    }
}
