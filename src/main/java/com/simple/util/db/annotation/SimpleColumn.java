/*
 * Annotation that declares a column name with an optional type and length, defaulting to an empty
 * string and 0.
 */
package com.simple.util.db.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime retention lets reflection read these values while the program runs.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SimpleColumn {

	/**
	 * 字段名称
	 */
	String name();
	
	/**
	 * 字段类型  (可以不指定，若指定，常见类型为 text, INTEGER)
	 */
	String type() default "";

	/**
	 * 数据长度
	 */
	int length() default 0;
}
