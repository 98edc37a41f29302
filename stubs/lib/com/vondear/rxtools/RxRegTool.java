/*
 * Stand-in for RxTools' RxRegTool (com.vondear.rxtools), which no registry serves: regular-expression checks.
 */
package com.vondear.rxtools;

import java.util.regex.Pattern;

public class RxRegTool {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isEmail(CharSequence input) {
        return input != null && EMAIL.matcher(input).matches();
    }
}
