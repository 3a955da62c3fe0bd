/*
 * Parses a media type string into a lower-cased type and subtype plus an optional charsetName,
 * keeping the original string as its identity. parse matches TYPE_PATTERN at the start, then
 * consumes the rest one PARAMETER_PATTERN match at a time, each match starting where the previous
 * one ended; any segment that fails to match makes parse return null. charset() resolves the
 * stored name to a Charset only when asked. equals, hashCode and toString use the raw string, so
 * inputs that differ only in case or spacing are unequal.
 */
package com.bytedance.sdk.component.request;

import com.common.decrypt_string;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MediaType {
    /**
     * Group 1 is read as the type and group 2 as the subtype.
     */
    private static final Pattern TYPE_PATTERN =
            Pattern.compile(
                    decrypt_string.decrypt(new int[] {
                                    20899, 139, 248, 194, 142, 217, 226, 142, 249, 147, 142, 154,
                                    142, 130, 128, 135, 134, 133, 132, 137, 136, 141, 253, 252, 195,
                                    216, 223, 222, 221, 254, 136, 138, 140, 139, 248, 194, 142, 217,
                                    226, 142, 249, 147, 142, 154, 142, 130, 128, 135, 134, 133, 132,
                                    137, 136, 141, 253, 252, 195, 216, 223, 222, 221, 254, 136, 138
                            }));
    /**
     * Group 1 is the parameter name, group 2 a token that may be delimited, and group 3 the value
     * read when group 2 is absent.
     */
    private static final Pattern PARAMETER_PATTERN =
            Pattern.compile(
                    decrypt_string.decrypt(new int[] {
                                    29063, 188, 219, 244, 173, 175, 184, 189, 175, 220, 230, 170, 253,
                                    198, 170, 221, 183, 170, 190, 170, 166, 164, 163, 162, 161, 160,
                                    173, 172, 169, 217, 216, 231, 252, 251, 250, 249, 218, 172, 174,
                                    186, 175, 184, 189, 175, 220, 230, 170, 253, 198, 170, 221, 183,
                                    170, 190, 170, 166, 164, 163, 162, 161, 160, 173, 172, 169, 217,
                                    216, 231, 252, 251, 250, 249, 218, 172, 174, 251, 165, 175, 220,
                                    217, 165, 218, 173, 174, 165, 174, 174, 184
                            }));

    private final String mediaType;
    private final String type;
    private final String subtype;
    private final String charsetName;

    /** Construct a new MediaType */
    public MediaType(String mediaType, String type, String subtype, String charset) {
        // Stored as given: unlike parse, nothing is lower-cased or validated.
        this.mediaType = mediaType;
        this.type = type;
        this.subtype = subtype;
        this.charsetName = charset;
    }

    /**
     * Parses a media type string; returns null if it cannot be parsed or names conflicting charsets.
     */
    public static MediaType parse(String mediaType) {
        Matcher typeMatcher = TYPE_PATTERN.matcher(mediaType);
        // lookingAt anchors at the start but may stop early, leaving the rest of the string to the
        // parameter loop.
        if (!typeMatcher.lookingAt()) return null;
        String type = typeMatcher.group(1).toLowerCase(Locale.US);
        String subtype = typeMatcher.group(2).toLowerCase(Locale.US);

        String charset = null;
        Matcher parameter = PARAMETER_PATTERN.matcher(mediaType);
        for (int s = typeMatcher.end(); s < mediaType.length(); s = parameter.end()) {
            // region makes each parameter match begin exactly at s, so any text between parameters
            // that the pattern does not accept ends parsing with null.
            parameter.region(s, mediaType.length());
            if (!parameter.lookingAt()) return null;
            String name = parameter.group(1);
            // Parameters that lack a name, or whose name differs from the decrypted name ignoring
            // case, are skipped with no effect.
            if (name == null
                    || !name.equalsIgnoreCase(
                    decrypt_string.decrypt(new int[] {55976, 203, 192, 201, 218, 219, 205, 220}))) {
                continue;
            }
            String charsetParameter;
            String token = parameter.group(2);
            if (token != null) {
                // A token that starts and ends with the decrypted delimiter and is longer than 2
                // loses its first and last char; a 2-char token is kept whole.
                charsetParameter =
                        (token.startsWith(decrypt_string.decrypt(new int[] {58947, 100}))
                                        && token.endsWith(
                                        decrypt_string.decrypt(new int[] {58947, 100}))
                                        && token.length() > 2)
                                ? token.substring(1, token.length() - 1)
                                : token;
            } else {
                charsetParameter = parameter.group(3);
            }
            // Repeated matching parameters must agree ignoring case: values X then x pass, while X
            // then Y return null.
            if (charset != null && !charsetParameter.equalsIgnoreCase(charset)) {
                return null;
            }
            charset = charsetParameter;
        }
        return new MediaType(mediaType, type, subtype, charset);
    }

    public String getType() {
        return type;
    }

    public String getSubtype() {
        return subtype;
    }

    public Charset charset() {
        // Returns null when no name was parsed or the name cannot be resolved.
        return charset(null);
    }

    public Charset charset(Charset defaultValue) {
        try {
            // forName's IllegalCharsetNameException and UnsupportedCharsetException both extend
            // IllegalArgumentException, so bad or unknown names both give defaultValue.
            return charsetName != null ? Charset.forName(charsetName) : defaultValue;
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    @Override
    public String toString() {
        return mediaType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaType && ((MediaType) o).mediaType.equals(mediaType);
    }

    @Override
    public int hashCode() {
        return mediaType.hashCode();
    }
}
