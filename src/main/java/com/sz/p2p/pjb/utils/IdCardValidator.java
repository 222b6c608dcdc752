/*
 * Validates an 18-character resident ID number through a fixed chain of checks, stopping at the
 * first failure: blank input, length, seventeen digits and then a digit or X, province code, birth
 * date, and finally the weighted check character. Each failure stores a message in the instance's
 * errorMessage field. isValid clears that field on entry, so getErrorMessage only describes the
 * most recent call.
 */
package com.sz.p2p.pjb.utils;

import java.util.Calendar;

/**
 * 居民身份证号码校验（18 位）：格式、地区编码、出生日期和第 18 位校验码（ISO 7064 MOD 11-2）。
 * 校验不通过时，原因可由 {@link #getErrorMessage()} 取得。
 */
public class IdCardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Holds the expected last character, indexed by the weighted sum of the first seventeen digits
     * modulo 11.
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /** 省级行政区划代码（号码前两位）。 */
    private static final int[] PROVINCE_CODES = {11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37,
            41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91};

    private String errorMessage = "";

    public IdCardValidator() {
    }

    public boolean isValid(String idNo) {
        errorMessage = "";
        if (idNo == null || idNo.trim().length() == 0) {
            errorMessage = "请输入身份证号";
            return false;
        }
        // Uppercasing lets a lowercase x pass the last-character test and match CHECK_CODES.
        String id = idNo.trim().toUpperCase();
        if (id.length() != 18) {
            errorMessage = "身份证号码应为18位";
            return false;
        }
        for (int i = 0; i < 17; i++) {
            if (!Character.isDigit(id.charAt(i))) {
                errorMessage = "身份证号码前17位应为数字";
                return false;
            }
        }
        char last = id.charAt(17);
        if (!Character.isDigit(last) && last != 'X') {
            errorMessage = "身份证号码最后一位应为数字或X";
            return false;
        }
        if (!isProvinceCode(Integer.parseInt(id.substring(0, 2)))) {
            errorMessage = "身份证号码地区编码错误";
            return false;
        }
        // Characters 7 to 14 are read as yyyyMMdd. The digit loop above guarantees that parseInt
        // cannot throw here.
        if (!isBirthDate(Integer.parseInt(id.substring(6, 10)), Integer.parseInt(id.substring(10, 12)),
                Integer.parseInt(id.substring(12, 14)))) {
            errorMessage = "身份证号码出生日期无效";
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 189 gives 189 % 11 = 2, so the last character must be X.
        if (CHECK_CODES[sum % 11] != last) {
            errorMessage = "身份证号码校验位错误";
            return false;
        }
        return true;
    }

    /** 最近一次校验失败的原因；通过时为空串。 */
    public String getErrorMessage() {
        return errorMessage;
    }

    private static boolean isProvinceCode(int code) {
        for (int c : PROVINCE_CODES) {
            if (c == code) {
                return true;
            }
        }
        return false;
    }

    /** 日期存在，且在 1900 年之后、不晚于今天。 */
    private static boolean isBirthDate(int year, int month, int day) {
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar birth = Calendar.getInstance();
        // clear drops the current time fields, so the date sits at midnight. Day 1 is set first so
        // that getActualMaximum sees the right month; for example, day 29 fails for February 2001,
        // which has 28 days.
        birth.clear();
        birth.set(year, month - 1, 1);
        if (day > birth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        birth.set(Calendar.DAY_OF_MONTH, day);
        // Because the birth date sits at midnight, a birth date of today is not after now and
        // passes.
        return !birth.after(Calendar.getInstance());
    }
}
