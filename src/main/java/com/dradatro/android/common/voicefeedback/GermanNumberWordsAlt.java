/*
 * Turns a number into spoken German tokens in another form. A count of 1 before "thousand" or
 * "hundred" becomes "ein", and only a number that is exactly 1 takes a gender form.
 */
package com.dradatro.android.common.voicefeedback;

import com.dradatro.android.common.util.BooleanHolder;

import java.util.List;
import java.util.Vector;

public final class GermanNumberWordsAlt extends NumberWords {

	@Override
	public final List<String> toWords(double dPickupNumber, Gender gender, int precision, Unit unit, BooleanHolder b) {
		Vector<String> toWords = new Vector<String>();
		boolean addZero = true;

		// Values above 999999 give null.
		if (dPickupNumber > 999999.0) {
			// numbers this large are not supported
			return null;
		}
		int pickupNumber = (int) dPickupNumber;
		if (pickupNumber >= 1000) {
			// A single thousand gives "ein", "thousand". Larger counts recurse with male gender,
			// because the count before "thousand" is not inflected by the caller's gender.
			if ((pickupNumber / 1000) == 1) {
				toWords.add("ein");
			} else {
				toWords.addAll(toWords(pickupNumber / 1000, Gender.male, precision, unit, b));
			}
			toWords.add("thousand");
			pickupNumber = pickupNumber % 1000;
			addZero = false;
		}
		if (pickupNumber >= 100) {
			// A single hundred gives "ein", "hundred", so 1101 gives "ein", "thousand", "ein",
			// "hundred", "1".
			if ((pickupNumber / 100) == 1) {
				toWords.add("ein");
			} else {
				toWords.add(String.valueOf(pickupNumber / 100));
			}
			toWords.add("hundred");
			pickupNumber = pickupNumber % 100;
			addZero = false;
		}
		if (pickupNumber > 0) {
			// addZero is still true only if no thousand or hundred came earlier, so the gender
			// form applies to the whole number 1 alone. For 1 female this gives "eine".
			if (pickupNumber == 1 && addZero) {
				switch (gender) {
				case male:
					toWords.add("ein");
					break;
				case female:
					toWords.add("eine");
					break;
				case object:
					toWords.add("1");
					break;
				}
			} else {
				toWords.add(String.valueOf(pickupNumber));
			}
			addZero = false;
		}
		if (pickupNumber == 0 && addZero) {
			toWords.add("0");
		}

		if (precision != 0) {
			int scale = (int) Math.pow(10, precision);
			int decimals = (int) (Math.round(dPickupNumber * scale) % scale);

			if (decimals != 0) {
				toWords.add("point");
				String decimalString = String.valueOf(decimals);
				// Instead of padding the string, one "0" token is added per missing digit. For
				// 4.05 at precision 2, the decimals are 5, so this gives "point", "0", "5".
				for (int i = decimalString.length(); i < precision; i++) {
					toWords.add("0");
				}
				for (int i = 0; i < decimalString.length(); i++) {
					toWords.add(String.valueOf(decimalString.charAt(i)));
				}
			}
		}

		return toWords;
	}
}
