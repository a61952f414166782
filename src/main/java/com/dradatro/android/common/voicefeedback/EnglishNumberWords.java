/*
 * Turns a number into a list of tokens for spoken English. Digits are kept as digit strings, and
 * "thousand", "hundred" and "point" are added as words.
 */
package com.dradatro.android.common.voicefeedback;

import com.dradatro.android.common.util.BooleanHolder;

import java.util.List;
import java.util.Vector;

public final class EnglishNumberWords extends NumberWords {

	@Override
	public final List<String> toWords(double dPickupNumber, Gender gender, int precision, Unit unit, BooleanHolder b) {
		Vector<String> toWords = new Vector<String>();
		boolean addZero = true;

		// Values above 999999 give null rather than a list, so callers must check for it.
		if (dPickupNumber > 999999.0) {
			// numbers this large are not supported
			return null;
		}
		int pickupNumber = (int) dPickupNumber;
		if (pickupNumber >= 1000) {
			// The count of thousands is at most 999, so the recursion goes only one level deep. It
			// has no fraction, so no decimal tokens are added inside. For example, 2345 gives "2",
			// "thousand", "3", "hundred", "45".
			toWords.addAll(toWords(pickupNumber / 1000, gender, precision, unit, b));
			toWords.add("thousand");
			pickupNumber = pickupNumber % 1000;
			addZero = false;
		}
		if (pickupNumber >= 100) {
			toWords.add(String.valueOf(pickupNumber / 100));
			toWords.add("hundred");
			pickupNumber = pickupNumber % 100;
			addZero = false;
		}
		if (pickupNumber > 0) {
			toWords.add(String.valueOf(pickupNumber));
			addZero = false;
		}
		// "0" is added only when no earlier part produced a token, so 0 gives "0" but 2000 gives
		// just "2", "thousand".
		if (pickupNumber == 0 && addZero) {
			toWords.add("0");
		}

		if (precision != 0) {
			int scale = (int) Math.pow(10, precision);
			// Decimals are rounded at the given precision. For 12.34 at precision 2, round(1234.0)
			// % 100 = 34, which gives "point", "3", "4". For 5.05 the result is 5, which is padded
			// to "05" and gives "0", "5".
			int decimals = (int) (Math.round(dPickupNumber * scale) % scale);

			if (decimals != 0) {
				toWords.add("point");
				String decimalString = String.valueOf(decimals);
				while (decimalString.length() < precision) {
					decimalString = "0" + decimalString;
				}
				for (int i = 0; i < decimalString.length(); i++) {
					toWords.add(String.valueOf(decimalString.charAt(i)));
				}
			}
		}

		return toWords;
	}
}
