/*
 * Moves data between Base64 text and files through a byte array: readFileBytes then encodeBase64
 * turn a file into text, and decodeBase64 then writeBytesToFile turn text back into a file. Both
 * directions use Android's Base64 with NO_WRAP, so encoded strings carry no line breaks.
 */
package com.ixvavel.sixninexiu.common.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * base64Strings文件与 File文件 转换
 */
public class Base64FileUtil {

    private static final int BUFFER_SIZE = 1024;

    /**
     * base64 字符串 解码为 二进制数据
     */
    public static byte[] decodeBase64(String base64) throws Exception {
        return Base64.decode(base64, Base64.NO_WRAP);
    }


    /**
     * 读取文件内容并编码为 base64 字符串
     */
    public static String decodeBase64File(String pathName) throws Exception {
        // Encodes the file's bytes as Base64; a path that does not exist yields an empty string,
        // because readFileBytes then returns an empty array instead of throwing.
        byte[] buffer = readFileBytes(pathName);
        return encodeBase64(buffer);
    }

    /**
     * 二进制数据 编码为 base64 字符串
     */
    public static String encodeBase64(byte[] bytes) throws Exception {
        return new String(Base64.encode(bytes, Base64.NO_WRAP));
    }

    /**
     * 从文件读取字节数据
     */
    public static byte[] readFileBytes(String pathName) throws Exception {
        byte[] bytes = new byte[]{};
        File file = new File(pathName);
        if (file.exists()) {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream(2048);

            byte[] temp = new byte[BUFFER_SIZE];
            int size = 0;
            // Copies in 1024-byte chunks until read returns -1; a 2500-byte file takes reads of
            // 1024, 1024 and 452.
            while ((size = in.read(temp)) != -1) {
                out.write(temp, 0, size);
                out.flush();
            }
            out.close();
            in.close();
            bytes = out.toByteArray();
        }
        return bytes;
    }

    /**
     * base64 解码并保存文件
     */
    public static void saveBase64File(String pathName, String base64) throws Exception {
        byte[] bytes = decodeBase64(base64);
        writeBytesToFile(bytes, pathName);
    }

    /**
     * 将数据写入文件
     */
    public static void writeBytesToFile(byte[] bytes, String pathName) throws Exception {
        InputStream in = new ByteArrayInputStream(bytes);
        File file = new File(pathName);
        // Creates any missing parent directories first, so pathName needs a parent component, as
        // getParentFile is null for a bare name.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        file.createNewFile();

        // Opening this stream truncates an existing file, so afterwards it holds only these bytes.
        OutputStream out = new FileOutputStream(file);
        byte[] temp = new byte[BUFFER_SIZE];
        int size = 0;
        while ((size = in.read(temp)) != -1) {
            out.write(temp, 0, size);
            out.flush();
        }
        out.close();
        in.close();
    }
}
