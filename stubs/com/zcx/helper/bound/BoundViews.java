// Stand-in for the com.zcx.helper app framework (not served by any registry): fills @BoundView fields by reflection.
package com.zcx.helper.bound;

import android.view.View;

import java.lang.reflect.Field;

public final class BoundViews {

    private BoundViews() {
    }

    /**
     * Sets each @BoundView field of target (its class and superclasses) to root.findViewById(id);
     * a view that is not there leaves the field null.
     */
    public static void bind(Object target, View root) {
        if (target == null || root == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.getName().startsWith("android.")) {
                break;
            }
            for (Field field : c.getDeclaredFields()) {
                BoundView boundView = field.getAnnotation(BoundView.class);
                if (boundView == null) {
                    continue;
                }
                View view = root.findViewById(boundView.value());
                if (view != null && !field.getType().isInstance(view)) {
                    throw new IllegalStateException("@BoundView " + c.getName() + "." + field.getName() + ": layout has "
                            + view.getClass().getName() + ", field wants " + field.getType().getName());
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
