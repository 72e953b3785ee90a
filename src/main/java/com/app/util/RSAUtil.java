/*
 * Computes digests of files and text: the MD5 and SHA-1 of a file, read in 8 KB chunks, and the
 * MD5 of a string's UTF-8 bytes, each written as zero-padded lower-case hex. Both MD5 methods get
 * a fresh digest from the private md5() helper, which turns a missing algorithm into an unchecked
 * error. The SHA-1 method instead returns "" on any read or algorithm failure.
 */
package com.app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests: the md5 of a file or a text, the SHA-1 of a file, in lower-case hex.
 */
public class RSAUtil {

    /**
     * Unlike the SHA-1 method, a read failure reaches the caller as IOException.
     */
    public static String getMd5ByFile(File file) throws IOException {
        MessageDigest digest = md5();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Only the bytes actually read are fed in, not the whole buffer, so a short last
                // chunk adds no stale bytes.
                digest.update(buffer, 0, read);
            }
        }
        // Signum 1 makes BigInteger read the 16 digest bytes as unsigned, and %032x puts back
        // leading zeros, so a digest starting with 0x0f still gives 32 characters.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }

    /** The SHA-1 of the file at this path, in lower-case hex; "" when it cannot be read. */
    public static String getSha1ByFileName(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            // %040x pads to the 40 hex digits of a 20-byte SHA-1.
            return String.format("%040x", new BigInteger(1, digest.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String md5(String text) {
        return String.format("%032x", new BigInteger(1, md5().digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
