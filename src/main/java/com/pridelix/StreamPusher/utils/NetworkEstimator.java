/*
 * Singleton that turns a measured latency into a drop level and prunes a queue of AudioChunk
 * packets to match. estimateDropLevel maps latency to 0, 32 or 128. dropPackets then clears the
 * queue, removes chunks with frameType 0 or 1, or removes frameType 0 chunks that come after a
 * frameType 1 chunk. pendingPackets is scratch space that both removal helpers reuse.
 */
package com.pridelix.StreamPusher.utils;

import com.pridelix.StreamPusher.buffer.AudioChunk;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class NetworkEstimator {
    private static NetworkEstimator instance;
    private List<AudioChunk> pendingPackets = new ArrayList<>();
    private long reservedMemoryMb = 50;
    private long maxMemoryMb = reservedMemoryMb;
    private int dropLevel = 0;
    private boolean keyFrameSeen = false;
    private NetworkEstimator() {
        // Maximum heap in MiB minus the 50 MiB reserve, with a floor of 0.
        maxMemoryMb = Runtime.getRuntime().maxMemory() / 1024 / 1024;
        maxMemoryMb = Math.max(maxMemoryMb - reservedMemoryMb, 0);
        ALog.d("NetworkEstimator", "mMaxMemory: " + maxMemoryMb);
    }

    synchronized public static NetworkEstimator getInstance() {
        if (instance == null) {
            instance = new NetworkEstimator();
        }
        return instance;
    }

    /**
     * Matches are collected first and removed afterwards, so the queue is not changed while it is
     * being iterated.
     */
    private int dropVideoPackets(Queue<AudioChunk> packets) {
        pendingPackets.clear();
        for (AudioChunk obj : packets) {
            if (obj == null) {
                // A null entry ends the scan, and later entries are kept.
                break;
            }
            if (obj.frameType == 1) {
                // keyFrameSeen is never cleared in this class, so after any frameType 1 chunk,
                // frameType 0 chunks in later calls are removed even before the next frameType 1
                // chunk appears.
                keyFrameSeen = true;
            } else if (obj.frameType == 0 && keyFrameSeen) {
                pendingPackets.add(obj);
            }
        }

        for (int i = 0; i < pendingPackets.size(); i++) {
            packets.remove(pendingPackets.get(i));
        }

        return pendingPackets.size();
    }

    private int dropAllVideoPackets(Queue<AudioChunk> packets) {
        pendingPackets.clear();

        for (AudioChunk obj : packets) {
            if (obj.frameType == 0 || obj.frameType == 1) {
                pendingPackets.add(obj);
            }
        }

        for (int i = 0; i < pendingPackets.size(); i++) {
            packets.remove(pendingPackets.get(i));
        }

        return pendingPackets.size();
    }

    public int estimateDropLevel(long latency) {
        // Above 20000 gives 128, above 2000 gives 32, and 1000 or less gives 0. Between those, the
        // old level is kept: 3000 then 1500 stays at 32, and a later 800 resets to 0.
        if (latency > 20000) {
            dropLevel = 128;
        } else if (latency > 2000) {
            dropLevel = 32;
        } else if (latency > 1000) {
            //维持之前的丢包等级
        } else {
            dropLevel = 0;
        }

        return dropLevel;
    }


    public void dropPackets(int dropLevel, Queue<AudioChunk> packets) {
        // estimateDropLevel never returns 64 to 127, so that branch runs only when a caller passes
        // such a value. Below 32, nothing is removed.
        if (dropLevel >= 128) {
            ALog.e("NetworkEstimator", "DROP_ALL");
            packets.clear();
        } else if (dropLevel >= 64) {
            ALog.e("NetworkEstimator", "DROP_ALL_VIDEO");
            //drop all video packets from the queue
            dropAllVideoPackets(packets);
        } else if (dropLevel >= 32) {
            ALog.e("NetworkEstimator", "DROP_VIDEO");
            //drop non-key video packets queued after a key frame
            dropVideoPackets(packets);
        }
    }
}
