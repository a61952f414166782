/*
 * Converts speeds, distances and temperatures between numeric unit ids, and formats distances with
 * a one-decimal, locale-dependent label.
 */
package com.dradatro.android.common.util;

import android.content.Context;

import com.dradatro.android.common.ResourceIds;

public final class UnitConverter {
	/**
	 * Unknown source ids give 0; for known speed and distance sources, an unmatched target returns
	 * the value unchanged. Example: 10 m/s to id 3 gives 36, and to id 2 gives 60 / 36 ≈ 1.667.
	 */
	public static final float convert(double src, int fromId, int toId) {
		// breaking out of this block skips the temperature conversion
		temperature: {
			switch (fromId) {
			case 1: // meters per second
				switch (toId) {
				case 2: // minutes per kilometer
					return src == 0.0 ? 0.0f : (float) (60.0 / (src * 3.5999999046325684));
				case 3: // kilometers per hour
					return (float) (src * 3.5999999046325684);
				case 9: // miles per hour
					return convert(src, 1, 3) / 1.609344f;
				default:
					return (float) src;
				}
			case 3:
				switch (toId) {
				case 1:
					return (float) (src / 3.5999999046325684);
				case 2:
					// Unlike the 1-to-2 path there is no zero check here, so 0 gives Infinity.
					return (float) (60.0 / src);
				default:
					return (float) src;
				}
			case 4: // meters
				switch (toId) {
				case 5:
					return (float) (src / 1000.0);
				case 8:
					return (float) (0.0010000000474974513 * src / 1.6093440055847168);
				case 10: // feet
					return (float) (3.2808399200439453 * src);
				default:
					return (float) src;
				}
			case 5: // kilometers
				switch (toId) {
				case 4:
					return (float) (src * 1000.0);
				case 8:
					return (float) (src / 1.6093440055847168);
				default:
					return (float) src;
				}
			case 6: // Fahrenheit
				switch (toId) {
				case 6:
					return (float) src;
				case 7:
					return (float) ((src - 32.0) * 5.0 / 9.0);
				default:
					break;
				}
				// Fahrenheit to any target other than 6 and 7 falls through to the shared temperature
				// check below.
				break;
			// Celsius goes straight to the shared check below, which handles only target 6: 100
			// gives 212.
			case 7: // Celsius
				break;
			case 8: // miles
				switch (toId) {
				case 4:
					return (float) (src * 1.6093440055847168 * 1000.0);
				case 5:
					return (float) (src * 1.6093440055847168);
				default:
					return (float) src;
				}
			case 10:
				// Feet skip the temperature check; the final switch then handles only target 8,
				// multiplying by 1/5280 miles per foot.
				break temperature;
			default:
				return 0.0f;
			}
			switch (toId) {
			case 6:
				return (float) (src * 9.0 / 5.0 + 32.0);
			default:
				break;
			}
		}
		switch (toId) {
		case 8:
			return (float) (0.00018939393339678645 * src);
		default:
			break;
		}
		return 0.0f;
	}

	public static String formatDistance(Context context, float distance, boolean metric) {
		if (metric) {
			// The value is shown as given, to one decimal (5.25 becomes 5.3), and only the unit
			// label depends on metric.
			return String.format("%.1f %s", distance, context.getString(ResourceIds.kilometersUnit));
		} else {
			return String.format("%.1f %s", distance, context.getString(ResourceIds.milesUnit));
		}
	}
}
