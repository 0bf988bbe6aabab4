/*
 * Stand-in for the vendor's native library libuitvenc, which can't be had. M3u8ProxyManager.loadNativeLibs loads it
 * before libuitvsock, and nothing else of it is called: the keys it hands out in the vendor's build come from
 * stubs/java/com/jaldelio/playProxy/LocalKeyParser.java here. So it is a library with nothing in it.
 */
