/*
 * Maps numeric device type codes to name resource IDs from ResourceIds through one switch,
 * returning 0 for codes without a mapping. It also holds a fixed list of type codes, each of which
 * has a case in that switch.
 */
package com.dradatro.android.common.device;

import com.dradatro.android.common.ResourceIds;

import java.util.Arrays;
import java.util.List;

public final class DeviceNameResources
{
    /**
     * Fixed-size list from Arrays.asList: set works, but add and remove throw
     * UnsupportedOperationException. Every code in it, for example 23 or 75, has a matching
     * non-default case in getNameResourceId.
     */
    private static final List<Integer> supportedIds = Arrays
            .asList(23, 24, 25, 26, 27, 28, 31, 32, 33, 34, 35, 38, 45, 46, 50, 51, 52, 58, 67, 68, 69, 70, 71, 73, 74, 75);

    /**
     * Returns the ResourceIds constant for the given type code, or 0 when the code has no case, so
     * a result of 0 means no mapping. Covered codes are 1 to 11, 13 to 38, 42 to 48, 50 to 55, 58,
     * 60, 61 and 67 to 76. Everything else falls to default, including 0, negatives and 77 or
     * more.
     */
    public static int getNameResourceId(int type)
    {
        // Each case and the default assign this, so the return below never reads an unset value.
        int result;
        switch (type)
        {
            case 1:
                result = ResourceIds.typeName1;
                break;
            case 2:
                result = ResourceIds.typeName2;
                break;
            case 3:
                result = ResourceIds.typeName3;
                break;
            case 4:
                result = ResourceIds.typeName4;
                break;
            case 5:
                result = ResourceIds.typeName5;
                break;
            case 6:
                result = ResourceIds.typeName6;
                break;
            case 7:
                result = ResourceIds.typeName7;
                break;
            case 8:
                result = ResourceIds.typeName8;
                break;
            case 9:
                result = ResourceIds.typeName9;
                break;
            case 10:
                result = ResourceIds.typeName10;
                break;
            case 11:
                result = ResourceIds.typeName11;
                break;
            // The default sits between case 11 and case 13, but it is chosen only when no label
            // matches, wherever it appears. Code 12 is one such value, so getNameResourceId(12)
            // returns 0 while 13 returns typeName13. Its break keeps it from falling into case 13.
            default:
                result = 0;
                break;
            case 13:
                result = ResourceIds.typeName13;
                break;
            case 14:
                result = ResourceIds.typeName14;
                break;
            case 15:
                result = ResourceIds.typeName15;
                break;
            case 16:
                result = ResourceIds.typeName16;
                break;
            case 17:
                result = ResourceIds.typeName17;
                break;
            case 18:
                result = ResourceIds.typeName18;
                break;
            case 19:
                result = ResourceIds.typeName19;
                break;
            case 20:
                result = ResourceIds.typeName20;
                break;
            case 21:
                result = ResourceIds.typeName21;
                break;
            case 22:
                result = ResourceIds.typeName22;
                break;
            case 23:
                result = ResourceIds.typeName23;
                break;
            case 24:
                result = ResourceIds.typeName24;
                break;
            case 25:
                result = ResourceIds.typeName25;
                break;
            case 26:
                result = ResourceIds.typeName26;
                break;
            case 27:
                result = ResourceIds.typeName27;
                break;
            case 28:
                result = ResourceIds.typeName28;
                break;
            case 29:
                result = ResourceIds.typeName29;
                break;
            case 30:
                result = ResourceIds.typeName30;
                break;
            case 31:
                result = ResourceIds.typeName31;
                break;
            case 32:
                result = ResourceIds.typeName32;
                break;
            case 33:
                result = ResourceIds.typeName33;
                break;
            case 34:
                result = ResourceIds.typeName34;
                break;
            case 35:
                result = ResourceIds.typeName35;
                break;
            case 36:
                result = ResourceIds.typeName36;
                break;
            case 37:
                result = ResourceIds.typeName37;
                break;
            case 38:
                result = ResourceIds.typeName38;
                break;
            // Codes 39, 40 and 41 have no case and return 0 through default.
            case 42:
                result = ResourceIds.typeName42;
                break;
            case 43:
                result = ResourceIds.typeName43;
                break;
            case 44:
                result = ResourceIds.typeName44;
                break;
            case 45:
                result = ResourceIds.typeName45;
                break;
            case 46:
                result = ResourceIds.typeName46;
                break;
            case 47:
                result = ResourceIds.typeName47;
                break;
            case 48:
                result = ResourceIds.typeName48;
                break;
            // No case exists for 49, so it returns 0.
            case 50:
                result = ResourceIds.typeName50;
                break;
            case 51:
                result = ResourceIds.typeName51;
                break;
            case 52:
                result = ResourceIds.typeName52;
                break;
            case 53:
                result = ResourceIds.typeName53;
                break;
            case 54:
                result = ResourceIds.typeName54;
                break;
            case 55:
                result = ResourceIds.typeName55;
                break;
            // Codes 56 and 57 are skipped and return 0.
            case 58:
                result = ResourceIds.typeName58;
                break;
            // Code 59 is skipped and returns 0.
            case 60:
                result = ResourceIds.typeName60;
                break;
            case 61:
                result = ResourceIds.typeName61;
                break;
            // Codes 62 through 66 have no case and return 0.
            case 67:
                result = ResourceIds.typeName67;
                break;
            case 68:
                result = ResourceIds.typeName68;
                break;
            case 69:
                result = ResourceIds.typeName69;
                break;
            case 70:
                result = ResourceIds.typeName70;
                break;
            case 71:
                result = ResourceIds.typeName71;
                break;
            case 72:
                result = ResourceIds.typeName72;
                break;
            case 73:
                result = ResourceIds.typeName73;
                break;
            case 74:
                result = ResourceIds.typeName74;
                break;
            case 75:
                result = ResourceIds.typeName75;
                break;
            // The last case needs no break, because control leaves the switch after this
            // assignment anyway.
            case 76:
                result = ResourceIds.typeName76;
        }
        return result;
    }
}
