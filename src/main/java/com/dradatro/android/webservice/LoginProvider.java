/*
 * Enumerates the three login providers the web service distinguishes.
 */
package com.dradatro.android.webservice;

public enum LoginProvider {
    Dradatro,
    Facebook,
    Google
}
