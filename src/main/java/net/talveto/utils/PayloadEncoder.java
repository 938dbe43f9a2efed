package net.talveto.utils;

import java.util.Base64;

/**
 * Turns the encrypted payload into text for the request body (Base64).
 */
public final class PayloadEncoder {
	/**
	 * @param lineBreaks					true breaks the text into lines of 76 characters
	 */
	public static String encode(byte[] data, boolean lineBreaks){
		return (lineBreaks ? Base64.getMimeEncoder() : Base64.getEncoder()).encodeToString(data);
	}
}
