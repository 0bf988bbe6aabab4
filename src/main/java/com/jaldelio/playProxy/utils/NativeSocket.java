/*
 * Preallocates a static pool of byte buffers and one NativeSocketDrm when the class first loads;
 * every field is static and shared.
 */
package com.jaldelio.playProxy.utils;

import app.m3u8.M3u8Util;

import java.util.ArrayList;

public class NativeSocket {
    public static int bufferSize = 7896;
	public static long readOffset = 0;
	public static long writeOffset = 0;	
	
	public static ArrayList<byte[]> bufferPool = new ArrayList<byte[]>();
	public static int bufferIndex = 0;
	
	public static NativeSocketDrm drm;
	
	static {
    	M3u8Util.logDebug("m3u8", "create buffer start: " + (bufferSize * 640));
		bufferPool.clear();
	    // 640 buffers of 7896 bytes each, 5,053,440 bytes in all.
	    for (int i = 0; i < 640; i++) {
	    	byte[] buffer = new byte[bufferSize];	    	
	    	bufferPool.add(buffer);
	    }
	    
	    M3u8Util.logDebug("m3u8", "create buffer end");
	    
	    drm = new NativeSocketDrm();
	}
}
