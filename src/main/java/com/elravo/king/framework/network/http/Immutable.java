package com.elravo.king.framework.network.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Retained in class files but not visible at runtime through reflection.
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
/**
 * An object that implements this annotation is class that is immutable. A class
 * is immutable if its instances cannot be modified.
 */
public @interface Immutable {

}
