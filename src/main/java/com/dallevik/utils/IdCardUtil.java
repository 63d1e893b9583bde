/*
 * Validates an 18-character resident ID number once, in the constructor, and keeps the first
 * failing rule as a numeric code plus a message. The rules run in a fixed order: length, then
 * format, area code, birth date, and finally the weighted check digit. Each step relies on the
 * ones before it, so the later parsing and digit arithmetic only see input that passed the earlier
 * checks.
 */
package com.dallevik.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 居民身份证号校验：18 位，前 17 位为数字，地区码、出生日期有效，最后一位为校验码（0-9 或 X）。
 * isCorrect() 为 0 时号码有效，否则 getErrMsg() 给出原因
 */
public class IdCardUtil {
    private static final List<String> PROVINCE_CODES = Arrays.asList("11", "12", "13", "14", "15",
            "21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46",
            "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");
    /**
     * One weight for each of the first 17 digits, applied position by position in the checksum
     * loop.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11 to get the expected last character.
     */
    private static final String CHECK_CODES = "10X98765432";

    private final int result;
    private String errMsg = "";

    public IdCardUtil(String cardId) {
        // The code is computed once and never changes; isCorrect only returns it.
        result = check(cardId);
    }

    private int check(String cardId) {
        if (cardId.length() != 18) {
            errMsg = "身份证号码长度应为18位";
            return 1;
        }
        // Only an uppercase X is accepted as the last character, so a lowercase x fails here with
        // code 2.
        if (!cardId.matches("\\d{17}[0-9X]")) {
            errMsg = "身份证号码前17位应为数字，最后一位应为数字或X";
            return 2;
        }
        // The first two digits must be one of PROVINCE_CODES; for example "11" passes and "10"
        // fails with code 3.
        if (!PROVINCE_CODES.contains(cardId.substring(0, 2))) {
            errMsg = "身份证号码地区编码错误";
            return 3;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing rejects impossible dates such as 19990230 with a ParseException, which
        // also maps to code 4.
        format.setLenient(false);
        try {
            Date birthday = format.parse(cardId.substring(6, 14));
            // Dates in the future, and years before 1900, are rejected even when they parse.
            if (birthday.after(new Date()) || Integer.parseInt(cardId.substring(6, 10)) < 1900) {
                errMsg = "身份证号码出生日期无效";
                return 4;
            }
        } catch (ParseException e) {
            errMsg = "身份证号码出生日期无效";
            return 4;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (cardId.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 189 gives 189 % 11 = 2, and index 2 of CHECK_CODES is 'X', so
        // the number must end in X.
        if (CHECK_CODES.charAt(sum % 11) != cardId.charAt(17)) {
            errMsg = "身份证号码校验位错误";
            return 5;
        }
        return 0;
    }

    public int isCorrect() {
        return result;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
