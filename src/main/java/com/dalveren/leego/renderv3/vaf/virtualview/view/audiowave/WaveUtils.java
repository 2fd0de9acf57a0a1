package com.dalveren.leego.renderv3.vaf.virtualview.view.audiowave;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 根据音频字节数据计算波形图的标准化振幅。
 */
public class WaveUtils {

    /**
     * Returns shorts converted from a buffer
     *
     * @param inBuffer Buffer from where we read shorts from
     * @param size     How many bytes we should read from the array
     * @return The parsed shorts
     */
    // 将字节数组转为shorts
    private static short[] bytesToShort(byte[] inBuffer, int size) {
        // size counts bytes, so an odd trailing byte is dropped. If data holds fewer than size/2
        // shorts, get throws BufferUnderflowException.
        if (inBuffer == null) {
            return null;
        }

        short[] bufferOut = new short[size / 2];
        //写入
        ByteBuffer.wrap(inBuffer)
                //小端字节序
                .order(ByteOrder.LITTLE_ENDIAN)
                //返回转为shorts的buffer
                .asShortBuffer()
                .get(bufferOut);

        return bufferOut;
    }


    private static float normalizedPowerLevelFromDecibels(double decibels) {
        // Quieter than -60 dB returns 0. Otherwise it is sqrt((10^(dB/20) - 0.001)
        // / 0.999). So -60 gives 0, -20 gives about 0.315 and 0 gives 1.
        if (decibels < -60.0) {
            return 0.0f;
        }
        // 将以指数形式表示的音频振幅转换为线性形式
        return (float) Math.pow((1 / (1 - Math.pow(10, -3))) * (Math.pow(10, decibels * 0.05f) - Math.pow(10, -3)), 0.5);
    }

    // 计算通过计算每个数据点的平均振幅和将其转换为 dB 来获取录制音频声音的平均功率
    public static float updateMeters(byte[] data, int size) {
        short[] shorts = bytesToShort(data, size);

        // An empty buffer averages to NaN. That maps to -100 dB, is clamped to 0 dB, and yields 0.
        float amplitude = calculateAmplitude(shorts, shorts.length);
        //转为dB
        float amplitudeDb = convertToDecibels(amplitude);
        // Clamped to [0, 80]. Silence (-100) becomes 0.
        if (amplitudeDb < 0) {
            amplitudeDb = 0;
        } else if (amplitudeDb >= 80) {
            amplitudeDb = 80;
        }
        //dB转为标准化呈现在波形图
        // 强制范围是[ -60db， 0db ]
        float forceRange = -60f;
        // Maps 0..80 dB onto -60..0 dB. For example 40 dB becomes -30 dB.
        float value = forceRange * (1 - (float) amplitudeDb / 80);
        float waveHeight = WaveUtils.normalizedPowerLevelFromDecibels(value);
        return waveHeight;
    }

    /**
     * Calculates amplitude average of curr buffer
     *
     * @param buffer The buffer
     * @param size   Number of samples to average
     * @return The average amplitude
     */
    // 计算平均振幅
    private static float calculateAmplitude(short[] buffer, int size) {
        double amplitude = 0;
        for (int i = 0; i < size; i++) {
            amplitude += Math.abs(buffer[i]);
        }
        //平均振幅
        amplitude /= size;
        return (float) amplitude;
    }

    // 振幅转化为分贝：20 * log10(amplitude)
    private static float convertToDecibels(float amplitude) {
        if (amplitude > 0) {
            // A 16-bit peak of 32767 gives about 90.3 dB, which the 80 dB clamp caps. An average
            // of 100 gives 40 dB.
            return (float) (20.0 * Math.log10(amplitude));
        }
        return -100;
    }
}
