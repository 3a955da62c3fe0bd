/*
 * Holds the description of one template element: a type string, an optional suffix, a name, a
 * value, and two AdTemplateConfig references for its layout and parent. getTypeCode turns the type
 * into an integer through the static typeCodes table. For one specific type it first joins the
 * suffix onto the type and can answer 4 or 5 directly from substrings of that joined string. The
 * other members are plain accessors that store or return fields with no checks, apart from
 * getLayoutType, which reads through the layout reference. Callers set the fields through setters
 * before asking for codes or the layout type.
 */
package com.bytedance.sdk.component.adexpress.dynamic.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

/**
 * No constructor sets anything, so every field is null until its setter runs. getTypeCode and
 * getLayoutType read the fields each time they are called and cache nothing, so changing type,
 * suffix or layout changes their next result.
 */
public class TemplateInfo {

    /**
     * Filled once by an instance initializer in an anonymous HashMap subclass when the class
     * loads. Each key is a string returned by decrypt_string.decrypt, and lookups go through
     * String.equals, so matches are exact and case-sensitive. Every code put here lies between 0
     * and 29, and many codes are shared by several keys.
     */
    public static final Map<String, Integer> typeCodes = new HashMap() {
        {
            // The only key given code 8.
            put(decrypt_string.decrypt(new int[]{
                    21460,
                    166,
                    187,
                    187,
                    160
            }), 8);
            // This and the next key both map to 6. Four more keys further down also map to 6, so a
            // code of 6 cannot tell these types apart.
            put(decrypt_string.decrypt(new int[]{
                    36200,
                    14,
                    7,
                    7,
                    28,
                    13,
                    26
            }), 6);
            put(decrypt_string.decrypt(new int[]{
                    30418,
                    183,
                    191,
                    162,
                    166,
                    171
            }), 6);
            // Starts a run of six keys mapped to 0. getTypeCode also returns 0 for a null or empty
            // type without any lookup, so a result of 0 cannot show whether a type was missing or
            // was one of these keys.
            put(decrypt_string.decrypt(new int[]{
                    55676,
                    8,
                    21,
                    8,
                    16,
                    25
            }), 0);
            put(decrypt_string.decrypt(new int[]{
                    56840,
                    123,
                    125,
                    106,
                    124,
                    97,
                    124,
                    100,
                    109
            }), 0);
            put(decrypt_string.decrypt(new int[]{
                    44339,
                    64,
                    92,
                    70,
                    65,
                    80,
                    86
            }), 0);
            put(decrypt_string.decrypt(new int[]{
                    30113,
                    210,
                    194,
                    206,
                    211,
                    196,
                    140,
                    194,
                    206,
                    212,
                    207,
                    213
            }), 0);
            put(decrypt_string.decrypt(new int[]{
                    58518,
                    226,
                    243,
                    238,
                    226,
                    201,
                    229,
                    226,
                    247,
                    228
            }), 0);
            put(decrypt_string.decrypt(new int[]{
                    38034,
                    230,
                    247,
                    234,
                    230
            }), 0);
            // The only key given code 17, placed between two runs of code 0.
            put(decrypt_string.decrypt(new int[]{
                    65364,
                    32,
                    53,
                    51,
                    121,
                    51,
                    38,
                    59,
                    33,
                    36
            }), 17);
            // This and the next key add two more entries with code 0, after the earlier run of
            // six.
            put(decrypt_string.decrypt(new int[]{
                    46082,
                    99,
                    114,
                    114,
                    47,
                    116,
                    103,
                    112,
                    113,
                    107,
                    109,
                    108
            }), 0);
            put(decrypt_string.decrypt(new int[]{
                    48868,
                    128,
                    129,
                    146,
                    129,
                    136,
                    139,
                    148,
                    137,
                    129,
                    138,
                    144,
                    201,
                    138,
                    133,
                    137,
                    129
            }), 0);
            // The only key given code 23.
            put(decrypt_string.decrypt(new int[]{
                    51266,
                    50,
                    48,
                    43,
                    52,
                    35,
                    33,
                    59,
                    111,
                    38,
                    39,
                    54,
                    35,
                    43,
                    46
            }), 23);
            // Starts a run of eight keys that all map to 1. One more key later in the table also
            // maps to 1, giving nine in all.
            put(decrypt_string.decrypt(new int[]{
                    5445,
                    44,
                    40,
                    36,
                    34,
                    32
            }), 1);
            put(decrypt_string.decrypt(new int[]{
                    33430,
                    255,
                    251,
                    247,
                    241,
                    243,
                    187,
                    225,
                    255,
                    242,
                    243
            }), 1);
            put(decrypt_string.decrypt(new int[]{
                    41046,
                    63,
                    59,
                    55,
                    49,
                    51,
                    123,
                    37,
                    39,
                    35,
                    55,
                    36,
                    51
            }), 1);
            put(decrypt_string.decrypt(new int[]{
                    14142,
                    87,
                    83,
                    95,
                    89,
                    91,
                    19,
                    82,
                    81,
                    80,
                    89
            }), 1);
            put(decrypt_string.decrypt(new int[]{
                    55350,
                    95,
                    91,
                    87,
                    81,
                    83,
                    27,
                    69,
                    70,
                    90,
                    87,
                    69,
                    94
            }), 1);
            put(decrypt_string.decrypt(new int[]{
                    17222,
                    47,
                    43,
                    39,
                    33,
                    35,
                    107,
                    37,
                    41,
                    48,
                    35,
                    52
            }), 1);
            put(decrypt_string.decrypt(new int[]{
                    28809,
                    232,
                    249,
                    249,
                    164,
                    224,
                    234,
                    230,
                    231
            }), 1);
            put(decrypt_string.decrypt(new int[]{
                    16577,
                    168,
                    162,
                    174,
                    175,
                    236,
                    165,
                    174,
                    182,
                    175,
                    173,
                    174,
                    160,
                    165
            }), 1);
            // Code 4 is also what getTypeCode returns directly from its special branch when the
            // joined type and suffix contains its first substring. So both the branch and a table
            // lookup of this key give the same number.
            put(decrypt_string.decrypt(new int[]{
                    58052,
                    168,
                    171,
                    163,
                    171,
                    165,
                    160
            }), 4);
            // Code 5 matches the second direct return in getTypeCode, reached when the joined
            // string lacks the first substring and contains the second.
            put(decrypt_string.decrypt(new int[]{
                    40839,
                    235,
                    232,
                    224,
                    232,
                    242,
                    233,
                    238,
                    232,
                    233
            }), 5);
            // The only key given code 9.
            put(decrypt_string.decrypt(new int[]{
                    40536,
                    52,
                    55,
                    63,
                    55,
                    117,
                    45,
                    54,
                    49,
                    55,
                    54
            }), 9);
            // This and the next two keys all map to 3.
            put(decrypt_string.decrypt(new int[]{
                    3372,
                    72,
                    69,
                    95,
                    64,
                    69,
                    71,
                    73
            }), 3);
            put(decrypt_string.decrypt(new int[]{
                    14650,
                    89,
                    86,
                    85,
                    73,
                    95
            }), 3);
            put(decrypt_string.decrypt(new int[]{
                    15790,
                    205,
                    194,
                    193,
                    221,
                    203,
                    131,
                    200,
                    199,
                    194,
                    194
            }), 3);
            // The only key given code 22.
            put(decrypt_string.decrypt(new int[]{
                    29875,
                    196,
                    214,
                    209,
                    197,
                    218,
                    214,
                    196,
                    158,
                    208,
                    223,
                    220,
                    192,
                    214
            }), 22);
            // The only key given code 12.
            put(decrypt_string.decrypt(new int[]{
                    62850,
                    228,
                    231,
                    231,
                    230,
                    224,
                    227,
                    225,
                    233,
                    175,
                    230,
                    235,
                    241,
                    238,
                    235,
                    233,
                    231
            }), 12);
            // Starts a run of seven keys mapped to 2. One more key a little further down also maps
            // to 2.
            put(decrypt_string.decrypt(new int[]{
                    8036,
                    6,
                    17,
                    16,
                    16,
                    11,
                    10
            }), 2);
            put(decrypt_string.decrypt(new int[]{
                    27644,
                    152,
                    147,
                    139,
                    146,
                    144,
                    147,
                    157,
                    152,
                    171,
                    149,
                    136,
                    148,
                    181,
                    159,
                    147,
                    146
            }), 2);
            put(decrypt_string.decrypt(new int[]{
                    10158,
                    202,
                    193,
                    217,
                    192,
                    194,
                    193,
                    207,
                    202,
                    236,
                    219,
                    218,
                    218,
                    193,
                    192
            }), 2);
            put(decrypt_string.decrypt(new int[]{
                    56919,
                    49,
                    62,
                    59,
                    59,
                    21,
                    34,
                    35,
                    35,
                    56,
                    57
            }), 2);
            put(decrypt_string.decrypt(new int[]{
                    27170,
                    78,
                    67,
                    65,
                    71,
                    96,
                    87,
                    86,
                    86,
                    77,
                    76
            }), 2);
            put(decrypt_string.decrypt(new int[]{
                    29576,
                    235,
                    233,
                    250,
                    236,
                    202,
                    253,
                    252,
                    252,
                    231,
                    230
            }), 2);
            put(decrypt_string.decrypt(new int[]{
                    10319,
                    44,
                    32,
                    35,
                    32,
                    58,
                    61,
                    2,
                    38,
                    55,
                    59,
                    58,
                    61,
                    42,
                    13,
                    58,
                    59,
                    59,
                    32,
                    33
            }), 2);
            // Maps to 1, joining the earlier run of eight, although it sits among the keys that
            // give 2.
            put(decrypt_string.decrypt(new int[]{
                    8614,
                    199,
                    212,
                    212,
                    201,
                    209,
                    228,
                    211,
                    210,
                    210,
                    201,
                    200
            }), 1);
            // The eighth key mapped to 2, placed just after a key mapped to 1.
            put(decrypt_string.decrypt(new int[]{
                    5092,
                    128,
                    139,
                    147,
                    138,
                    136,
                    139,
                    133,
                    128,
                    201,
                    148,
                    150,
                    139,
                    131,
                    150,
                    129,
                    151,
                    151,
                    201,
                    134,
                    145,
                    144,
                    144,
                    139,
                    138
            }), 2);
            // This and the next two keys map to 6, joining the two earlier keys with that code.
            put(decrypt_string.decrypt(new int[]{
                    36158,
                    72,
                    91,
                    77,
                    77,
                    91,
                    82
            }), 6);
            put(decrypt_string.decrypt(new int[]{
                    34078,
                    119,
                    115,
                    127,
                    121,
                    123,
                    51,
                    121,
                    108,
                    113,
                    107,
                    110
            }), 6);
            put(decrypt_string.decrypt(new int[]{
                    48383,
                    156,
                    138,
                    140,
                    139,
                    144,
                    146,
                    210,
                    156,
                    144,
                    146,
                    143,
                    144,
                    145,
                    154,
                    145,
                    139,
                    210,
                    137,
                    154,
                    140,
                    140,
                    154,
                    147
            }), 6);
            // Codes here do not follow key order: this key gets 24, the next 26, and the one after
            // 25.
            put(decrypt_string.decrypt(new int[]{
                    10131,
                    240,
                    242,
                    225,
                    252,
                    230,
                    224,
                    246,
                    255
            }), 24);
            put(decrypt_string.decrypt(new int[]{
                    28175,
                    108,
                    110,
                    125,
                    96,
                    122,
                    124,
                    106,
                    99,
                    34,
                    121,
                    106,
                    124,
                    124,
                    106,
                    99
            }), 26);
            put(decrypt_string.decrypt(new int[]{
                    57680,
                    60,
                    53,
                    57,
                    35,
                    37,
                    34,
                    53,
                    125,
                    57,
                    62,
                    36,
                    53,
                    34,
                    49,
                    51,
                    36
            }), 25);
            // This and the next three keys all map to 7; no other keys use that code.
            put(decrypt_string.decrypt(new int[]{
                    38281,
                    255,
                    224,
                    237,
                    236,
                    230,
                    164,
                    225,
                    237
            }), 7);
            put(decrypt_string.decrypt(new int[]{
                    23129,
                    47,
                    48,
                    61,
                    60,
                    54
            }), 7);
            put(decrypt_string.decrypt(new int[]{
                    52805,
                    51,
                    44,
                    33,
                    32,
                    42,
                    104,
                    51,
                    33
            }), 7);
            put(decrypt_string.decrypt(new int[]{
                    56839,
                    113,
                    110,
                    99,
                    98,
                    104,
                    42,
                    116,
                    118
            }), 7);
            // The only key given code 10.
            put(decrypt_string.decrypt(new int[]{
                    41884,
                    241,
                    233,
                    232,
                    249,
                    248
            }), 10);
            // The only key given code 11.
            put(decrypt_string.decrypt(new int[]{
                    59290,
                    233,
                    238,
                    251,
                    232
            }), 11);
            // The only key given code 19.
            put(decrypt_string.decrypt(new int[]{
                    63404,
                    223,
                    199,
                    197,
                    220,
                    129,
                    207,
                    195,
                    217,
                    194,
                    216,
                    200,
                    195,
                    219,
                    194,
                    223
            }), 19);
            // The only key given code 21.
            put(decrypt_string.decrypt(new int[]{
                    21101,
                    30,
                    6,
                    4,
                    29,
                    64,
                    26,
                    4,
                    25,
                    5,
                    64,
                    14,
                    2,
                    24,
                    3,
                    25,
                    9,
                    2,
                    26,
                    3,
                    30,
                    64,
                    30,
                    6,
                    4,
                    29,
                    64,
                    15,
                    25,
                    3
            }), 21);
            // One of three keys mapped to 13. The others come a few entries later, and not next to
            // each other.
            put(decrypt_string.decrypt(new int[]{
                    24594,
                    97,
                    121,
                    123,
                    98,
                    63,
                    101,
                    123,
                    102,
                    122,
                    63,
                    113,
                    125,
                    103,
                    124,
                    102,
                    118,
                    125,
                    101,
                    124,
                    97,
                    63,
                    100,
                    123,
                    118,
                    119,
                    125,
                    63,
                    113,
                    125,
                    103,
                    124,
                    102,
                    118,
                    125,
                    101,
                    124
            }), 13);
            // The only key given code 20.
            put(decrypt_string.decrypt(new int[]{
                    6404,
                    119,
                    111,
                    109,
                    116,
                    41,
                    115,
                    109,
                    112,
                    108,
                    41,
                    103,
                    107,
                    113,
                    106,
                    112,
                    96,
                    107,
                    115,
                    106,
                    119,
                    41,
                    119,
                    111,
                    109,
                    116,
                    41,
                    103,
                    107,
                    113,
                    106,
                    112,
                    96,
                    107,
                    115,
                    106
            }), 20);
            // The only key given code 14.
            put(decrypt_string.decrypt(new int[]{
                    32230,
                    149,
                    141,
                    143,
                    150,
                    203,
                    145,
                    143,
                    146,
                    142,
                    203,
                    146,
                    143,
                    139,
                    131
            }), 14);
            // The second key mapped to 13.
            put(decrypt_string.decrypt(new int[]{
                    62042,
                    41,
                    49,
                    51,
                    42,
                    119,
                    45,
                    51,
                    46,
                    50,
                    119,
                    46,
                    51,
                    55,
                    63,
                    119,
                    57,
                    53,
                    47,
                    52,
                    46,
                    62,
                    53,
                    45,
                    52
            }), 13);
            // The only key given code 15.
            put(decrypt_string.decrypt(new int[]{
                    5902,
                    125,
                    101,
                    103,
                    126,
                    35,
                    121,
                    103,
                    122,
                    102,
                    35,
                    122,
                    103,
                    99,
                    107,
                    35,
                    125,
                    101,
                    103,
                    126,
                    35,
                    108,
                    122,
                    96
            }), 15);
            // The only key given code 27.
            put(decrypt_string.decrypt(new int[]{
                    63892,
                    231,
                    255,
                    253,
                    228
            }), 27);
            // The third and last key mapped to 13.
            put(decrypt_string.decrypt(new int[]{
                    31260,
                    104,
                    117,
                    113,
                    121,
                    120,
                    115,
                    107,
                    114
            }), 13);
            // The only key given code 16.
            put(decrypt_string.decrypt(new int[]{
                    35234,
                    203,
                    193,
                    205,
                    204
            }), 16);
            // The last of the six keys mapped to 6.
            put(decrypt_string.decrypt(new int[]{
                    19280,
                    35,
                    51,
                    63,
                    34,
                    53,
                    19,
                    63,
                    37,
                    62,
                    36,
                    7,
                    57,
                    36,
                    56,
                    25,
                    51,
                    63,
                    62
            }), 6);
            // The only key given code 18.
            put(decrypt_string.decrypt(new int[]{
                    51191,
                    132,
                    135,
                    155,
                    158,
                    131,
                    218,
                    155,
                    158,
                    153,
                    146
            }), 18);
            // This and the next key bring the number of keys mapped to 0 to ten.
            put(decrypt_string.decrypt(new int[]{
                    28550,
                    229,
                    244,
                    227,
                    231,
                    242,
                    239,
                    240,
                    227,
                    171,
                    246,
                    234,
                    231,
                    255,
                    231,
                    228,
                    234,
                    227,
                    171,
                    228,
                    231,
                    239,
                    242
            }), 0);
            put(decrypt_string.decrypt(new int[]{
                    7674,
                    137,
                    153,
                    149,
                    136,
                    159,
                    215,
                    153,
                    149,
                    143,
                    148,
                    142,
                    215,
                    142,
                    131,
                    138,
                    159,
                    215,
                    200
            }), 0);
            // The only key given code 28.
            put(decrypt_string.decrypt(new int[]{
                    31434,
                    166,
                    165,
                    190,
                    190,
                    163,
                    175
            }), 28);
            // Last entry, and the highest code in the table, 29.
            put(decrypt_string.decrypt(new int[]{
                    30842,
                    19,
                    23,
                    27,
                    29,
                    31,
                    87,
                    28,
                    22,
                    19,
                    10,
                    87,
                    9,
                    22,
                    19,
                    30,
                    31
            }), 29);
        }
    };

    /**
     * Compared against the map keys in getTypeCode.
     */
    private String type;

    /**
     * Returned as stored by getParent and shown in toString through its own toString; nothing else
     * here reads it.
     */
    private AdTemplateConfig parent;

    /**
     * getLayoutType reads through this reference, so it must be set before that call.
     */
    private AdTemplateConfig layout;

    /**
     * Plain stored text; only getValue and toString read it.
     */
    private String value;

    /**
     * Read by getTypeCode, but only when type equals its one special name; for all other types the
     * suffix does not affect the code.
     */
    private String suffix;

    /**
     * Only read through getName; toString does not include it.
     */
    private String name;

    /**
     * Has three outcomes: 0 for a missing type, a direct 4 or 5 in the special branch, and
     * otherwise the table code or -1. For example, a type not in the table gives -1, and a type
     * matching a key with code 7 gives 7.
     */
    public int getTypeCode() {
        String type = this.type;
        // This return comes before any table lookup, so a null or empty type gives 0 and never -1.
        if (TextUtils.isEmpty(type)) return 0;
        // Only this one exact type name gets the suffix joined on. When it matches, the table
        // lookup below uses the joined string, not the bare type.
        if (type.equals(decrypt_string.decrypt(new int[]{
                42788,
                72,
                75,
                67,
                75
        }))) {
            // The combined string stays in the local, so the field and later calls are unchanged.
            // A null suffix is appended as the four characters "null".
            type += suffix;
            // Checked first, so a joined string that contains both substrings gives 4, not 5.
            if (type.contains(decrypt_string.decrypt(new int[]{
                    6588,
                    208,
                    211,
                    219,
                    211,
                    221,
                    216
            }))) {
                return 4;
            }
            // Reached only when the first substring is absent. If neither substring is present,
            // the joined string goes on to the table lookup and gives -1 unless it equals a key
            // exactly.
            if (type.contains(decrypt_string.decrypt(new int[]{
                    6260,
                    24,
                    27,
                    19,
                    27,
                    1,
                    26,
                    29,
                    27,
                    26
            }))) {
                return 5;
            }
        }
        Map<String, Integer> codes = typeCodes;
        // The null check comes before the return because the map holds Integer values, and
        // unboxing a missing entry's null would throw NullPointerException. The lookup runs twice;
        // the second call gives the same value.
        if (codes.get(type) != null) {
            return codes.get(type);
        }
        // no code registered for this type
        return -1;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public AdTemplateConfig getLayout() {
        return layout;
    }

    /**
     * Passes straight through to layout.getGravity(), so setLayout must already have been called
     * with a non-null config, or this throws NullPointerException.
     */
    public int getLayoutType() {
        return layout.getGravity();
    }

    public void setLayout(AdTemplateConfig layout) {
        this.layout = layout;
    }

    public void setParent(AdTemplateConfig parent) {
        this.parent = parent;
    }

    public AdTemplateConfig getParent() {
        return parent;
    }

    @Override
    public String toString() {
        // Builds a one-line text by joining labelled fields. type, suffix and value are each
        // followed by a closing single quote, layout and parent appear through their own toString,
        // and null fields print as null.
        return decrypt_string.decrypt(new int[]{
                49786,
                62,
                3,
                20,
                27,
                23,
                19,
                25,
                54,
                27,
                3,
                21,
                15,
                14,
                56,
                8,
                19,
                25,
                17,
                1,
                14,
                3,
                10,
                31,
                71,
                93
        }) + type + '\'' +
                decrypt_string.decrypt(new int[]{
                        57655,
                        27,
                        23,
                        83,
                        86,
                        67,
                        86,
                        10,
                        16
                }) + suffix + '\'' +
                decrypt_string.decrypt(new int[]{
                        22444,
                        128,
                        140,
                        218,
                        205,
                        192,
                        217,
                        201,
                        145
                }) + layout +
                decrypt_string.decrypt(new int[]{
                        12452,
                        136,
                        132,
                        208,
                        204,
                        193,
                        201,
                        193,
                        242,
                        197,
                        200,
                        209,
                        193,
                        153
                }) + parent +
                decrypt_string.decrypt(new int[]{
                        12566,
                        58,
                        54,
                        114,
                        119,
                        98,
                        119,
                        83,
                        110,
                        98,
                        100,
                        119,
                        95,
                        120,
                        112,
                        121,
                        43,
                        49
                }) + value + '\'' +
                '}';
    }
}
