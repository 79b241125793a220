package com.daldato.zebra.sqlite.util;

public class StringUtils extends com.welrovex.chaos.helper.utils.StringUtils {
}
