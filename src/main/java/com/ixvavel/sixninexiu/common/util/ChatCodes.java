/*
 * Declares a flat set of int constants, each named after the value it holds, so other code can
 * refer to a number by name instead of writing it out. Because they are static final primitives
 * with constant initializers, they are compile-time constants: the Java compiler copies each value
 * into every class that reads it, so changing a value here reaches those classes only after they
 * are recompiled. The names say nothing beyond the number itself, so changing a value without
 * renaming its constant leaves the name stating the wrong number.
 */
package com.ixvavel.sixninexiu.common.util;

/**
 * Holds only constants, with no state or methods. The declarations are not in numeric order, so
 * look a code up by its value rather than by where it sits. Names are unique and each name matches
 * its value, so every number appears exactly once and maps to exactly one constant.
 */
public class ChatCodes {
    public static final int CODE_19 = 19;
    public static final int CODE_80 = 80;
    public static final int CODE_20 = 20;
    public static final int CODE_81 = 81;
    public static final int CODE_21 = 21;
    public static final int CODE_1007 = 1007;
    public static final int CODE_22 = 22;
    public static final int CODE_212 = 212;
    public static final int CODE_23 = 23;
    public static final int CODE_210 = 210;
    public static final int CODE_24 = 24;
    public static final int CODE_74 = 74;
    public static final int CODE_25 = 25;
    public static final int CODE_86 = 86;
    public static final int CODE_26 = 26;
    public static final int CODE_135 = 135;
    public static final int CODE_78 = 78;
    public static final int CODE_221 = 221;
    public static final int CODE_27 = 27;
    public static final int CODE_222 = 222;
    public static final int CODE_31 = 31;
    public static final int CODE_132 = 132;
    public static final int CODE_34 = 34;
    public static final int CODE_240 = 240;
    public static final int CODE_35 = 35;
    public static final int CODE_335 = 335;
    public static final int CODE_36 = 36;
    public static final int CODE_421 = 421;
    public static final int CODE_201 = 201;
    public static final int CODE_501 = 501;
    public static final int CODE_38 = 38;
    public static final int CODE_336 = 336;
    public static final int CODE_39 = 39;
    public static final int CODE_505 = 505;
    public static final int CODE_40 = 40;
    public static final int CODE_508 = 508;
    public static final int CODE_41 = 41;
    public static final int CODE_510 = 510;
    public static final int CODE_42 = 42;
    public static final int CODE_49 = 49;
    public static final int CODE_48 = 48;
    public static final int CODE_45 = 45;
    public static final int CODE_46 = 46;
    public static final int CODE_47 = 47;
    public static final int CODE_51 = 51;
    public static final int CODE_1 = 1;
    public static final int CODE_56 = 56;
    public static final int CODE_1000 = 1000;
    public static final int CODE_50 = 50;
    public static final int CODE_1001 = 1001;
    public static final int CODE_57 = 57;
    public static final int CODE_1100 = 1100;
    public static final int CODE_59 = 59;
    public static final int CODE_1101 = 1101;
    public static final int CODE_61 = 61;
    public static final int CODE_2 = 2;
    public static final int CODE_62 = 62;
    public static final int CODE_1002 = 1002;
    public static final int CODE_63 = 63;
    public static final int CODE_3 = 3;
    public static final int CODE_219 = 219;
    /**
     * This is the only negative value in the set; a minus sign is spelled NEG_ in these names.
     */
    public static final int CODE_NEG_33 = -33;
    public static final int CODE_71 = 71;
    public static final int CODE_3001 = 3001;
    public static final int CODE_79 = 79;
    public static final int CODE_4 = 4;
    public static final int CODE_82 = 82;
    public static final int CODE_4001 = 4001;
    public static final int CODE_90 = 90;
    public static final int CODE_5 = 5;
    public static final int CODE_94 = 94;
    public static final int CODE_6 = 6;
    public static final int CODE_200 = 200;
    public static final int CODE_7 = 7;
    public static final int CODE_95 = 95;
    public static final int CODE_8 = 8;
    public static final int CODE_96 = 96;
    public static final int CODE_9 = 9;
    public static final int CODE_97 = 97;
    public static final int CODE_10 = 10;
    public static final int CODE_92 = 92;
    public static final int CODE_11 = 11;
    public static final int CODE_93 = 93;
    public static final int CODE_12 = 12;
    public static final int CODE_98 = 98;
    public static final int CODE_13 = 13;
    public static final int CODE_99 = 99;
    public static final int CODE_14 = 14;
    public static final int CODE_1008 = 1008;
    public static final int CODE_15 = 15;
    public static final int CODE_1010 = 1010;
    public static final int CODE_16 = 16;
    public static final int CODE_1011 = 1011;
    public static final int CODE_17 = 17;
    public static final int CODE_1009 = 1009;
    public static final int CODE_18 = 18;
    public static final int CODE_1006 = 1006;
}
