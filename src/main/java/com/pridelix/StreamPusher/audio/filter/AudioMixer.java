package com.pridelix.StreamPusher.audio.filter;

public abstract class AudioMixer {
    public static enum MixMode {
        /* 压缩采样值:
         * x = a + b - a × b / 32767 (a、b 不同时为负)
         * x = a + b + a × b / 32768 (a<0 and b<0) */
        COMPRESS,
        SUM,
        /* 均值, 用移位代替除法，例把除以2用>>1代替。需注意的是-32768被除后得-16384 */
        AVERAGE
    }

    public static AudioMixer create(MixMode mode) {
        switch (mode) {
            case SUM:
                return new SumMixer();

            case AVERAGE:
                return new AverageMixer();

            case COMPRESS:
            default:
                return new CompressMixer();
        }
    }


    protected abstract short mix(short s1, float k1, short s2, float k2);

    /**************************************************************
     * 描述: 将两个PCM音频采样缓存以 k1 和 k2 的加权进行混音，混合得到的结果放到第三个缓存出。
     *        1. byte buffer 转换成 short 值。 short 值表示 16 位的音频采样。（Android 中通常为 16 位 PCM 数据。位宽为 2 个字节）
     *              byte 是 8 位，short 是16位。
     *              byte和 short两个相邻字节的顺序：低位在前，高位在后。
     *              short 值从 byte 积去需要将 中间字节的高位转成 int 后左移 8 位，然后再与低位的 非高位的（& 0xff）进行或运算
     *        2. 混音生成的新的 short 值，进行写入对应的位置（仍是 2 个字节写入）
     *
     ***************************************************************/
    protected byte[] mixBuffers(byte[] pData1, int start1, float k1, byte[] pData2, int start2, float k2,
                                byte[] pDataOut, int start, int length) {
        // With no output buffer a new one of length bytes is made, and writing starts at 0.
        if (pDataOut == null) {
            pDataOut = new byte[length];
            start = 0;
        }

        // 两个音频流均为静音，不需要混合，则输出也全部为静音
        boolean needMix = (k1 != 0) || (k2 != 0);
        if (!needMix) {
            for (int i = start; i < start + length; i++) {
                pDataOut[i] = 0;
            }

            return pDataOut;
        }

        // 逐个 Short 进行混合
        for (int i = 0; i < length/2; ++i) {
            int low = 0;
            int high = 0;

            // 获取 dataOut1 的第 i 个 short
            low = pData1[2*i + start1] & 0x000000ff;
            high = pData1[2*i+1 + start1] & 0x000000ff;
            short dataOut1 = (short) ((high << 8) | low);

            // 获取 dataOut2 的第 i 个 short
            low = pData2[2*i + start2] & 0x000000ff;
            high = pData2[2*i +1 + start2] & 0x000000ff;
            short dataOut2 = (short) ((high << 8) | low);

            // 混合音频采样的 short
            short mixed = mix(dataOut1, k1, dataOut2, k2);

            pDataOut[2*i + start] = (byte)(mixed & 0xFF);
            // Written back low byte first, in the same order as read.
            pDataOut[2*i+1 + start] = (byte)(mixed>>>8 & 0xFF);
        }
        return pDataOut;
    }

    private static class CompressMixer extends AudioMixer {
        @Override
        protected short mix(short data1, float k1, short data2, float k2) {
            int tempData1 = (int)(data1 * k1);
            int tempData2 = (int)(data2 * k2);
            // Weighting happens before compression. For two negatives the divisor is -32768, so
            // the product is added back. Example: 16384 and 16384 give 32768-8192=24576.
            int tempResult = tempData1 + tempData2 - tempData1 * tempData2 / ((data1 < 0 && data2 < 0) ? Short.MIN_VALUE : Short.MAX_VALUE);
            // The cast can still wrap if a weight is greater than 1.
            return (short) (tempResult);
        }
    }

    private static class SumMixer extends AudioMixer {
        private static short clip(int sample) {
            // sign is 0 for non-negative values and -1 for negative ones; a value fits a short
            // only when bits 15 to 31 all match the sign.
            int sign = (sample >> 31);
            if (((sample >> 15) ^ sign) != 0) {
                // 32767 XOR -1 gives -32768, so the result clips to the nearest end of the range.
                return (short) (Short.MAX_VALUE ^ sign);
            } else {
                return (short) sample;
            }
        }

        @Override
        protected short mix(short data1, float k1, short data2, float k2) {
            // 相加后超出 short 取值范围时进行限幅
            return clip((int) (data1 * k1) + (int)(data2 * k2));
        }
    }

    private static class AverageMixer extends AudioMixer {
        @Override
        protected short mix(short data1, float k1, short data2, float k2) {
            // Each weighted sample is cast to short before halving, so weighted values outside the
            // short range wrap first.
            return (short) (((short) (data1 * k1) >> 1) + ((short) (data2 * k2) >> 1));
        }
    }
}
