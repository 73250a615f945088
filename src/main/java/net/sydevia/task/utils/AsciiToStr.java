/*
 * Converts between text and hex byte codes, one character per hex value.
 */
package net.sydevia.task.utils;

/**
 * 十六进制ASCII码与字符串互相转换
 */
public class AsciiToStr {
    /**
     * 十六进制转换成字符串,十六进制数据之间空格隔开
     */
    public static String asciiToString(String result) {
        // Each space-separated token becomes one char, so "48 69" gives "Hi"; a token that is not
        // hex throws NumberFormatException.
        StringBuffer sbu = new StringBuffer();
        //先切割字符串
        String[] chars = result.split(" ");
        for (int i = 0; i < chars.length; i++) {
            //字符转数值型
            sbu.append((char) Integer.parseInt(chars[i], 16));
        }
        return sbu.toString();
    }
    /**
     * 字符串转换为十六进制
     */
    public static String stringToAscii(String string) {
        byte[] bs = string.getBytes();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bs.length; i++) {
            // Adding 0x100 forces three hex digits, and substring(1) keeps a zero-padded pair:
            // byte 0x0a gives "10a", then "0a".
            sb.append(Integer.toString((bs[i] & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }

    public static String asciiToString2Nums(String result) {
        StringBuffer sbu = new StringBuffer();
        String hex = result.replace(" ", "");
        // 每次取两位十六进制字符
        for (int i = 0; i < hex.length(); i += 2) {
            sbu.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return sbu.toString();
    }
}
