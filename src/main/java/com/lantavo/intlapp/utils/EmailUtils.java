package com.lantavo.intlapp.utils;

import android.util.Patterns;

public class EmailUtils {

    /**
     * 邮箱验证
     * @return  true - 是邮箱; false - 不是邮箱。
     */
    public static boolean isEmail(String email) {
        // A null email throws inside the matcher.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
