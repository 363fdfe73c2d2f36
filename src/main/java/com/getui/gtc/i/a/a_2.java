/*
 * Provides helpers for an MD5 hex digest and a keyed, chunk-by-chunk file transform. It also
 * provides a byte envelope that wraps a transformed payload between two 8-character pieces of a
 * time-based digest, and a reverse method that strips them off again.
 */
package com.getui.gtc.i.a;

import com.getui.gtc.base.util.io.IOUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;

public class a_2 {
    public static String a(String s) {
        byte[] byteString = s.getBytes();
        char hexDigets[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(byteString);

            byte[] md = mdInst.digest();

            // The 16 digest bytes become 32 lowercase hex characters.
            char str[] = new char[16 * 2];
            int k = 0;

            for(int i = 0; i < 16; i++)
            {
                byte byte0 = md[i];
                // The byte is sign-extended to int, but masking with 0xf keeps only the nibble.
                // For example, 0xA3 (-93) becomes 0xFFFFFFA3, which shifted right 4 and masked
                // gives 0xa; the low nibble gives 3, producing "a3".
                str[k++] = hexDigets[byte0 >>> 4 & 0xf];
                str[k++] = hexDigets[byte0 & 0xf];
            }
            return new String(str);
        } catch (Throwable t) {
            return null;
        }
    }

    public static void a(File infile, File outfile, String key) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            fis = new FileInputStream(infile);
            fos = new FileOutputStream(outfile);
            bos = new BufferedOutputStream(fos);
            byte[] buf = new byte[1024];
            int length = 0;
            // A read can return fewer than 1024 bytes, so only the bytes actually read are copied
            // and passed to b_2.a.
            while ((length = fis.read(buf)) != -1) {
                byte[] buf_enc = new byte[length];
                System.arraycopy(buf, 0, buf_enc, 0, length);
                buf_enc = b_2.a(buf_enc, key);
                bos.write(buf_enc);
            }
            bos.flush();
        } catch (Exception e) {
            com.getui.gtc.i.c.a_2.b(e);
            // On failure, the error is reported and outfile is passed to com.getui.gtc.i.b.a_2.a.
            com.getui.gtc.i.b.a_2.a(outfile);
        } finally {
            IOUtils.safeClose(fis);
            IOUtils.safeClose(bos);
            IOUtils.safeClose(fos);
        }
    }

    public static byte[] a(byte[] doc) {
        if (doc  == null) return null;
        byte[] zip = com.getui.gtc.i.e.a_2.a(doc);
        if (zip != null) {
            byte[] encrypt;
            // The header and trailer come from the MD5 hex of the current time, so the same input
            // wraps differently on each call.
            String key = a(String.valueOf(System.currentTimeMillis()));
            assert key != null;
            // 转换为byte形式
            byte[] decInst = key.substring(0, 8).getBytes();
            byte[] encInst = key.substring(24, 32).getBytes();
            int len = zip.length;
            // The output length is 8 + payload + 8, so a 100-byte payload yields 116 bytes.
            encrypt = new byte[len + decInst.length + encInst.length];
            System.arraycopy(decInst, 0, encrypt, 0, decInst.length);
            System.arraycopy(zip, 0, encrypt, decInst.length, len);
            System.arraycopy(encInst, 0, encrypt, decInst.length + len, encInst.length);
            return encrypt;
        }
        return null;
    }

    public static byte[] b(byte[] infile) {
        if (infile == null || infile.length < 16) {
            return null;
        }
        // Drops the 8-byte header and the 8-byte trailer added by a(byte[]). A 116-byte input
        // leaves the middle 100 bytes, and an input of exactly 16 bytes leaves an empty array.
        byte[] decrypt = new byte[infile.length - 16];
        System.arraycopy(infile, 8, decrypt, 0, infile.length - 16);
        return com.getui.gtc.i.e.a_2.b(decrypt);
    };
}
