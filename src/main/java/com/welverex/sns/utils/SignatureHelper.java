/*
 * Builds a request token from the strings a, m and a timestamp. buildToken takes six characters of
 * lowercased m at an offset of (a + timestamp) mod 16 and hashes them with MD5. The token is the
 * hash's first four hex digits, then m mapped through a rotated 36-character alphabet, then the
 * hash's last four hex digits. The rotation is the absolute difference of the byte sums of those
 * two four-digit pieces, mod 24. The instance is created lazily without a lock.
 */
package com.welverex.sns.utils;

import com.welverex.sns.game.data.hepler.TextHelper;

import java.math.BigDecimal;
import java.security.MessageDigest;

public class SignatureHelper {
    
    private static SignatureHelper instance;
    
    private SignatureHelper(){}
    
    public static SignatureHelper getInstance(){
        if(instance == null){
            instance = new SignatureHelper();
        }
        return instance;
    }
    
    public String buildToken(String a,String m,String timeStamp){
        // Both values must parse as decimal numbers. The remainder of their sum by 16 is the start
        // offset: a sum of 1003 gives 11.
        long time = new BigDecimal(TextHelper.isUnEmpty(a.toString().trim())).add(new BigDecimal(TextHelper.isUnEmpty(timeStamp.toString().trim()))).divideAndRemainder(BigDecimal.valueOf(16))[1].intValue();
        m = m.toLowerCase();
        // m needs at least offset + 6 characters, which is up to 21 when the offset is 15.
        String md5Str = m.substring((int)time,(int)time+6);
        md5Str = md5(md5Str);
        md5Str = md5Str.toLowerCase();
        String start = md5Str.substring(0,4);
        String end = md5Str.substring(md5Str.length()-4,md5Str.length());
        // Sums the ASCII codes of hex digits: "0a1f" gives 48 + 97 + 49 + 102 = 296.
        int a1 = sumBytes(start);
        int a2 = sumBytes(end);
        int a3 = a1 - a2;
        a3 = Math.abs(a3);
        // The result falls in 0 to 23. Sums of 296 and 290 give 6.
        a3 = a3 % 24;
        // Characters of m outside the 36-character alphabet are dropped, since substituteChars
        // appends only on a match.
        String cipherTxt = start+substituteChars(m,a3)+end;
        return cipherTxt;
    }
    
    private String rotateAlphabet(final int rotationIndex) {
        final String alphabet = "1234567890abcdefghijklmnopqrstuvwxyz";
        // Rotation 3 gives "4567890abc...xyz123".
        final String afterRot = alphabet.substring(rotationIndex) + alphabet.substring(0, rotationIndex);
        return afterRot;
    }
    
    private String substituteChars(final String input, final int rotationIndex) {
        String output = "";
        String tempRot;
        tempRot = rotateAlphabet(rotationIndex);
        for (int i = 0; i < input.length(); i++) {
            String currentLetter = input.substring(i, i + 1);
            // The character at index k of the plain alphabet becomes the character at index k of
            // the rotated one, so with rotation 3, '1' becomes '4'.
            for (int k = 0; k < "1234567890abcdefghijklmnopqrstuvwxyz".length(); k++) {
                if (currentLetter.equals("1234567890abcdefghijklmnopqrstuvwxyz".substring(k, k + 1))) {
                    output += tempRot.substring(k, k + 1);
                }
            }
        }
        return output;
 }
    
    private int sumBytes(String str){
        byte[] bytes = str.getBytes();
        int t = 0;
        for(int i = 0;i<bytes.length;i++){
             // Bytes are signed, but hex digits are all below 128, so each adds a positive value.
             t += bytes[i];
        }
        return t;
    }
    
    public String md5(String strSrc) {
        try {
            // On failure the method returns "", and buildToken's substring(0,4) then throws.
            byte[] bt = strSrc.getBytes("UTF-8");
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] dest = digest.digest(bt);
            return bytesToHex(dest);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        // 把数组每一字节换成16进制连成md5字符串
        int digital;
        for(int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            if (digital < 0) {
                // Converts a signed byte to the range 0 to 255: -1 becomes 255, which prints as
                // "ff".
                digital += 256;
            }
            // Pads single digits to two, so 10 becomes "0a".
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        // The result is uppercase, and buildToken lowercases it again.
        return md5str.toString().toUpperCase();
    }
}
