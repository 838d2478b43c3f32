/*
 * Looks up one word in a StarDict dictionary. It reads the whole index file into memory, walks its
 * entries in order until a name matches, then reads that byte range from the plain or
 * gzip-compressed content file. Each lookup reopens both files. Any I/O or runtime failure, such
 * as a missing file or a truncated index, ends in an empty result.
 */
package com.privanix.wordlearn.stardict;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * <p>
 * Project: WordLearn
 * <p>
 * 在 StarDict 词典中查词：path.idx 为索引（UTF-8 单词、'\0'、32 位偏移、32 位长度），
 * path.dict 为内容，没有时读取 gzip 压缩的 path.dict.dz
 */
public class SeekWord {
    private final String dictPath;

    public SeekWord(String dictPath) {
        this.dictPath = dictPath;
    }

    /**
     * @return 该单词的解释（不区分 ASCII 大小写），没有该单词或词典文件时为 ""
     */
    public String getTrans(String word) {
        try {
            File idxFile = new File(dictPath + ".idx");
            byte[] idxBytes = new byte[(int) idxFile.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(idxFile))) {
                in.readFully(idxBytes);
            }
            ByteBuffer idx = ByteBuffer.wrap(idxBytes);
            byte[] target = word.getBytes(StandardCharsets.UTF_8);
            while (idx.hasRemaining()) {
                int start = idx.position();
                int end = start;
                // Scans to the terminating zero byte, so entry names may be any UTF-8 length.
                while (idx.get(end) != 0) {
                    end++;
                }
                idx.position(end + 1);
                // ByteBuffer reads big-endian by default, which matches the index's 32-bit offset
                // and length.
                int offset = idx.getInt();
                int size = idx.getInt();
                if (matches(idx.array(), start, end, target)) {
                    return new String(read(offset, size), StandardCharsets.UTF_8);
                }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static boolean matches(byte[] data, int start, int end, byte[] target) {
        // Only ASCII A–Z are folded, so "Apple" matches "apple". Every other byte, including each
        // byte of a multibyte UTF-8 character, must be equal.
        if (end - start != target.length) {
            return false;
        }
        for (int i = 0; i < target.length; i++) {
            if (lower(data[start + i]) != lower(target[i])) {
                return false;
            }
        }
        return true;
    }

    private static int lower(byte b) {
        return b >= 'A' && b <= 'Z' ? b + ('a' - 'A') : b;
    }

    private byte[] read(int offset, int size) throws IOException {
        File dict = new File(dictPath + ".dict");
        try (InputStream in = dict.exists() ? new FileInputStream(dict)
                : new GZIPInputStream(new FileInputStream(dictPath + ".dict.dz"))) {
            DataInputStream data = new DataInputStream(in);
            // The content stream is opened from its start each time and skips offset bytes to
            // reach the entry.
            data.skipBytes(offset);
            byte[] bytes = new byte[size];
            data.readFully(bytes);
            return bytes;
        }
    }
}
