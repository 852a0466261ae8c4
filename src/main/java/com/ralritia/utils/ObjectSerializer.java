/*
 * Turns Serializable objects into letter strings and back. Java serialization produces bytes,
 * encodeBytes spells each byte as two letters from 'a' to 'p', and deserialize reverses both
 * steps, so the stored form is plain ASCII text.
 */
package com.ralritia.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * <h1>Provides serialize and deserialize methods for object and string</h1>
 * 
 */
public class ObjectSerializer {

    /**
     * <h1>Serialize object to string</h1>
     * 
     * @param obj
     * @return
     * @throws IOException
     */
    public static String serialize(Serializable obj) throws IOException {
        // A null object serializes to "", which deserialize maps back to null.
        try {
            if (obj == null) {
                return "";
            }
            ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
            ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
            objStream.writeObject(obj);
            // Closing the stream flushes its buffered data into serialObj, so the bytes must be
            // taken after this call or their tail could be missing.
            objStream.close();
            return encodeBytes(serialObj.toByteArray());
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * <h1>Deserialize string to object</h1>
     * 
     * @param str
     * @return
     * @throws IOException
     */
    public static Object deserialize(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return null;
        }
        try {
            ByteArrayInputStream serialObj = new ByteArrayInputStream(decodeBytes(str));
            ObjectInputStream objStream = new ObjectInputStream(serialObj);
            return Fortify.readObject(objStream);
        } catch (Exception e) {
            // Any failure, including malformed or odd-length input, is logged and returned as null
            // instead of being thrown.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Encodes each byte as two letters 'a'..'p', high nibble first.
     */
    public static String encodeBytes(byte[] bytes) {
        StringBuffer strBuf = new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift drops sign extension: byte 0xFF (-1) gives "pp", and 0x3F
            // gives "dp".
            strBuf.append((char) (((bytes[i] >> 4) & 0xF) + ((int) 'a')));
            strBuf.append((char) (((bytes[i]) & 0xF) + ((int) 'a')));
        }

        return strBuf.toString();
    }

    /**
     * Decodes a string produced by {@link #encodeBytes(byte[])}.
     */
    public static byte[] decodeBytes(String str) {
        // Expects an even length, with each letter pair rebuilding one byte. For example, "pp"
        // gives 240, which is cast to -16, then adding 15 gives -1.
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length(); i += 2) {
            char c = str.charAt(i);
            bytes[i / 2] = (byte) ((c - 'a') << 4);
            c = str.charAt(i + 1);
            bytes[i / 2] += (c - 'a');
        }
        return bytes;
    }
}
