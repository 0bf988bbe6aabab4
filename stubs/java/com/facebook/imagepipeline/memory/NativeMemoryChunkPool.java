// Stand-in for Fresco's NativeMemoryChunkPool (module memory-type-native: Android .so code that can't run on the
// JVM, not in the build). Fresco.initialize's default memory chunk type is native, and PoolFactory reaches this
// class by reflection through the constructor below; it hands on to memory-type-java's BufferMemoryChunkPool, whose
// chunks are Java heap buffers.
package com.facebook.imagepipeline.memory;

import com.facebook.common.memory.MemoryTrimmableRegistry;

public class NativeMemoryChunkPool extends BufferMemoryChunkPool {
    public NativeMemoryChunkPool(MemoryTrimmableRegistry memoryTrimmableRegistry, PoolParams poolParams, PoolStatsTracker statsTracker) {
        super(memoryTrimmableRegistry, poolParams, statsTracker);
    }
}
