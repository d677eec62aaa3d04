// Stand-in for the com.zcx.helper app framework (not served by any registry): settings of the application class.
package com.zcx.helper.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read by AppApplication: name is the app's root folder (initAppRoot), log switches on request logging.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AppInit {
    boolean log() default false;

    String name() default "app";
}
