/*
 * Builds a multipart/form-data body in memory, using a random boundary fixed at construction. Each
 * addTextPart or addFilePart call appends one complete part to a byte buffer, and getContentType
 * advertises the boundary. writeTo appends the closing delimiter to that same buffer and then
 * copies it out, so every part must be added before writeTo runs.
 */
package com.pridelix.broadband.partner.manager;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

public class MultipartEntity implements HttpEntity {
    private final String newLine = "\r\n";
    private final String contentTypeHeader = "Content-Type: ";
    private final String contentDispositionHeader = "Content-Disposition: ";

    private final String textPlainType = "text/plain; charset=UTF-8";   // 文本类型
    private final String octetStreamType = "application/octet-stream";

    /**
     * Each encoding header ends with a blank line, which separates a part's headers from its body.
     */
    private final byte[] binaryEncodingHeader = "Content-Transfer-Encoding: binary\r\n\r\n".getBytes();
    private final byte[] eightBitEncodingHeader = "Content-Transfer-Encoding: 8bit\r\n\r\n".getBytes();

    /**
     * 64 characters allowed in a boundary: two symbols, ten digits and both letter cases.
     */
    private static final char[] boundaryChars = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private String boundary = null;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public MultipartEntity() {
        this.boundary = generateBoundary();
    }

    /**
     * Each of the 30 positions draws uniformly from the 64-character set, which makes the boundary
     * unlikely to appear inside part data.
     */
    private final String generateBoundary() {
        final StringBuffer buf = new StringBuffer();
        final Random rand = new Random();
        for (int i = 0; i < 30; i++) {
            buf.append(boundaryChars[rand.nextInt(boundaryChars.length)]);
        }
        return buf.toString();
    }

    private void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Writes the delimiter line, then the Content-Type line, then the Content-Disposition line,
     * then the encoding header with its blank line, then the value bytes, then CRLF. An
     * IOException is printed, not rethrown.
     */
    private void writePart(final String key, final byte[] value, final String type, final byte[] encodingHeader, String fileName) {
        try {
            this.writeBoundary();
            buffer.write((contentTypeHeader + type + newLine).getBytes());
            buffer.write(buildDispositionHeader(key, fileName));
            buffer.write(encodingHeader);
            buffer.write(value);
            buffer.write(newLine.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void writeBoundary() throws IOException {
        buffer.write(("--" + boundary + newLine).getBytes());
    }

    /**
     * For key "name" and file name "a.jpg" this yields: Content-Disposition: form-data;
     * name="name"; filename="a.jpg" followed by CRLF. A null or empty file name leaves out the
     * filename attribute.
     */
    private byte[] buildDispositionHeader(String key, String fileName) {
        StringBuilder contentDisposition = new StringBuilder();
        contentDisposition.append(contentDispositionHeader + "form-data; name=\"" + key + "\"");
        boolean containName = !TextUtils.isEmpty(fileName);
        if (containName) {
            contentDisposition.append("; filename=\"" + fileName + "\"");
        }
        contentDisposition.append(newLine);
        return contentDisposition.toString().getBytes();
    }

    /**
     * In a file part the disposition line comes before the Content-Type line. The file is copied
     * in 4096-byte chunks. If the file cannot be opened, nothing is written; a read error midway
     * leaves what was copied so far.
     */
    public void addFilePart(final String key, final File file, String fileName) {

        InputStream fin = null;
        try {
            fin = new FileInputStream(file);
            this.writeBoundary();
            buffer.write(this.buildDispositionHeader(key, fileName));
            buffer.write((this.contentTypeHeader + this.octetStreamType + this.newLine).getBytes());
            buffer.write(this.binaryEncodingHeader);
            byte[] buf = new byte[4096];
            int r = -1;
            while ((r = fin.read(buf)) != -1) {
                buffer.write(buf, 0, r);
            }
            buffer.write(newLine.getBytes());
            buffer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fin);
        }

    }

    public void addTextPart(final String key, final String value) {
        // getBytes() uses the platform default charset, which is UTF-8 on Android and matches the
        // declared text/plain charset. The empty file name keeps filename off the disposition
        // line.
        writePart(key, value.getBytes(), this.textPlainType, this.eightBitEncodingHeader, "");
    }

    public void consumeContent() throws IOException, UnsupportedOperationException {
        if (isStreaming()) {
            throw new UnsupportedOperationException("Streaming entity does not implement #consumeContent()");
        }
    }

    public InputStream getContent() {
        return new ByteArrayInputStream(buffer.toByteArray());
    }

    public Header getContentEncoding() {
        return null;
    }

    /**
     * Before writeTo this count includes the closing delimiter, which writeTo adds.
     */
    public long getContentLength() {
        // The closing delimiter is 2 + 30 + 2 + 2 = 36 bytes, so 500 bytes of parts report 536.
        return buffer.toByteArray().length + closingDelimiter().length;
    }

    private byte[] closingDelimiter() {
        return ("--" + this.boundary + "--" + this.newLine).getBytes();
    }

    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + this.boundary);
    }

    public boolean isChunked() {
        return false;
    }

    public boolean isRepeatable() {
        return false;
    }

    public boolean isStreaming() {
        return false;
    }

    public void writeTo(OutputStream out) throws IOException {
        // Each call appends another closing delimiter to the buffer, so call this once, after the
        // last part.
        buffer.write(closingDelimiter());

        out.write(buffer.toByteArray());
    }
}
