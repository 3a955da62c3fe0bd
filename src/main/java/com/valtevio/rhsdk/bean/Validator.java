/*
 * Each is* method tests one string against a regular expression and returns only true or false.
 * The pattern is not a visible literal: each call decrypts it with decrypt_string.decrypt and
 * hands it to Pattern.matches, which compiles it again every time and requires the entire input to
 * match. The REGEX_ constants spell out the formats in readable form. For example,
 * REGEX_INLAND_MOBILE accepts 13812345678, which is 1, then a digit from 3 to 9, then nine more
 * digits, and rejects 12812345678. REGEX_PASSWORD accepts abc12345 but rejects abcdefgh because it
 * has no digit.
 */
package com.valtevio.rhsdk.bean;

import com.common.decrypt_string;

import java.util.regex.Pattern;

/**
 * 认证工具类
 */
public class Validator {
    /**
     * 用户名的正则表达式：4-16个字母或数字，至少包含一个字母
     */
    public static final String REGEX_USERNAME = "^(?=.*[a-zA-Z])[a-zA-Z0-9]{4,16}$";
    /**
     * 密码的正则表达式：8-12个字符，至少包括一个数字和字母
     */
    public static final String REGEX_PASSWORD = "^(?=.*[a-zA-Z])(?=.*[0-9])[!-~]{8,12}$";
    /**
     * 国内手机号的正则表达式
     */
    public static final String REGEX_INLAND_MOBILE = "^1[3-9]\\d{9}$";
    /**
     * 邮箱的正则表达式
     */
    public static final String REGEX_EMAIL = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$";
    /**
     * URL的正则表达式
     */
    public static final String REGEX_URL = "^(https?|ftp)://[^\\s/$.?#].[^\\s]*$";
    /**
     * 验证码的正则表达式：6位数字
     */
    public static final String REGEX_VER_CODE = "^\\d{6}$";
    /**
     * IP的正则表达式
     */
    public static final String REGEX_IP_ADDR = "^(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";
    /**
     * 身份证的正则表达式
     */
    public static final String REGEX_ID_CARD = "^[1-9]\\d{5}(19|2\\d)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[1-2]\\d|3[0-1])\\d{3}[\\dX]$";

    /**
     * 判断是否为合法的用户名
     */
    public static boolean isUserName(String userName) {
        // Pattern.matches checks the whole string, so a valid value with a trailing space returns
        // false. A null argument is passed to Pattern.matcher and throws NullPointerException
        // instead of returning false; the same holds for every method here.
        return Pattern.matches(decrypt_string.decrypt(new int[]{10312, 22, 96, 119, 117, 102, 98, 19, 41, 101, 50, 9, 101, 18, 21, 97, 19, 41, 101, 50, 9, 101, 18, 120, 101, 113, 21, 51, 124, 100, 121, 126, 53, 108}), userName);
    }

    /**
     * 判断是否为合法的密码
     */
    public static boolean isPassword(String password) {
        // The pattern string is rebuilt and compiled anew on each call, so no compiled state is
        // shared between calls or threads.
        return Pattern.matches(decrypt_string.decrypt(new int[]{55798, 168, 222, 201, 203, 216, 220, 173, 151, 219, 140, 183, 219, 172, 171, 223, 222, 201, 203, 216, 220, 173, 198, 219, 207, 171, 223, 173, 215, 219, 136, 171, 141, 206, 218, 199, 196, 139, 210}), password);
    }

    /**
     * 判断是否为合法的手机号
     */
    public static boolean isInLandMobile(String mobile) {
        // The call is split over two lines, but it is still a single Pattern.matches on the
        // decrypted pattern and the mobile string.
        return Pattern
                .matches(decrypt_string.decrypt(new int[]{62649, 231, 136, 226, 138, 148, 128, 228, 229, 221, 194, 128, 196, 157}), mobile);
    }

    /**
     * 判断是否为合法的邮箱
     */
    public static boolean isEmail(String email) {
        return Pattern.matches(decrypt_string.decrypt(new int[]{59085, 147, 150, 172, 224, 183, 140, 224, 151, 253, 224, 244, 227, 146, 232, 230, 224, 144, 230, 141, 150, 172, 224, 183, 140, 224, 151, 253, 224, 244, 227, 224, 144, 230, 145, 227, 150, 172, 224, 183, 140, 224, 151, 144, 182, 255, 225, 176, 233}), email);
    }

    /**
     * 判断是否为合法的验证码
     */
    public static boolean isVerCode(String verCode) {
        return Pattern.matches(decrypt_string.decrypt(new int[]{12867, 29, 31, 39, 56, 117, 62, 103}), verCode);
    }

    /**
     * 判断是否为合法的身份证号
     */
    public static boolean isIDCard(String idNum) {
        // In Java, \d without the UNICODE_CHARACTER_CLASS flag matches only ASCII 0-9, which holds
        // for any digit class in these patterns.
        return Pattern.matches(decrypt_string.decrypt(new int[]{22009, 167, 162, 200, 212, 192, 164, 165, 157, 130, 204, 132, 209, 200, 192, 133, 203, 165, 157, 208, 165, 157, 130, 203, 132, 209, 201, 162, 200, 212, 192, 164, 133, 200, 162, 201, 212, 203, 164, 208, 209, 201, 162, 200, 212, 192, 164, 133, 162, 200, 212, 203, 164, 165, 157, 133, 202, 162, 201, 212, 200, 164, 208, 165, 157, 130, 202, 132, 162, 165, 157, 161, 164, 221}), idNum);
    }

    /**
     * 判断是否为合法的URL
     */
    public static boolean isUrl(String url) {
        return Pattern.matches(decrypt_string.decrypt(new int[]{710, 152, 238, 174, 178, 178, 182, 181, 249, 186, 160, 178, 182, 239, 252, 233, 233, 157, 152, 154, 181, 233, 226, 232, 249, 229, 155, 232, 157, 152, 154, 181, 155, 236, 226}), url);
    }

    /**
     * 判断是否为合法的IP
     */
    public static boolean isIPAddress(String ipAddr) {
        // Only the boolean result comes back; callers cannot tell which part of the input failed
        // to match.
        return Pattern.matches(decrypt_string.decrypt(new int[]{10248, 86, 32, 58, 61, 83, 56, 37, 61, 85, 116, 58, 83, 56, 37, 60, 85, 83, 56, 37, 49, 85, 116, 83, 56, 57, 85, 55, 83, 56, 37, 49, 85, 83, 56, 37, 49, 85, 55, 33, 84, 38, 32, 58, 61, 83, 56, 37, 61, 85, 116, 58, 83, 56, 37, 60, 85, 83, 56, 37, 49, 85, 116, 83, 56, 57, 85, 55, 83, 56, 37, 49, 85, 83, 56, 37, 49, 85, 55, 33, 84, 38, 32, 58, 61, 83, 56, 37, 61, 85, 116, 58, 83, 56, 37, 60, 85, 83, 56, 37, 49, 85, 116, 83, 56, 57, 85, 55, 83, 56, 37, 49, 85, 83, 56, 37, 49, 85, 55, 33, 84, 38, 32, 58, 61, 83, 56, 37, 61, 85, 116, 58, 83, 56, 37, 60, 85, 83, 56, 37, 49, 85, 116, 83, 56, 57, 85, 55, 83, 56, 37, 49, 85, 83, 56, 37, 49, 85, 55, 33, 44}), ipAddr);
    }
}
