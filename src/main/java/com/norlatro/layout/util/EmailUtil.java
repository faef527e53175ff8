package com.norlatro.layout.util;

import java.util.regex.Pattern;

public class EmailUtil {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * Keeps at most two letters of the name and the whole domain: "abcdef@mail.com" gives
     * "ab****@mail.com", "a@mail.com" gives "****@mail.com". Text with no name before '@' stays.
     */
    public static String maskEmail(String email) {
        int at = email.indexOf('@');
        if (at <= 0) {
            return email;
        }
        return email.substring(0, Math.min(2, at - 1)) + "****" + email.substring(at);
    }
}
