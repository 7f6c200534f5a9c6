/*
 * Helpers for writing numbers as encoded text.
 */
package com.galsalin.device.utils;

import java.util.stream.Collectors;

/**
 * 编码转换工具
 */
public class CodeUtils {
    /**
     * 数字各位字符的ASCII码(十进制)，以分隔符连接，如toAsciiDec(12, ".")为"49.50"
     */
    public static String toAsciiDec(int number, String separator) {
        // A negative number's '-' becomes 45, so -1 gives "45.49".
        return String.valueOf(number).chars().mapToObj(String::valueOf).collect(Collectors.joining(separator));
    }
}
