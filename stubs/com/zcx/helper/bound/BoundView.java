// Stand-in for the com.zcx.helper app framework (not served by any registry): view binding annotation.
package com.zcx.helper.bound;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The field gets findViewById(value): in activities after setContentView, in fragments after layoutId() is
 * inflated, in adapter holders when they are created.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BoundView {
    int value();
}
