package com.welrovex.chaos.helper.utils;

/**
 * Another name for StringUtils.
 */
public class StringHelper extends StringUtils {
}
