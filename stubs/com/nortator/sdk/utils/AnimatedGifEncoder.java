/*
 * Stand-in for the GIF encoder the app bundles as com.nortator.sdk.utils.AnimatedGifEncoder: a small
 * GIF89a writer for Android Bitmaps. The first frame sets the picture size. Each frame gets its own
 * 256-colour table (its most used colours, counted at 5 bits per channel; every pixel takes the
 * nearest), a graphic control block with the frame delay, and LZW-compressed pixel data; setRepeat
 * adds the looping block. Alpha is not kept.
 */
package com.nortator.sdk.utils;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Offers no setSize, setQuality, setFrameRate, setTransparent or setDispose, unlike the well-known
 * AnimatedGifEncoder, whose start, addFrame and finish also return a success flag where these
 * return nothing.
 */
public class AnimatedGifEncoder {
    private OutputStream out;
    private boolean started = false;
    private boolean firstFrame = true;
    private int width;
    private int height;
    private int repeat = -1; // -1: no looping block; 0: loop forever; n: n more times
    private int delay = 0; // hundredths of a second

    /** Writes the GIF header to os; the frames and finish follow. */
    public void start(OutputStream os) throws IOException {
        out = os;
        writeString("GIF89a");
        started = true;
        firstFrame = true;
    }

    /** 0 loops forever; a negative count writes no looping block (plays once). */
    public void setRepeat(int iter) {
        repeat = iter < 0 ? -1 : iter;
    }

    /** The display time of the frames added from now on, in milliseconds. */
    public void setDelay(int ms) {
        delay = Math.round(ms / 10.0f);
    }

    /**
     * A null frame or a missing start throws here; the well-known encoder's addFrame returns false
     * for both instead.
     */
    public void addFrame(Bitmap frame) throws IOException {
        if (!started) {
            throw new IllegalStateException("start() was not called");
        }
        if (frame == null) {
            throw new IllegalArgumentException("no frame");
        }
        if (firstFrame) {
            width = frame.getWidth();
            height = frame.getHeight();
            writeScreen();
            firstFrame = false;
        }
        int w = Math.min(frame.getWidth(), width);
        int h = Math.min(frame.getHeight(), height);
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] palette = new int[256];
        byte[] indexed = quantize(pixels, palette);

        // graphic control extension: no disposal, no transparency, the delay
        out.write(0x21);
        out.write(0xF9);
        out.write(4);
        out.write(0);
        writeShort(delay);
        out.write(0);
        out.write(0);
        // image descriptor with a local colour table of 256 entries
        out.write(0x2C);
        writeShort(0);
        writeShort(0);
        writeShort(w);
        writeShort(h);
        out.write(0x80 | 7);
        for (int i = 0; i < 256; i++) {
            out.write((palette[i] >> 16) & 0xFF);
            out.write((palette[i] >> 8) & 0xFF);
            out.write(palette[i] & 0xFF);
        }
        new LzwWriter(out).encode(indexed);
    }

    /** Ends the GIF (trailer) and flushes; the stream stays open. */
    public void finish() throws IOException {
        if (!started) {
            return;
        }
        // With no frames this still writes the screen descriptor; the well-known encoder's finish
        // then writes only the trailer.
        if (firstFrame) {
            writeScreen(); // no frames: an empty picture
        }
        out.write(0x3B);
        out.flush();
        started = false;
    }

    private void writeScreen() throws IOException {
        writeShort(width);
        writeShort(height);
        // No global colour table, so every frame carries its own; the well-known encoder puts the
        // first frame's palette in the screen descriptor as the global table and gives only later
        // frames local tables.
        out.write(0x70); // no global colour table, 8 bits of colour resolution
        out.write(0);
        out.write(0);
        if (repeat >= 0) {
            out.write(0x21);
            out.write(0xFF);
            out.write(11);
            writeString("NETSCAPE2.0");
            out.write(3);
            out.write(1);
            writeShort(repeat);
            out.write(0);
        }
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.write((byte) s.charAt(i));
        }
    }

    /** Fills palette with the frame's colours and returns each pixel's palette index. */
    private static byte[] quantize(int[] pixels, int[] palette) {
        // Picks the most common 5-bit-per-channel buckets, where the well-known encoder builds its
        // palette with the NeuQuant network, sampling as setQuality sets.
        final int[] count = new int[32768];
        long[] sumR = new long[32768];
        long[] sumG = new long[32768];
        long[] sumB = new long[32768];
        int[] bucketOf = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int r = (pixels[i] >> 16) & 0xFF;
            int g = (pixels[i] >> 8) & 0xFF;
            int b = pixels[i] & 0xFF;
            int bucket = ((r >> 3) << 10) | ((g >> 3) << 5) | (b >> 3);
            bucketOf[i] = bucket;
            count[bucket]++;
            sumR[bucket] += r;
            sumG[bucket] += g;
            sumB[bucket] += b;
        }
        int used = 0;
        for (int i = 0; i < count.length; i++) {
            if (count[i] > 0) {
                used++;
            }
        }
        Integer[] buckets = new Integer[used];
        for (int i = 0, n = 0; i < count.length; i++) {
            if (count[i] > 0) {
                buckets[n++] = i;
            }
        }
        Arrays.sort(buckets, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return count[b] - count[a];
            }
        });
        int colours = Math.min(256, used);
        for (int i = 0; i < colours; i++) {
            int bucket = buckets[i];
            int r = (int) (sumR[bucket] / count[bucket]);
            int g = (int) (sumG[bucket] / count[bucket]);
            int b = (int) (sumB[bucket] / count[bucket]);
            palette[i] = (r << 16) | (g << 8) | b;
        }
        int[] indexOf = new int[32768];
        Arrays.fill(indexOf, -1);
        byte[] indexed = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int bucket = bucketOf[i];
            if (indexOf[bucket] < 0) {
                indexOf[bucket] = nearest(palette, colours, pixels[i]);
            }
            indexed[i] = (byte) indexOf[bucket];
        }
        return indexed;
    }

    private static int nearest(int[] palette, int colours, int rgb) {
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < colours; i++) {
            int dr = r - ((palette[i] >> 16) & 0xFF);
            int dg = g - ((palette[i] >> 8) & 0xFF);
            int db = b - (palette[i] & 0xFF);
            int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }

    /**
     * GIF's variable-length LZW for 8-bit indices: codes of 9 to 12 bits, written low bit first in
     * sub-blocks of up to 255 bytes; the table starts over with a clear code when it is full.
     */
    private static class LzwWriter {
        private static final int MIN_CODE_SIZE = 8;
        private static final int CLEAR = 1 << MIN_CODE_SIZE;
        private static final int END = CLEAR + 1;
        private static final int MAX_CODES = 4096;

        private final OutputStream out;
        private final int[] keys = new int[8192]; // (prefix << 8 | index) + 1; 0 is empty
        private final int[] codes = new int[8192];
        private int next;
        private int codeSize;
        private boolean clearPending;
        private int bitBuffer = 0;
        private int bitCount = 0;
        private final byte[] block = new byte[255];
        private int blockLength = 0;

        LzwWriter(OutputStream out) {
            this.out = out;
        }

        void encode(byte[] indexed) throws IOException {
            out.write(MIN_CODE_SIZE);
            codeSize = MIN_CODE_SIZE + 1;
            resetTable();
            clearPending = true;
            writeCode(CLEAR);
            if (indexed.length > 0) {
                int prefix = indexed[0] & 0xFF;
                for (int i = 1; i < indexed.length; i++) {
                    int k = indexed[i] & 0xFF;
                    int key = (prefix << 8) | k;
                    int code = find(key);
                    if (code >= 0) {
                        prefix = code;
                        continue;
                    }
                    writeCode(prefix);
                    prefix = k;
                    if (next < MAX_CODES) {
                        put(key, next++);
                    } else {
                        resetTable();
                        clearPending = true;
                        writeCode(CLEAR);
                    }
                }
                writeCode(prefix);
            }
            writeCode(END);
            if (bitCount > 0) {
                writeByte(bitBuffer & 0xFF);
                bitBuffer = 0;
                bitCount = 0;
            }
            flushBlock();
            out.write(0); // block terminator
        }

        private void resetTable() {
            Arrays.fill(keys, 0);
            next = END + 1;
        }

        private int slot(int key) {
            int h = (key * 0x9E3779B1) >>> 19; // 13 bits
            while (keys[h] != 0 && keys[h] != key + 1) {
                h = (h + 1) & 8191;
            }
            return h;
        }

        private int find(int key) {
            int h = slot(key);
            return keys[h] == 0 ? -1 : codes[h];
        }

        private void put(int key, int code) {
            int h = slot(key);
            keys[h] = key + 1;
            codes[h] = code;
        }

        private void writeCode(int code) throws IOException {
            bitBuffer |= code << bitCount;
            bitCount += codeSize;
            while (bitCount >= 8) {
                writeByte(bitBuffer & 0xFF);
                bitBuffer >>>= 8;
                bitCount -= 8;
            }
            // The reader widens its codes one code after the table passes the current width.
            if (clearPending) {
                codeSize = MIN_CODE_SIZE + 1;
                clearPending = false;
            } else if (next > (1 << codeSize) - 1 && codeSize < 12) {
                codeSize++;
            }
        }

        private void writeByte(int b) throws IOException {
            block[blockLength++] = (byte) b;
            if (blockLength == 255) {
                flushBlock();
            }
        }

        private void flushBlock() throws IOException {
            if (blockLength > 0) {
                out.write(blockLength);
                out.write(block, 0, blockLength);
                blockLength = 0;
            }
        }
    }
}
