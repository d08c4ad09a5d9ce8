/*
 * Stand-in for kymjs aframe's BindView: marks an activity field that BaseActivity fills with the
 * view of the given id, and whose clicks go to widgetClick when click is true.
 */
package org.kymjs.aframe.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
    int id();

    boolean click() default false;
}
