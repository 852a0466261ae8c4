/*
 * Static helpers with no shared state. The two hash methods encode text as UTF-8, digest it and
 * pass the bytes to convertToHex; they return null on null input or a digest error. The remaining
 * methods map the app language to a locale tag, drain a stream into a string and turn short
 * strings into booleans.
 */
package com.ralritia.footballchannel.business.manager;

import com.ralritia.footballchannel.ui.configuration.LanguageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class BusinessUtil {
	
	public static final String ZH_HK = "zh-HK";
	public static final String EN_US = "en-US";
	
	/**
	 * Any non-Chinese setting yields EN_US.
	 */
	public static String getLanguageStr() {
		return LanguageManager.isChinese() ? ZH_HK : EN_US;
	}

	public static void printAllDifStrings() {
	}
	
	private static void printDifStrings(Map<String, String> autoGenerateStrings,Map<String, String> manualKeysStrings){
		
	}
	
	private static InputStream getFileStream(String fileName) {
		return null;
	}
	
	private static Map<String, String> parseStringFile(String fileName) {
		return null;
	}

	private static String convertToHex(byte[] data ) {
		StringBuffer buf = new StringBuffer();
		for( int i = 0; i < data.length; i++ ) {
			// Each byte gives two characters, high nibble first, and the mask drops the sign bits
			// left by the shift. For example, byte 0xAB gives 'a' then 'b'.
			int halfbyte = ( data[i] >>> 4 ) & 0x0F;
			int two_halfs = 0;
			do {
				if(( 0 <= halfbyte ) && ( halfbyte <= 9) )
					buf.append((char) ('0' + halfbyte));
				else
					buf.append((char) ('a' + ( halfbyte - 10 )));
				halfbyte = data[i] & 0x0F;
			} while(two_halfs++ < 1);
		}
		return buf.toString();
	}

	public static String stringOnHashSHA1(String text){
		String value = null;
		if (text != null){
			MessageDigest md;
			try {
				md = MessageDigest.getInstance("SHA-1");
				md.reset();
				value = convertToHex(md.digest(text.getBytes("UTF-8")));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return value;
	}


	/**
	 * @return the SHA256 string
	 */
	public static String stringOnSHA256Hash(String text) {
		String value = null;
		if (text != null) {
			MessageDigest md;
			try {
				md = MessageDigest.getInstance("SHA-256");
				md.reset();
				value = convertToHex(md.digest(text.getBytes("UTF-8")));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * Reads 1024-byte chunks until read returns -1; the stream is not closed here, so the caller
	 * owns it.
	 */
	public static String transToString(InputStream inputStream,String charSet) throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
	    int len;
	    while ((len = inputStream.read(buffer)) != -1) {
	    	baos.write(buffer,0,len);
	    }
	    // A null charSet decodes with the platform default charset.
	    return charSet == null ? baos.toString():baos.toString(charSet);
	}
	
	/**
	 * Only "1" after trimming is true; null, empty, "0" and "true" are all false.
	 */
	public static Boolean parseIntBool(String text){
		if (text == null || !text.trim().equals("1"))
			return false;
		return true;
	}
	
	/**
	 * Matches three fixed codes, ignoring case; null gives false.
	 */
	public static boolean isLocalMeeting(String Str) {
		if (Str == null)
			return false;
		return Str.equalsIgnoreCase("ST") || Str.equalsIgnoreCase("HV")
				|| Str.equalsIgnoreCase("CH");
	}

}
