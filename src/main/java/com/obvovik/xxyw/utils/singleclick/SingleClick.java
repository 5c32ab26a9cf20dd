package com.obvovik.xxyw.utils.singleclick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an onClick method whose repeated taps are meant to be dropped (a click-debounce aspect
 * reads it). Without such an aspect woven in, the method runs on every tap.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {
}
