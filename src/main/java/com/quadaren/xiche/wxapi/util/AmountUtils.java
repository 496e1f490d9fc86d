/*
 * Formats a whole number counted in hundredths as a string with two fixed fraction digits. The
 * integer part gets a comma between each group of three digits, and a leading minus sign is kept.
 */
package com.quadaren.xiche.wxapi.util;

/**
 * Description: 金额转换类
 */

public class AmountUtils {
    /**
     * 把数字每隔三位进行格式化
     */
    public static String formatAmount(Long amount) {

        if (!amount.toString().matches("\\-?[0-9]+")) { // 判断字符串是否是数字
            return "";
        }
        String s = amount.toString();
        int flag = 0;
        // The sign is removed before the digits are counted and added back at the end, so -5 gives
        // -0.05.
        if (s.charAt(0) == '-') {
            s = s.substring(1);
            flag = 1;
        }
        StringBuffer stringBuffer = new StringBuffer();
        // Values below 100 have no integer digits to group, so zeros are padded on the left: 5
        // becomes 0.05 and 42 becomes 0.42.
        if (s.length() == 1) {
            stringBuffer.append("0.0").append(s);
        } else if (s.length() == 2) {
            stringBuffer.append("0.").append(s);
        } else {
            String s1 = s.substring(0, s.length() - 2);
            // Integer digits are appended from right to left, with a comma before every fourth
            // digit. For 1234567, s1 is 12345, which is built as 543,21 and then reversed.
            for (int i = 1; i <= s1.length(); i++) {
                if ((i - 1) % 3 == 0 && i != 1) {
                    stringBuffer.append(",");
                }
                stringBuffer
                        .append(s1.substring(s1.length() - i, s1.length() - i + 1));
            }
            // The buffer is reversed before the point and the last two digits are appended, so
            // those digits keep their order: 12,345 becomes 12,345.67.
            stringBuffer.reverse().append(".").append(s.substring(s.length() - 2));
        }
        if (flag == 1) {
            return "-" + stringBuffer.toString();
        } else {
            return stringBuffer.toString();
        }

    }

}
