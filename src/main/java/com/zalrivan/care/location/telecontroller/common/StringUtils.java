package com.zalrivan.care.location.telecontroller.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * 将字节数组转换成Java类型数据
	 * 
	 * @param src 原始数据
	 * @param offset 起始位
	 * @param basicTypeSize 基础类型大小
	 *            （C/C++/C#对应Java的基本类型大小为：int/short/char/bool/ —— 32位4字节/ 16位 2字节/ 8 1字节）
	 * @return Java int类型数据
	 */
	public static int byteArrayToBasicType(byte[] src, int offset, int basicTypeSize) {
		// Little-endian: byte i lands at bits 8*i and up, so {0x34, 0x12} with size 2 gives 0x1234
		// (4660). With size 4, a top byte of 0x80 or more gives a negative int.
		int i = 0;
		int ret = 0;
		for (i = 0; i < basicTypeSize; i++) {
			ret += (src[i + offset] & 0xFF) << (8 * (i));
		}
		return ret;
	}

	/**
	 * 将字节数组转换成Java类型数据(有符号)
	 * 
	 * @param src 原始数据
	 * @param offset 起始位
	 * @param basicTypeSize 基础类型大小
	 * @return Java int类型数据
	 */
	public static int byteArrayToBasicTypeSigned(byte[] src, int offset, int basicTypeSize) {
		int i = 0;
		int ret = 0;
		for (i = 0; i < basicTypeSize; i++) {
			ret += (src[i + offset] & 0xFF) << (8 * (i));
		}
		// With size 2, bit 15 set marks a negative 16-bit value, and the short cast sign-extends it,
		// so {0xFE, 0xFF} gives -2. A 4-byte value already carries its sign in bit 31.
		if(basicTypeSize == 2 && (ret & 0x8000) > 0){
			ret = (short)ret;
		}
		return ret;
	}

	/**
	 * 将Java的基本类型数据变换成字节数组
	 * 
	 * @param src 原始数据
	 * @param basicTypeSize 基础类型大小
	 * @return 字节数组类型数据
	 */
	public static byte[] intToBytes(int src, int basicTypeSize) {
		// The array is always 4 bytes long and filled little-endian, so (0x1234, 2) gives {0x34,
		// 0x12, 0, 0}. A size above 4 overruns it.
		byte[] dst = new byte[4];
		for (int i = 0; i < basicTypeSize; i++) {
			dst[basicTypeSize - i - 1] = (byte) (src >> (8 * (basicTypeSize - 1) - 8 * (i)));
		}
		return dst;
	}


	/**
	 * 正则表达式：验证邮箱
	 */
	private static final Pattern emailer = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

	/**
	 * SimpleDateFormat keeps mutable state, so each thread gets its own instance.
	 */
	private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	};


	private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};

	/**
	 * 验证邮箱地址是否正确
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isEmail(String email) {
		if (email == null || email.trim().length() == 0)
			return false;
		// matches() needs the whole string to match, so leading or trailing spaces fail.
		return emailer.matcher(email).matches();
	}

	/**
	 * 判断给定字符串是否空白串 空白串是指由空格、制表符、回车符、换行符组成的字符串 若输入字符串为null或空字符串，返回true
	 * 
	 * @param input
	 * @return boolean
	 */
	public static boolean isEmpty(String input) {
		if (input == null || "".equals(input))
			return true;

		// Only space, tab, CR and LF count as blank. Any other character, including other Unicode
		// whitespace, returns false.
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}

	public static boolean isToday(String sdate) {
		boolean b = false;
		Date time = toDate(sdate);
		Date today = new Date();
		if (time != null) {
			// Both dates are reduced to yyyy-MM-dd in the default time zone, so any time on the
			// current calendar day counts.
			String nowDate = dateFormater2.get().format(today);
			String timeDate = dateFormater2.get().format(time);
			if (nowDate.equals(timeDate)) {
				b = true;
			}
		}
		return b;
	}

	public static boolean toBool(String b) {
		boolean flag = false;
		try {
			flag = Boolean.parseBoolean(b);
		} catch (Exception e) {
		}
		return flag;
	}

	// 将字符串转位日期类型
	public static Date toDate(String sdate) {
		Date time = null;
		try {
			// Expects "yyyy-MM-dd HH:mm:ss". Text that does not parse returns null.
			time = dateFormater.get().parse(sdate);
		} catch (ParseException e) {
			
		}
		return time;
	}

	public static int toInt(Object obj) {
		if (obj == null)
			return 0;
		return toInt(obj.toString(), 0);
	}

	public static int toInt(String str, int defValue) {
		try {
			// Null, non-numeric or out-of-range input returns defValue.
			return Integer.parseInt(str);
		} catch (Exception e) {
		}
		return defValue;
	}

	/**
	 * String转long类型
	 * 
	 * @param obj
	 * @return 转换异常返回 0
	 */
	public static long toLong(String obj) {
		try {
			// A failure returns 0, the same as a parsed "0".
			return Long.parseLong(obj);
		} catch (Exception e) {
		}
		return 0;
	}

}
