package com.dradatro.android.common.util;

import java.util.regex.Pattern;

/**
 * The form an e-mail address must have to be sent as a login name.
 */
public final class EmailValidator {

    public static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");

    private EmailValidator() {
    }
}
