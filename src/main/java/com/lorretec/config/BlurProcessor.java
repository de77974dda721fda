package com.lorretec.config;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a screen capture for the drawer's background: the capture is scaled down to an eighth of
 * the given size, box-blurred three times each way, and shown stretched.
 */
public class BlurProcessor {
    private static final int SCALE = 8;
    private static final int RADIUS = 3;

    private final int width;
    private final int height;

    public BlurProcessor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** @return the blurred image, or null without a capture */
    public Bitmap blur(Context context, Bitmap source) {
        if (source == null) {
            return null;
        }
        int w = Math.max(1, width / SCALE);
        int h = Math.max(1, height / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, w, h, 1, w);
            boxBlur(pixels, h, w, w, 1);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Averages each pixel with its RADIUS neighbours along lines of the given length; step moves
     * along a line, lineStep to the next line.
     */
    static void boxBlur(int[] pixels, int length, int lines, int step, int lineStep) {
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[base + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    count++;
                }
                pixels[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
