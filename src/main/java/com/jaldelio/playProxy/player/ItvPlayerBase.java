/*
 * Abstract base for IPlayer implementations. It holds the listener registrations, a PlayerStatus
 * field, and public fields for video size, download speed, loss rates and buffering statistics.
 * Most IPlayer operations here are empty or return 0 or false, so a concrete player must override
 * the ones it needs. Only the listener setters, the size getters, and the performPrepared and
 * performCompletion dispatchers have behaviour. Subclasses must also supply playStart,
 * playHeartbeat and playEnd.
 */
package com.jaldelio.playProxy.player;

import app.m3u8.M3u8Util;
import app.playlist.SegmentGroup;

import android.content.Context;
import android.view.SurfaceHolder;

public abstract class ItvPlayerBase implements IPlayer {

	public enum PlayerStatus {
		init,		// 初始化后直到prepareAsync之前
		prepare,	// prepareAsync之后直到Prepared
		prepared,	// Preared时（可调用一些获取视频宽高的API）直到Started
		started,	// Started时
		paused,		// Paused时
		stopped,	// Stopped时
		released,	// Released时
	}
	
	public Context _context;
	public boolean _needThrowException = true;
	public String _originalUrl = "";	// 原始的地址
	public String _multiNetworkDevice = "";
	public String _uuid = "";
	public SurfaceHolder _surfaceHolder;
	public OnPreparedListener mOnPreparedListener;
	public OnCompletionListener mOnCompletionListener;
	public OnErrorListener mOnErrorListener;
	public OnInfoListener mOnInfoListener;

	/**
	 * Starts at init; within this class, only performPrepared changes it, so moves to the other
	 * states are left to subclasses.
	 */
	public PlayerStatus _playerStatus = PlayerStatus.init;
	
	public int _videoWidth = 0;
	public int _videoHeight = 0;

	public String _mcInfo = "";
	public int _downloadSpeed = 0;
	public float _currentLostRate = 0;
	public float _maxLostRate = 0;
	public float _avgLostRate = 0;
	public int _mcDelayTime = 0;
	public int _liveServerTime = 0;
	public int _fccEnabled = 0;
	/**
	 * Created per instance, so each player has its own SegmentGroup.
	 */
	public SegmentGroup _multiModel = new SegmentGroup();
	public boolean _isUdp = false;
	public boolean _isReceivedFirst = false;
	public long _timestamp1SStart = 0;
	public boolean _hasFccUrl = false;	// 是否有激活地址
	
	/**
	 * Nothing in this class writes these timing and buffering fields, so they stay 0 unless a
	 * subclass updates them.
	 */
	public long _timestampStart = 0;
	public long _timestampBufferStart = 0;
	public long _bufferTimeFirst = 0;
	public long _bufferTimeTotal = 0;
	public long _bufferTimeLast = 0;
	public long _bufferTimeMax = 0;
	public int _bufferCount = 0;
	public int _lostCount = 0;
	public int _downloadSpeedAvgLast8Seconds = 0;
	public int _minDownloadSpeed = 0;
	public int _maxDownloadSpeed = 0;
	public int _lastErrorCode = 0;

	public ItvPlayerBase(Context context) {
		_context = context;
	}

    private void setOption() {
    }

	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	@Override
	public void setOnInfoListener(OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	/**
	 * The status is set before the listener call so that code in onPrepared already sees prepared;
	 * the listener receives the player passed in, not necessarily this.
	 */
	public void performPrepared(IPlayer player) {
		_playerStatus = PlayerStatus.prepared;

		M3u8Util.logDebug("m3u8", "performPrepared");

		if (mOnPreparedListener != null) {
			mOnPreparedListener.onPrepared(player);
		}
	}
	
	/**
	 * Unlike performPrepared, this leaves _playerStatus unchanged.
	 */
	public void performCompletion(IPlayer player) {
		M3u8Util.logDebug("m3u8", "performCompletion");

		if (mOnCompletionListener != null) {
			mOnCompletionListener.onCompletion(player);
		}
	}

	public void clearLostRate() {
	}

	@Override
	public int getVideoWidth() {
		return _videoWidth;
	}

	@Override
	public int getVideoHeight() {
		return _videoHeight;
	}
	
	@Override
    public void setAudioIdentifier(int iAudioStreamIdentifier) {
		
	}

	public void vFrameAtBuffering(
			int _downloadSpeedAvg
	) {
	}

	/**
	 * Abstract hooks that each concrete player must implement; this class never calls them itself.
	 */
	public abstract void playStart();

	public abstract void playHeartbeat();

	public abstract void playEnd();

	public void seekAtStart(long position) {
	}
	
    private void setDataSourceReal(String path) {
    }

	/**
	 * The path goes to an empty private method, so nothing, not even _originalUrl, is stored here.
	 */
	@Override
	public void setDataSource(String path) {
		setDataSourceReal(path);
	}

	@Override
    public void setDataSource(String path, String multiNetworkDevice, String mcInfo, String uuid) {
    }

	@Override
	public void seekTo(int msec) {
	}

	@Override
	public int getCurrentPosition() {
		return 0;
	}

	@Override
	public int getDuration() {
		return 0;
	}

	@Override
	public boolean isLooping() {
		return false;
	}

	@Override
	public void pause() {
	}

	@Override
	public void prepareAsync() {
	}

	@Override
	public void release() {
	}

	@Override
	public void setDisplay(SurfaceHolder sh) {
	}

	@Override
	public void setLooping(boolean loop) {
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

}
