/*
 * Turns a number into spoken Spanish tokens. "cien" and "ciento" are used for the first hundred,
 * 500 and 900 become single tokens, and other hundreds become count plus "hundred".
 */
package com.dradatro.android.common.voicefeedback;

import com.dradatro.android.common.util.BooleanHolder;

import java.util.List;
import java.util.Vector;

public final class SpanishNumberWords extends NumberWords {

	@Override
	public final List<String> toWords(double dPickupNumber, Gender gender, int precision, Unit unit, BooleanHolder b) {
		Vector<String> toWords = new Vector<String>();

		// Values above 999999 give null.
		if (dPickupNumber > 999999.0) {
			// numbers this large are not supported
			return null;
		}
		int pickupNumber = (int) dPickupNumber;
		if (pickupNumber >= 1000) {
			// a single thousand is spoken without a count
			if ((pickupNumber / 1000) != 1) {
				// The recursion for the thousands count keeps the caller's gender. So 1500 gives
				// "thousand", "500", and 2000 gives "2", "thousand".
				toWords.addAll(toWords(pickupNumber / 1000, gender, precision, unit, b));
			}
			toWords.add("thousand");
			pickupNumber = pickupNumber % 1000;
		}
		if (pickupNumber >= 100) {
			// For the non-negative values here, flooring the float quotient gives the same
			// hundreds digit as integer division.
			switch ((int) Math.floor((float) pickupNumber / 100)) {
			case 1:
				// Exactly 100 gives "cien". 101 to 199 give "ciento" followed by the remainder, so
				// 150 gives "ciento", "50".
				if (pickupNumber == 100) {
					toWords.add("cien");
				} else {
					toWords.add("ciento");
				}
				break;
			// 500 to 599 and 900 to 999 give one token with no "hundred", so 950 gives "900",
			// "50".
			case 5:
				toWords.add("500");
				break;
			case 9:
				toWords.add("900");
				break;
			default:
				toWords.add(String.valueOf(pickupNumber / 100));
				toWords.add("hundred");
			}
			pickupNumber = pickupNumber % 100;
		}
		// No "0" token is added, so 0 without decimals gives an empty list.
		if (pickupNumber > 0) {
			toWords.add(String.valueOf(pickupNumber));
		}

		if (precision != 0) {
			int scale = (int) Math.pow(10, precision);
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
