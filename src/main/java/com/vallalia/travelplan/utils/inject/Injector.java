package com.vallalia.travelplan.utils.inject;

/**
 * Binds the InjectView fields of a fragment, activity or view; the same binding as ViewInjector.
 */
public class Injector {

    public static void inject(Object target) {
        ViewInjector.inject(target);
    }
}
