/*
 * Declares a class-level annotation kept at runtime, so reflection can read it, carrying a table
 * name that is empty unless given.
 */
package com.daldato.zebra.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description 数据表注解
 * name为表名
*/
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	String name() default "";
}
