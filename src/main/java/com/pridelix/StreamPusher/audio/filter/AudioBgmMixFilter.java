/*
 * Mixes a main audio stream with a queued background-music stream and forwards the result. Each
 * main-input frame goes through mixFrame, which takes the same byte count from bgmBuffer, mixes
 * the two with AudioMixer when music data is there, and emits the frame on output. Depending on
 * mixMode, a second copy (main only, music only or mixed) also goes to the observers of
 * mixModeSwitch. The music input only fills bgmBuffer. Until a main format has arrived, frames
 * pass through unchanged.
 */
package com.pridelix.StreamPusher.audio.filter;

import com.pridelix.StreamPusher.buffer.AudioChunk;
import com.pridelix.StreamPusher.buffer.AudioChunkPool;
import com.pridelix.StreamPusher.utils.ALog;

/**
 * 音频混音类
 */
public class AudioBgmMixFilter {

    private AudioQueue bgmBuffer = null;

    private AudioMixer mixer = AudioMixer.create(AudioMixer.MixMode.COMPRESS);
    private AudioFormat format;       // 主输入格式
    private float micGain = 0.8f;
    private float bgmGain = 1.0f;
    /**
     * Written only through mixModeSwitch.requestChangeDataType; it chooses which copy mixFrame
     * sends to the switch's observers and does not change what goes to output.
     */
    private DataTypeController.DataType mixMode = DataTypeController.DataType.NONE;      // 混音模式
    private boolean bgmActive = false;
    private FilterObserver<AudioFormat, AudioChunk> mainInput = new MicInputListener();
    private FilterObserver<AudioFormat, AudioChunk> bgmInput = new BgmInputListener();
    private FilterDispatcher<AudioFormat, AudioChunk> output = new FilterDispatcher<>();
    private DataTypeController mixModeSwitch = new DataTypeController() {
        @Override
        void requestChangeDataType(DataType dataType) {
            ALog.i("AudioBgmMixFilter", "requestChangeDataType dataType :" + dataType);
            mixMode = dataType;
        }
    };

    public AudioBgmMixFilter() {
        bgmBuffer = new AudioQueue();
    }

    private class MicInputListener extends FilterObserver<AudioFormat, AudioChunk> {
        @Override
        public void onFormatData(AudioFormat msg) {
            onFormat(msg);
        }

        @Override
        public void onData(AudioChunk msg) {
            onFrame(msg);
        }

        @Override
        public void onFlush(boolean cleanCache) {
            // notify output
            output.removeAllObservers(cleanCache);
            mixModeSwitch.removeAllObservers(cleanCache);
        }

        public void onFormat(AudioFormat format) {
            if (format == null) {
                return;
            }
            // matches compares sample rate, channel count and byte width, so the first format
            // (stored one still null) and any real change reach output and mixModeSwitch, while a
            // repeated format does not.
            if (!format.matches(AudioBgmMixFilter.this.format)) {
                AudioBgmMixFilter.this.format = format;
                output.setInput(AudioBgmMixFilter.this.format);
                mixModeSwitch.setInput(AudioBgmMixFilter.this.format);
            }
        }

        public void onFrame(AudioChunk msg) {
            if (msg == null) {
                return;
            }
            final int nbSamples = msg.size();
            // A zero-size chunk is released here and nothing is emitted for it.
            if (nbSamples > 0) {
                final AudioChunk frame = mixFrame(msg);
                if (frame != null) {
                  output.notifyObservers(frame);
                }
            } else {
                msg.release();
            }
        }
    }

    private class BgmInputListener extends FilterObserver<AudioFormat, AudioChunk> {
        @Override
        public void onFormatData(AudioFormat msg) {
            onFormat(msg);
        }

        @Override
        public void onData(AudioChunk msg) {
            onFrame(msg);
        }

        @Override
        public void onFlush(boolean cleanCache) {
            bgmActive = false;
            bgmBuffer.clear();
        }

        public void onFormat(AudioFormat format) {
            if (format != null) {
                bgmBuffer.clear();
                bgmActive = true;
            }
        }

        public void onFrame(AudioChunk msg) {
            // Music chunks are dropped until a music format has set bgmActive.
            if (msg == null || !bgmActive) {
                return;
            }
            if (msg.size() > 0) {
                bgmBuffer.put(msg, false);
                // Rechecks the flag after queueing so that, if a flush cleared it meanwhile, the
                // just-queued chunk does not stay in the buffer.
                if (!bgmActive) {
                    bgmBuffer.clear();
                }
            }
        }
    }


    private AudioChunk mixFrame(AudioChunk mainFrame) {
        // 无混音格式
        if (format == null) {
            // Without a main format the frame is returned untouched and mixModeSwitch gets
            // nothing.
            return mainFrame;
        }
        final int bytes = mainFrame.size();
        // The mode is read once so every branch below sees the same value even if
        // requestChangeDataType changes it during this frame.
        final DataTypeController.DataType type = mixMode;
        // 只输出麦克风声音
        if (type == DataTypeController.DataType.MIC_ONLY) {
            // In MIC_ONLY mode the main frame is scaled by bgmGain in place and sent to the switch
            // before any music is taken.
            AudioGain.apply(mainFrame.data(), mainFrame.offset(), bgmGain, bytes);
            mixModeSwitch.notifyObservers(mainFrame);
        }
        // 从背景音乐队列取出等长数据
        final AudioChunk bgmFrame = bgmBuffer.take(bytes);
        // 没有背景音乐数据或 micGain 为0时不混音
        if (bgmFrame == null || micGain == 0.f) {
            // MIC_ONLY already scaled the frame above, so this check keeps it from being scaled a
            // second time.
            if (type != DataTypeController.DataType.MIC_ONLY) {
                AudioGain.apply(mainFrame.data(), mainFrame.offset(), bgmGain, bytes);
            }
            if (type == DataTypeController.DataType.MIXED) {
                mixModeSwitch.notifyObservers(mainFrame);
            }
            return mainFrame;
        }
        // The mix goes into a new pooled chunk of the same size; the mixer weights main data by
        // bgmGain and music by micGain, which is why micGain 0 returns early above: the music
        // would add nothing.
        final AudioChunk mixFrame = AudioChunkPool.obtain(bytes);
        // 混合音频
        mixer.mixBuffers(mainFrame.data(), mainFrame.offset(), bgmGain, bgmFrame.data(),
                bgmFrame.offset(), micGain, mixFrame.data(), mixFrame.offset(), bytes);
        mixFrame.setSize(bytes);
        // 只输出背景音乐
        if (type == DataTypeController.DataType.BGM_ONLY) {
            final AudioChunk bgmOnly = AudioChunkPool.obtain(bytes);
            // A main weight of 0.0 leaves only the weighted music, giving the BGM_ONLY copy; that
            // chunk is released right after the switch is notified, while mixFrame is returned.
            mixer.mixBuffers(mainFrame.data(), mainFrame.offset(), 0.0f, bgmFrame.data(),
                    bgmFrame.offset(), micGain, bgmOnly.data(), bgmOnly.offset(), bytes);
            bgmOnly.setSize(bytes);
            mixModeSwitch.notifyObservers(bgmOnly);
            bgmOnly.release();
        } else if (type == DataTypeController.DataType.MIXED) {
            mixModeSwitch.notifyObservers(mixFrame);
        }
        // Both inputs are released because their combined data now lives in mixFrame.
        mainFrame.release();
        bgmFrame.release();
        return mixFrame;
    }

    public FilterObserver<AudioFormat, AudioChunk> getMainInput() {
        return mainInput;
    }

    public void setMicGain(float micGain) {
        // Clamps to 0..1, e.g. 1.5 becomes 1.0 and -0.2 becomes 0.0; setBgmGain clamps the same
        // way.
        this.micGain = micGain < 0.0f ? 0.0f : (micGain > 1.0f ? 1.0f : micGain);
    }

    public FilterObserver<AudioFormat, AudioChunk> getBgmInput() {
        return bgmInput;
    }

    public void setBgmGain(float bgmGain) {
        this.bgmGain = bgmGain < 0.0f ? 0.0f : (bgmGain > 1.0f ? 1.0f : bgmGain);
    }

    public FilterDispatcher<AudioFormat, AudioChunk> getOutput() {
        return output;
    }

    public FilterDispatcher<AudioFormat, AudioChunk> getMixModeSwitch() {
        return mixModeSwitch;
    }
}
