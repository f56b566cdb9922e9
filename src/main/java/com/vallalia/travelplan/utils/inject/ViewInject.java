package com.vallalia.travelplan.utils.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field that ViewInjector binds by id. The id is given as value or as id.
 * clickDispatch and clickable set the holder of the field as the view's click listener; optional
 * lets the view be absent from the layout.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {

    int value() default 0;

    int id() default 0;

    boolean clickDispatch() default false;

    boolean clickable() default false;

    boolean optional() default false;
}
