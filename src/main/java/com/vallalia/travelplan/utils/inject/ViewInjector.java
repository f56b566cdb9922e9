package com.vallalia.travelplan.utils.inject;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Binds the fields annotated with ViewInject (or InjectView) to the views of the same id, walking
 * the class hierarchy of the target. The views are looked up in an Activity, a Dialog, a View, or a
 * Fragment's root view. Every field that can be bound is bound; a missing view for a field that is
 * not optional, or a view of the wrong type, is reported afterwards as an InjectException.
 */
public class ViewInjector {

    public static void inject(Object target) {
        inject(target, target);
    }

    public static void inject(Object target, Object source) {
        InjectException failure = null;
        Class<?> clazz = target.getClass();
        while (clazz != null && clazz != Object.class) {
            String name = clazz.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            for (Field field : clazz.getDeclaredFields()) {
                int id;
                boolean click = false;
                boolean optional = false;
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject != null) {
                    id = viewInject.id() != 0 ? viewInject.id() : viewInject.value();
                    click = viewInject.clickDispatch() || viewInject.clickable();
                    optional = viewInject.optional();
                } else {
                    InjectView injectView = field.getAnnotation(InjectView.class);
                    if (injectView == null) {
                        continue;
                    }
                    id = injectView.id() != 0 ? injectView.id() : injectView.value();
                }
                View view = findView(source, id);
                if (view == null) {
                    if (!optional && failure == null) {
                        failure = new InjectException("no view for field " + clazz.getSimpleName() + "." + field.getName());
                    }
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (Exception e) {
                    if (failure == null) {
                        failure = new InjectException("cannot bind field " + clazz.getSimpleName() + "." + field.getName(), e);
                    }
                    continue;
                }
                if (click && target instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) target);
                }
            }
            clazz = clazz.getSuperclass();
        }
        if (failure != null) {
            throw failure;
        }
    }

    private static View findView(Object source, int id) {
        if (source instanceof View) {
            return ((View) source).findViewById(id);
        }
        if (source instanceof Activity) {
            return ((Activity) source).findViewById(id);
        }
        if (source instanceof Dialog) {
            return ((Dialog) source).findViewById(id);
        }
        if (source instanceof android.support.v4.app.Fragment) {
            View root = ((android.support.v4.app.Fragment) source).getView();
            return root == null ? null : root.findViewById(id);
        }
        if (source instanceof android.app.Fragment) {
            View root = ((android.app.Fragment) source).getView();
            return root == null ? null : root.findViewById(id);
        }
        throw new InjectException("cannot look up views in " + source.getClass().getName());
    }
}
