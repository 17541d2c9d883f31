/*
 * Checks whether a 15- or 18-character Chinese ID card number is well formed. It tests in order:
 * length, all digits except an optional final X, a known two-digit area code, birth year, month
 * and day ranges. 18-character numbers must also end with a check character from a weighted digit
 * sum; 15-character numbers have none.
 */
package com.pridelix.broadband.partner.util;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class IdCardUtil {

	/**
	 * One weight for each of the first 17 digits.
	 */
	static final int[] weights = new int[] { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/**
	 * Indexed by the weighted sum mod 11; held as char codes so they compare directly with chars
	 * of the number.
	 */
	static final int[] checkCodes = new int[] { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	// 省、直辖区、地方代码
	static final Map<Integer, String> areaCodes = new HashMap<Integer, String>();
	static {
		areaCodes.put(11, "");
		areaCodes.put(12, "");
		areaCodes.put(13, "");
		areaCodes.put(14, "");
		areaCodes.put(15, "");
		areaCodes.put(21, "");
		areaCodes.put(22, "");
		areaCodes.put(23, "");
		areaCodes.put(31, "");
		areaCodes.put(32, "");
		areaCodes.put(33, "");
		areaCodes.put(34, "");
		areaCodes.put(35, "");
		areaCodes.put(36, "");
		areaCodes.put(37, "");
		areaCodes.put(41, "");
		areaCodes.put(42, "");
		areaCodes.put(43, "");
		areaCodes.put(44, "");
		areaCodes.put(45, "");
		areaCodes.put(46, "");
		areaCodes.put(50, "");
		areaCodes.put(51, "");
		areaCodes.put(52, "");
		areaCodes.put(53, "");
		areaCodes.put(54, "");
		areaCodes.put(61, "");
		areaCodes.put(62, "");
		areaCodes.put(63, "");
		areaCodes.put(64, "");
		areaCodes.put(71, "");
		areaCodes.put(81, "");
		areaCodes.put(82, "");
		areaCodes.put(91, "");
	}

	/**
	 * 校验15位或18位身份证号码
	 */
	public static boolean isValidIdCard(String cardNo) {
		if (cardNo == null
				|| (cardNo.length() != 15 && cardNo.length() != 18))
			return false;

		int sum = 0;
		char[] temp = cardNo.toUpperCase().toCharArray();

		for (int i = 0; i < temp.length; i++) {
			// X passes only in the last position; lowercase x is accepted because the text was
			// upper-cased.
			if (!(i == temp.length - 1 && temp[i] == 'X')
					&& (temp[i] < '0' || temp[i] > '9')) {
				return false;
			}

			// The last character is left out of the sum; for 15-character numbers the sum is built
			// but never used.
			if (i < temp.length - 1) {
				// 加权因子得分
				sum += weights[i]
						* (((int) temp[i] - (int) '0') & ((1L << 8) - 1));
			}
		}

		// These two characters are digits, since the loop above has passed, so parseInt cannot
		// fail here.
		String ai = cardNo.substring(0, 2);
		// 判断地方区域
		if (!areaCodes.containsKey(Integer.parseInt(ai))) {
			return false;
		}

		int year = 0;
		if (cardNo.length() == 15) {
			// 15位号码的出生年份只有两位，均为19xx年
			year = Integer.parseInt("19" + cardNo.substring(6, 8));
		} else {
			year = Integer.parseInt(cardNo.substring(6, 10));
		}
		// The upper bound is the current year by the device's calendar.
		if (year < 1900
				|| year > Calendar.getInstance().get(Calendar.YEAR)) {
						return false;
		}

		int month = 0;
		if (cardNo.length() == 15) {
			month = Integer.parseInt(cardNo.substring(8, 10));
		} else {
			month = Integer.parseInt(cardNo.substring(10, 12));
		}
		if (month < 1 || month > 12) {
			return false;
		}

		int day = 0;
		if (cardNo.length() == 15) {
			day = Integer.parseInt(cardNo.substring(10, 12));
		} else {
			day = Integer.parseInt(cardNo.substring(12, 14));
		}
		// The day is checked on its own, not against the month's length, so 31 passes for every
		// month.
		if (day < 1 || day > 31) {
			return false;
		}

		if (cardNo.length() == 15) {
			return true;
		}

		// A sum of 189 gives 189 % 11 = 2, so the last character must be X.
		return temp[temp.length - 1] == checkCodes[sum % 11];
	}

}
