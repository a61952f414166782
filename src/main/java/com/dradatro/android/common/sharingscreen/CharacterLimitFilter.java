/*
 * Enforces and displays character limits for the sharing message. As an InputFilter it rejects
 * edits that would take the text past 117 characters while Twitter sharing is on and available.
 * updateCounter writes a remaining-characters or limit-exceeded message to the fragment's footer
 * for Facebook (10000) and Twitter (117). It also records whether a limit was exceeded and
 * invalidates the options menu, so menu code can consult isLimitExceeded. Every edit also calls
 * the fragment's onMessageEdited.
 */
package com.dradatro.android.common.sharingscreen;

import android.text.InputFilter;
import android.text.Spanned;

import com.dradatro.android.common.ResourceIds;

@SuppressWarnings("synthetic-access")
final class CharacterLimitFilter implements InputFilter {
    private boolean limitExceeded;
    final SharingFragment fragment;

    CharacterLimitFilter(SharingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence filtered = null;

        // newLen is the text length after the edit: replacing 2 characters with 5 in a
        // 110-character text gives 110 + 5 - 2 = 113.
        int len = end - start;
        int oldLen = dend - dstart;
        int destLen = dest.length();
        int newLen = destLen + len - oldLen;

        fragment.onMessageEdited();
        if (fragment.twitterSwitch.isChecked() && fragment.sharingOptions.isTwitterAvailable()) {
            // Twitter character limit
            if (newLen > 117) {
                // The counter shows the length before the edit, because a growing edit is rejected
                // here.
                updateCounter(destLen);
                // an empty result rejects the input
                if (len - oldLen > 0) {
                    filtered = "";
                }
            }
            else {
                updateCounter(newLen);
            }
        }
        else {
            updateCounter(newLen);
        }

        return filtered;
    }

    public final void updateCounter(int charLen) {
        try {
            boolean facebookLimit = true;
            // Reset on each call; the checks below set it again if either limit is passed.
            limitExceeded = false;

            if (fragment.facebookSwitch.isChecked() && fragment.sharingOptions.isFacebookAvailable()) {
                // Facebook character limit
                int charLeft = 10000 - charLen;
                // Exactly at the limit the footer shows 0 left, above it the exceeded message, and
                // with 10 or fewer left it shows the count (9995 characters gives "5"); otherwise
                // it is blank.
                if (charLen == 10000) {
                    fragment.footerView.setText(fragment.getString(ResourceIds.characters_left, "0"));
                }
                else if (charLen > 10000) {
                    fragment.footerView.setText(ResourceIds.character_limit_exceeded);
                    limitExceeded = true;
                }
                else if (charLeft <= 10) {
                    fragment.footerView.setText(fragment.getString(ResourceIds.characters_left, String.valueOf(charLeft)));
                }
                else {
                    fragment.footerView.setText("");
                }
            }
            else {
                fragment.footerView.setText("");
                facebookLimit = false;
            }

            // This runs after the Facebook check and overwrites the footer, so with both services
            // on the Twitter message is shown; e.g. 110 characters gives "7". limitExceeded stays
            // true if Facebook set it.
            if (fragment.twitterSwitch.isChecked() && fragment.sharingOptions.isTwitterAvailable()) {
                int charLeft = 117 - charLen;
                if (charLen == 117) {
                    fragment.footerView.setText(fragment.getString(ResourceIds.characters_left, "0"));
                }
                else if (charLen > 117) {
                    fragment.footerView.setText(ResourceIds.character_limit_exceeded);
                    limitExceeded = true;
                }
                else if (charLeft <= 10) {
                    fragment.footerView.setText(fragment.getString(ResourceIds.characters_left, String.valueOf(charLeft)));
                }
                else {
                    fragment.footerView.setText("");
                }
            }
            else {
                // Keeps the Facebook message when only Facebook is active.
                if (!facebookLimit) {
                    fragment.footerView.setText("");
                }
            }

            if (fragment.getActivity() != null) {
                fragment.getActivity().supportInvalidateOptionsMenu();
            }
        }
        catch (NullPointerException e) {
            // Any NullPointerException in the update is printed and swallowed, leaving
            // limitExceeded as far as it had been set.
            e.printStackTrace();
        }
    }

    public final boolean isLimitExceeded() {
        return limitExceeded;
    }
}
