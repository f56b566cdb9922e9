package com.vallalia.travelplan.holder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The item layout a view holder class is inflated from, given as value or as layout (layoutId()
 * reads whichever is set).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ViewHolderLayout {

    int value() default 0;

    int layout() default 0;
}
