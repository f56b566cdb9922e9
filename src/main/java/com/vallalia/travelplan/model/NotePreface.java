/*
 * A fixed set of preface sections, each pairing a numeric type with a name string resource and a
 * hint string resource.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.R;

public enum NotePreface {

    SAY(1, R.string.atom_gl_notePrefaceSay, R.string.atom_gl_notePrefaceSayHint),
    PREPARE(2, R.string.atom_gl_notePrefacePrepare, R.string.atom_gl_notePrefacePrepareHint),
    COST(3, R.string.atom_gl_notePrefaceCost, R.string.atom_gl_notePrefaceCostHint),
    VISA(4, R.string.atom_gl_notePrefaceVisa, R.string.atom_gl_notePrefaceVisaHint),
    TRANSPORT(5, R.string.atom_gl_notePrefaceTransport, R.string.atom_gl_notePrefaceTransportHint),
    HOTEL(6, R.string.atom_gl_notePrefaceDwelling, R.string.atom_gl_notePrefaceDwellingHint),
    FOOD(7, R.string.atom_gl_notePrefaceFood, R.string.atom_gl_notePrefaceFoodHint),
    SHOPPING(8, R.string.atom_gl_notePrefaceShopping, R.string.atom_gl_notePrefaceShoppingHint),
    /**
     * Types run 1 to 8 and then 10, so type and ordinal differ: CUSTOM has ordinal 8 but type 10.
     * A lookup by type has to match the type field, not the ordinal.
     */
    CUSTOM(10, R.string.atom_gl_notePrefaceCustom, R.string.atom_gl_notePrefaceCustomHint)
    ;

    public int type;
    public int nameRes;
    public int hintRes;

    private NotePreface(final int type, final int nameRes, final int hintRes) {
        this.type = type;
        this.nameRes = nameRes;
        this.hintRes = hintRes;
    }

}
