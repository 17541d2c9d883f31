/*
 * Sends one blocking HTTP POST and returns the raw response body as bytes.
 */
package com.pridelix.broadband.partner.wxapi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpPostUtil {

    /** POSTs the body (ISO-8859-1 bytes) and returns the reply; an empty array on failure. */
    public static byte[] post(String url, String body) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Connecting and reading each have their own 15-second limit.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            OutputStream out = conn.getOutputStream();
            // ISO-8859-1 writes one byte per character; characters above 255 are replaced with
            // '?'.
            out.write(body.getBytes("ISO-8859-1"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the body in 4 KB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buf)) != -1; ) {
                bos.write(buf, 0, n);
            }
            in.close();
            conn.disconnect();
            return bos.toByteArray();
        } catch (Exception e) {
            // Timeouts, and error statuses of 400 or more where getInputStream throws, both return
            // an empty array just like an empty reply.
            return new byte[0];
        }
    }
}
