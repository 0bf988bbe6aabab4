package com.jaldelio.playProxy.player;

import android.view.SurfaceHolder;

/**
 * 播放器接口
 *
 */
public interface IPlayer {

	public static final int MEDIA_INFO_UNKNOWN = 1;
	public static final int MEDIA_INFO_STARTED_AS_NEXT = 2;
	public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
	/**
	 * The 700–902 codes follow Android MediaPlayer's values; 10001 and above are extended info
	 * codes.
	 */
	public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
    /**
     * bufferring start.
     */
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    /**
     * bufferring end.
     */
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    
    /**
     * bad interleaving
     */
    public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;
    /**
     * not seekable
     */
    public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
    
    /**
     * m3u8加载成功，已更新播放列表
     */
    public static final int MEDIA_INFO_METADATA_UPDATE = 802;
    
    public static final int MEDIA_INFO_TIMED_TEXT_ERROR = 900;
    public static final int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901;
    public static final int MEDIA_INFO_SUBTITLE_TIMED_OUT = 902;
    
    public static final int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;
    public static final int MEDIA_INFO_AUDIO_RENDERING_START = 10002;
    public static final int MEDIA_INFO_AUDIO_DECODED_START = 10003;
    public static final int MEDIA_INFO_VIDEO_DECODED_START = 10004;
    public static final int MEDIA_INFO_OPEN_INPUT = 10005;
    public static final int MEDIA_INFO_FIND_STREAM_INFO = 10006;
    public static final int MEDIA_INFO_COMPONENT_OPEN = 10007;
    public static final int MEDIA_INFO_VIDEO_SEEK_RENDERING_START = 10008;
    public static final int MEDIA_INFO_AUDIO_SEEK_RENDERING_START = 10009;
    public static final int MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE = 10100;
    
    /**
     * 703 sits outside the 10001+ block because it shares Android's 7xx numbering.
     */
    public static final int MEDIA_INFO_NETWORK_BANDWIDTH = 703;
    
    /**
     * MEDIA_ERROR_UNKNOWN and MEDIA_INFO_UNKNOWN both equal 1, so only the listener they arrive on
     * tells them apart.
     */
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_SERVER_DIED = 100;
    
/** File or network related operation errors. */
public static final int MEDIA_ERROR_IO = -1004;
/** Bitstream is not conforming to the related coding standard or file spec. */
public static final int MEDIA_ERROR_MALFORMED = -1007;
/** Bitstream is conforming to the related coding standard or file spec, but
 * the media framework does not support the feature. */
public static final int MEDIA_ERROR_UNSUPPORTED = -1010;
/** Some operation takes too long to complete, usually more than 3-5 seconds. */
public static final int MEDIA_ERROR_TIMED_OUT = -110;

/**
 * A streaming media source reported that the current file is only
 * suitable for progressive download, not allowing seek operation.
 * @hide
 */
public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
	
    /**
     * Interface definition for a callback to be invoked when the media
     * source is ready for playback.
     */
    public interface OnPreparedListener
    {
        /**
         * Called when the media file is ready for playback.
         *
         * @param iPlayer the IMediaPlayer that is ready for playback
         */
        void onPrepared(@SuppressWarnings("rawtypes") IPlayer iPlayer);
    }

    /**
     * Interface definition of a callback to be invoked when the
     * playback is completed
     */
    public interface OnCompletionListener
    {
        /**
         * Called when the end of a media source has been reached
         * during playback.
         *
         * @param iPlayer the IMediaPlayer that reached the end of the file
         */
        void onCompletion(@SuppressWarnings("rawtypes") IPlayer iPlayer);
    }

    /**
     * Interface definition of a callback to be invoked when there
     * has been an error during an asynchronous operation (other
     * errors will throw exceptions at method call time).
     */
    public interface OnErrorListener
    {
        /**
         * Called to indicate an error.
         *
         * @param iPlayer the IMediaPlayer the error pertains to
         * @param what the type of error that has occurred:
         * <ul>
         * <li>{@link #MEDIA_ERROR_UNKNOWN}
         * <li>{@link #MEDIA_ERROR_SERVER_DIED}
         * </ul>
         * @param extra an extra code, specific to the error. Typically
         * implementation dependant.
         * <ul>
         * <li>{@link #MEDIA_ERROR_IO}
         * <li>{@link #MEDIA_ERROR_MALFORMED}
         * <li>{@link #MEDIA_ERROR_UNSUPPORTED}
         * <li>{@link #MEDIA_ERROR_TIMED_OUT}
         * </ul>
         */
        void onError(@SuppressWarnings("rawtypes") IPlayer iPlayer, int what, int extra);
    }

    /**
     * Interface definition of a callback to be invoked to communicate some
     * info and/or warning about the media or its playback.
     */
    public interface OnInfoListener
    {
        /**
         * Called to indicate an info or a warning.
         *
         * @param iPlayer the IMediaPlayer the info pertains to.
         * @param what the type of info or warning.
         * <ul>
         * <li>{@link #MEDIA_INFO_UNKNOWN}
         * <li>{@link #MEDIA_INFO_VIDEO_TRACK_LAGGING}
         * <li>{@link #MEDIA_INFO_VIDEO_RENDERING_START}
         * <li>{@link #MEDIA_INFO_BUFFERING_START}
         * <li>{@link #MEDIA_INFO_BUFFERING_END}
         * <li>{@link #MEDIA_INFO_BAD_INTERLEAVING}
         * <li>{@link #MEDIA_INFO_NOT_SEEKABLE}
         * <li>{@link #MEDIA_INFO_METADATA_UPDATE}
         * </ul>
         * @param extra an extra code, specific to the info. Typically
         * implementation dependant.
         */
        void onInfo(@SuppressWarnings("rawtypes") IPlayer iPlayer, int what, int extra);
    }

    /**
     * Each setter replaces any previous listener; passing null removes it.
     */
    public void setOnPreparedListener(OnPreparedListener listener);

    
    public void setOnCompletionListener(OnCompletionListener listener);

    
    public void setOnErrorListener(OnErrorListener listener);

    
    /**
     * The extra value's meaning depends on the what code and the implementation.
     */
    public void setOnInfoListener(OnInfoListener listener);

    
    /**
     * Sets the data source (file-path or http/rtsp URL) to use.
     *
     * @param path the path of the file, or the http/rtsp URL of the stream you want to play
     */
    public void setDataSource(String path);
    
    /**
     * 多网标识参数别名
     *
     * @param path m3u8地址（http或rtsp）
     *
     * @param multiNetworkDevice 多网标识
     *
     * @param mcInfo mc 节目信息
     *
     * @param uuid uuid值
     */
    public void setDataSource(String path, String multiNetworkDevice, String mcInfo, String uuid);
    

    /**
     * 准备播放
     *
     */
    public void prepareAsync();

    /**
     * 开始播放
     *
     */
    public void start();

    /**
     * 停止播放
     *
     */
    public void stop();

    /**
     * 暂停播放
     *
     */
    public void pause();

    /**
     * 读取视频宽度
     * 
     * @return 视频宽度，以像素为单位
     */
	public int getVideoWidth();

    /**
     * 读取视频高度
     * 
     * @return 视频高度，以像素为单位
     */
	public int getVideoHeight();

    /**
     * 返回当前音频或视频播放的位移位置。
     * 
     * @return 位移量，以毫秒为单位
     * 
     */
    public int getCurrentPosition();
    
    /**
     * 如果您已经知道位移的位置，您会想准确的跳到这个位置。 seekTo函数就是用来做这个
     * 
     * @param msec
     *            位移的参数，以毫秒为单位
     * 
     */
    public void seekTo(int msec);
    
    /**
     * @return the duration in milliseconds.
     */
    public int getDuration();

    /**
     * stops the player and release its resources.
     */
    public void release();

    /**
     * 设置您你想要先渲染并播放在这个多媒体上下文的绘图面。
     * 
     * @param sh
     *            如果为null则没有直接表面要被渲染。
     * 
     */
    public void setDisplay(SurfaceHolder sh);

    /**
     * 设置音量
     * 
     * @param leftVolume
     *            设置左声道音量从0.0至1.0
     * @param rightVolume
     *            设置右声道音量从0.0至1.0
     * 
     */
	public void setVolume(float leftVolume, float rightVolume);
	
    /**
     * @param loop if true, media player will play the video repeatly.
     */
    public void setLooping(boolean loop);
    
    /**
     * @return true if the Looping feature is enable.
     */
    public boolean isLooping();
    
    /**
     * 设置音频流Id
     * 
     * @param iAudioStreamIdentifier  
     * 
     */
	public void setAudioIdentifier(int iAudioStreamIdentifier);
}
