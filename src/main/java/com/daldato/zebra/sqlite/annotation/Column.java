/*
 * Declares a field annotation kept at runtime, so reflection can read it, that carries a column
 * name and a default value, each empty unless given.
 */
package com.daldato.zebra.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description 数据表列名注解
 * name为列的名称
 * defaultValue为默认值 不指定为空字符串
*/
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	String name() default "";
	String defaultValue() default "";
}
