package com.rendatia.pathfinder.utilities;

/**
 *
 * @description 本类是校验类
 */
public class Validator {

	/**
	 * 判断字符串是否为空
	 *
	 * @param str
	 *            字符串
	 * @return boolean 是否为空
	 */
	public static boolean isEmpty(String str) {
		if (str == null || "".equals(str.trim())) {
			return true;
		}
		return false;
	}

	/**
	 * 判断字符串是否为数字
	 *
	 * @param str
	 *            字符串
	 * @return
	 */
	public static boolean isNumber(String str) {
		boolean flag = false;
		int count = 0;
		String ch = "0123456789.";
		for (int i = 0; i < str.length(); i++) {
			if (ch.indexOf(str.charAt(i)) == -1)
				return flag;
			if (str.charAt(i) == '.')
				count++;
		}
		// at most one decimal point
		if (count <= 1 && str.length() > count)
			flag = true;
		return flag;
	}

	/**
	 * 判断所有字符串是否为空
	 *
	 * @param str
	 *            字符串(数组)
	 * @return boolean 是否为空
	 */
	public static boolean isEmpty(String... str) {
		for (int i = 0; i < str.length; i++) {
			if (isEmpty(str[i])) {
				return true;
			}
		}
		return false;
	}
}
