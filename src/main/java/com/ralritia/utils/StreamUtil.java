/*
 * Reads an InputStream to its end into a byte array, 1 KB at a time.
 */
package com.ralritia.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {
    
    public static byte[] inputStreamToByteArray(InputStream inputStream)
    {
        if (inputStream == null) {
            return null;
        }
        
        byte[] array;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n = 0;
        try {
            // read returns -1 only at the end of the stream, so a short read just appends fewer
            // bytes.
            while (-1 != (n = inputStream.read(buffer))) {
                output.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A read error yields null. The finally block closes the caller's stream in every
            // case, including success.
            return null;
        } finally {
            try {
                inputStream.close();
                output.close();
            } catch (IOException e2) {
            }
        }
        array = output.toByteArray();
        return array;
    }
}
