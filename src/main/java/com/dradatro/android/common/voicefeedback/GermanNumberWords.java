/*
 * Turns a number into spoken German tokens. The count is dropped before "thousand" and "hundred"
 * when it is 1. A trailing 1 after a thousand or hundred is preceded by "et" and uses a gender
 * form, and certain tens-plus-one values use "e"-suffixed tokens.
 */
package com.dradatro.android.common.voicefeedback;

import com.dradatro.android.common.util.BooleanHolder;

import java.util.List;
import java.util.Vector;

public final class GermanNumberWords extends NumberWords {

	@Override
	public final List<String> toWords(double dPickupNumber, Gender gender, int precision, Unit unit, BooleanHolder b) {
		Vector<String> toWords = new Vector<String>();
		boolean addZero = true;
		boolean addEt = false;

		// Values above 999999 give null.
		if (dPickupNumber > 999999.0) {
			// numbers this large are not supported
			return null;
		}
		int pickupNumber = (int) dPickupNumber;
		if (pickupNumber >= 1000) {
			int pickupNumberDiv = pickupNumber / 1000;
			// The count is left out for 1000 to 1999, so 1500 gives "thousand", "5", "hundred".
			// Counts from 2 up recurse with the caller's gender.
			if (pickupNumberDiv > 1) {
				toWords.addAll(toWords(pickupNumber / 1000, gender, precision, unit, b));
			}
			toWords.add("thousand");
			pickupNumber = pickupNumber % 1000;
			addZero = false;
			// addEt records that a thousand or hundred came earlier, which is what enables the
			// "et" form below.
			addEt = true;
		}
		if (pickupNumber >= 100) {
			int pickupNumberDiv = pickupNumber / 100;
			int pickupNumberMod = pickupNumber % 100;
			// The count is left out for 100 to 199. Both branches below add "hundred", so the
			// remainder does not change the token.
			if (pickupNumberDiv > 1) {
				toWords.add(String.valueOf(pickupNumberDiv));
			}
			if (pickupNumberMod > 0) {
				toWords.add("hundred");
			} else {
				toWords.add("hundred");
			}
			pickupNumber = pickupNumber % 100;
			addZero = false;
			addEt = true;
		}
		if (pickupNumber > 0) {
			// A remainder of exactly 1 after a higher part gives "et" plus "ein", "eine" or "1" by
			// gender. For example, 101 male gives "hundred", "et", "ein". A lone 1 goes to the
			// else branch and gives "1".
			if (pickupNumber == 1 && addEt) {
				toWords.add("et");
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
			} else if (pickupNumber > 0) {
				String out = String.valueOf(pickupNumber);
				// Only 21, 31, 41, 51, 61 and 81 are replaced with their "e" tokens. All other
				// remainders, including 71 and 91, stay as plain digits.
				switch (pickupNumber) {
				case 21:
					out = "21e";
					break;
				case 31:
					out = "31e";
					break;
				case 41:
					out = "41e";
					break;
				case 51:
					out = "51e";
					break;
				case 61:
					out = "61e";
					break;
				case 81:
					out = "81e";
					break;
				}
				toWords.add(out);
			}
			addZero = false;
		}
		// "0" is added only when nothing came before, so a whole thousand such as 3000 gives "3",
		// "thousand" and no zero.
		if (pickupNumber == 0 && addZero) {
			toWords.add("0");
		}

		if (precision != 0) {
			int scale = (int) Math.pow(10, precision);
			// The decimal part is rounded at the given precision and zero-padded on the left: 2.5
			// at precision 2 gives 50, which produces "point", "5", "0".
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
