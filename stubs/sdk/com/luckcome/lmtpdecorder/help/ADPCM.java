// Stand-in for the fetal-monitor decoder's ADPCM helper (com.luckcome.lmtpdecorder.help, not
// served by Maven Central): a standard IMA ADPCM decoder producing unsigned 8-bit PCM, the format
// AudioPlayer and WavRecorder use. Format as inferred from LKNDevice: each input byte holds two
// 4-bit codes, low nibble first; the frame's three state bytes are the starting predictor (16-bit
// little-endian: s0 low, s1 high) and the starting step index (s2).
package com.luckcome.lmtpdecorder.help;

public class ADPCM {

    private static final int[] INDEX_TABLE = {
            -1, -1, -1, -1, 2, 4, 6, 8,
            -1, -1, -1, -1, 2, 4, 6, 8
    };

    private static final int[] STEP_TABLE = {
            7, 8, 9, 10, 11, 12, 13, 14, 16, 17,
            19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
            50, 55, 60, 66, 73, 80, 88, 97, 107, 118,
            130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
            337, 371, 408, 449, 494, 544, 598, 658, 724, 796,
            876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066,
            2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358,
            5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899,
            15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767
    };

    private ADPCM() {
    }

    /** Decodes len input bytes from in[inOff] into 2 * len samples at out[outOff]. */
    public static void decodeAdpcm(byte[] out, int outOff, byte[] in, int inOff, int len,
                                   byte s0, byte s1, byte s2) {
        int predictor = (short) ((s0 & 0xFF) | ((s1 & 0xFF) << 8));
        int index = clamp(s2 & 0xFF, 0, STEP_TABLE.length - 1);
        int o = outOff;
        for (int i = 0; i < len; i++) {
            int b = in[inOff + i] & 0xFF;
            for (int half = 0; half < 2; half++) {
                int code = half == 0 ? (b & 0x0F) : (b >> 4);
                int step = STEP_TABLE[index];
                int diff = step >> 3;
                if ((code & 4) != 0) diff += step;
                if ((code & 2) != 0) diff += step >> 1;
                if ((code & 1) != 0) diff += step >> 2;
                predictor = clamp((code & 8) != 0 ? predictor - diff : predictor + diff, -32768, 32767);
                index = clamp(index + INDEX_TABLE[code], 0, STEP_TABLE.length - 1);
                out[o++] = (byte) ((predictor >> 8) + 128);
            }
        }
    }

    private static int clamp(int v, int min, int max) {
        return v < min ? min : (v > max ? max : v);
    }
}
