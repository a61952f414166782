/*
 * Holds thirty-eight int arrays of attribute ids, built once in the static initializer when the
 * class is first loaded.
 */
package com.dradatro.android.gamification;

public final class StyleableAttributes {
    /**
     * Declared in the string order of their names (1, 10, 11, …, 2, 20, …), which differs from the
     * numeric order in which the static block assigns them.
     */
    public static final int[] attrGroup1;
    public static final int[] attrGroup10;
    public static final int[] attrGroup11;
    public static final int[] attrGroup12;
    public static final int[] attrGroup13;
    public static final int[] attrGroup14;
    public static final int[] attrGroup15;
    public static final int[] attrGroup16;
    public static final int[] attrGroup17;
    public static final int[] attrGroup18;
    public static final int[] attrGroup19;
    public static final int[] attrGroup2;
    public static final int[] attrGroup20;
    public static final int[] attrGroup21;
    public static final int[] attrGroup22;
    public static final int[] attrGroup23;
    public static final int[] attrGroup24;
    public static final int[] attrGroup25;
    public static final int[] attrGroup26;
    public static final int[] attrGroup27;
    public static final int[] attrGroup28;
    public static final int[] attrGroup29;
    public static final int[] attrGroup3;
    public static final int[] attrGroup30;
    public static final int[] attrGroup31;
    public static final int[] attrGroup32;
    public static final int[] attrGroup33;
    public static final int[] attrGroup34;
    public static final int[] attrGroup35;
    public static final int[] attrGroup36;
    public static final int[] attrGroup37;
    public static final int[] attrGroup38;
    public static final int[] attrGroup4;
    public static final int[] attrGroup5;
    public static final int[] attrGroup6;
    public static final int[] attrGroup7;
    public static final int[] attrGroup8;
    public static final int[] attrGroup9;

    static {
        // Each blank final array must be assigned exactly once in this block or the class will not
        // compile, so adding a group means a new field and a new line here.
        attrGroup1 = new int[]{2130771979, 2130771980, 2130771981};
        // Ten ids in ascending order; 16842964 sits here at index 1 but at index 0 in groups 9 and
        // 18, so an index valid in one group says nothing about another.
        attrGroup2 = new int[]{16842948, 16842964, 2130771970, 2130771975, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987};
        attrGroup3 = new int[]{2130771988, 2130771989, 2130771990, 2130771991};
        attrGroup4 = new int[]{2130771992};
        attrGroup5 = new int[]{2130771993, 2130771994};
        attrGroup6 = new int[]{2130771995, 2130771996};
        attrGroup7 = new int[]{2130771997};
        attrGroup8 = new int[]{2130771998};
        // Seven ids, sharing 16842964, 2130771970 and 2130771975 with group 2.
        attrGroup9 = new int[]{16842964, 2130771970, 2130771974, 2130771975, 2130771978, 2130771999, 2130772000};
        attrGroup10 = new int[]{2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014};
        attrGroup11 = new int[]{2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024};
        attrGroup12 = new int[]{2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035};
        attrGroup13 = new int[]{2130772036, 2130772037, 2130772038};
        attrGroup14 = new int[]{2130772039};
        // Nineteen ids; all five of group 17 also appear here in the same relative order, at
        // indices 0, 1, 3, 4 and 5.
        attrGroup15 = new int[]{2130771968, 2130771969, 2130771971, 2130771972, 2130771976, 2130771977, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052};
        attrGroup16 = new int[]{16843071};
        attrGroup17 = new int[]{2130771968, 2130771969, 2130771972, 2130771976, 2130771977};
        attrGroup18 = new int[]{16842964, 2130772053, 2130772054};
        // Six ids; five of them recur in group 20, but 16843232 does not, so this group is not a
        // subset of group 20.
        attrGroup19 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        attrGroup20 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 16843481, 16843515, 16843516, 16843657};
        attrGroup21 = new int[]{2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061, 2130772062};
        attrGroup22 = new int[]{16843039, 16843296, 16843364, 2130772063, 2130772064};
        attrGroup23 = new int[]{16842927, 16843125, 16843126, 16843131, 16843362, 16843436, 16843437, 16843834};
        // The largest group: 67 consecutive values, from 2130772065 through 2130772131.
        attrGroup24 = new int[]{2130772065, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072, 2130772073, 2130772074, 2130772075, 2130772076, 2130772077, 2130772078, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083, 2130772084, 2130772085, 2130772086, 2130772087, 2130772088, 2130772089, 2130772090, 2130772091, 2130772092, 2130772093, 2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099, 2130772100, 2130772101, 2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772111, 2130772112, 2130772113, 2130772114, 2130772115, 2130772116, 2130772117, 2130772118, 2130772119, 2130772120, 2130772121, 2130772122, 2130772123, 2130772124, 2130772125, 2130772126, 2130772127, 2130772128, 2130772129, 2130772130, 2130772131};
        attrGroup25 = new int[]{16842970};
        attrGroup26 = new int[]{2130772132, 2130772133, 2130772134, 2130772135, 2130772136, 2130772137};
        attrGroup27 = new int[]{2130772138, 2130772139, 2130772140, 2130772141, 2130772142, 2130772143, 2130772144, 2130772145, 2130772146, 2130772147, 2130772148, 2130772149};
        attrGroup28 = new int[]{2130772150, 2130772151, 2130772152};
        attrGroup29 = new int[]{2130772153};
        attrGroup30 = new int[]{2130772154, 2130772155, 2130772156, 2130772157};
        // Group 31 ends at 2130772168; groups 37, 38 and 32 then carry on with
        // 2130772169–2130772172, 2130772173 and 2130772174, so the values run in a different order
        // from the group numbers.
        attrGroup31 = new int[]{2130772158, 2130772159, 2130772160, 2130772161, 2130772162, 2130772163, 2130772164, 2130772165, 2130772166, 2130772167, 2130772168};
        attrGroup32 = new int[]{2130772174};
        attrGroup33 = new int[]{2130772175, 2130772176, 2130772177, 2130772178};
        attrGroup34 = new int[]{2130772179, 2130772180, 2130772181, 2130772182, 2130772183, 2130772184, 2130772185};
        attrGroup35 = new int[]{2130772186, 2130772187, 2130772188, 2130772189};
        attrGroup36 = new int[]{2130772190, 2130772191};
        attrGroup37 = new int[]{2130772169, 2130772170, 2130772171, 2130772172};
        attrGroup38 = new int[]{2130772173};
    }
}
