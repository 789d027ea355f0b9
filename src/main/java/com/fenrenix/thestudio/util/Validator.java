/*
 * Checks form input against fixed patterns and length limits. Every check returns false for null,
 * except isValidSign, which accepts it, and isInvalidPassword, which returns true. Several methods
 * are other names for the same check. Password checks come in two levels: character set only, and
 * character set plus length.
 */
package com.fenrenix.thestudio.util;

import java.util.regex.Pattern;

/**
 * 表单输入规则：手机号、密码、昵称、签名、邮箱
 */
public class Validator {
    /**
     * 手机号：1 开头的 11 位数字
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 密码字符：可见的 ASCII 字符（字母、数字、符号），不含空格与中文
     */
    private static final Pattern PASSWORD_CHARS = Pattern.compile("^[\\x21-\\x7E]+$");
    /**
     * 昵称：中文、字母、数字、下划线与减号
     */
    private static final Pattern NICK = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_\\-]+$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)+$");

    /**
     * 密码长度 6-14 位
     */
    public static final int PASSWORD_MIN_LENGTH = 6;
    /**
     * Both limits are inclusive, as applied in matchesPasswordRule.
     */
    public static final int PASSWORD_MAX_LENGTH = 14;
    /**
     * 昵称与签名的长度上限，与资料页输入框的限制相同
     */
    public static final int NICK_MAX_LENGTH = 15;
    public static final int SIGN_MAX_LENGTH = 20;

    /**
     * The pattern also fixes the second digit to 3 to 9, so a number starting with 12 fails.
     */
    public static boolean isValidMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isMobile(String text) {
        return isValidMobile(text);
    }

    public static boolean isPhone(String text) {
        return isValidMobile(text);
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /**
     * 密码只含允许的字符（不看长度）
     */
    public static boolean isValidPassword(String text) {
        // The + in the pattern makes the empty string fail, as do spaces and characters outside
        // 0x21 to 0x7E.
        return text != null && PASSWORD_CHARS.matcher(text).matches();
    }

    public static boolean isPasswordCharsValid(String text) {
        return isValidPassword(text);
    }

    public static boolean isPasswordValid(String text) {
        return isValidPassword(text);
    }

    /**
     * Null counts as invalid here and returns true.
     */
    public static boolean isInvalidPassword(String text) {
        return !isValidPassword(text);
    }

    /**
     * 密码规则：允许的字符，长度 6-14 位
     */
    public static boolean matchesPasswordRule(String text) {
        // The character check runs first and rejects null before length() is called; "abc12" fails
        // at 5 characters, "abc123" passes.
        return isValidPassword(text) && text.length() >= PASSWORD_MIN_LENGTH && text.length() <= PASSWORD_MAX_LENGTH;
    }

    public static boolean isPasswordRuleValid(String text) {
        return matchesPasswordRule(text);
    }

    public static boolean isPasswordFormat(String text) {
        return matchesPasswordRule(text);
    }

    /**
     * The length counts UTF-16 chars, so each Chinese character in the allowed range counts as
     * one; an empty nick fails the pattern.
     */
    public static boolean isValidNick(String text) {
        return text != null && text.length() <= NICK_MAX_LENGTH && NICK.matcher(text).matches();
    }

    /**
     * 签名可以为空
     */
    public static boolean isValidSign(String text) {
        // Both null and "" pass; only the length is limited.
        return text == null || text.length() <= SIGN_MAX_LENGTH;
    }

    public static boolean isNotEmpty(String text) {
        return ValidationUtils.isNotEmpty(text);
    }
}
