/*
 * Declares a field annotation kept at runtime that names an index and marks whether it is unique,
 * which is false unless set.
 */
package com.daldato.zebra.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description 索引
 * name为索引的名称
 * unique 是否唯一
*/
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Index {
	String name() default "";
	boolean unique() default false;
}
