/*
 * Immutable value that pairs an error code with a message. Create(code) looks the code up in a
 * static table of five known codes and falls back to a generic unknown-error text, while
 * Create(code, message) keeps the caller's message as given.
 */
package com.jaldelio.playProxy;

import android.util.SparseArray;

import java.io.Serializable;

public class ProxyError implements Serializable {
	private static final long serialVersionUID = 1L;

	private static SparseArray<String> _errCodeMsg;

	private final int errorCode;
	private final String errorMessage;

	static {
		_errCodeMsg = new SparseArray<String>();
		_errCodeMsg.put(-8001, "请求或解析 m3u8 时发生错误");
		_errCodeMsg.put(-8002, "任务已存在");
		_errCodeMsg.put(-8003, "m3u8 ts 列表为空");
		_errCodeMsg.put(-8004, "鉴权失败");

		_errCodeMsg.put(-8101, "下载失败");
	}

	private ProxyError(int errorCode) {
		this.errorCode = errorCode;
		// SparseArray.get returns null for a code not in the table, such as -8005, and that code
		// then gets the fallback text.
		String m = _errCodeMsg.get(errorCode);
		this.errorMessage = m == null ? "未知错误" : m;
	}

	private ProxyError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public static ProxyError Create(int errorCode) {
		return new ProxyError(errorCode);
	}

	public static ProxyError Create(int errorCode, String errorMessage) {
		return new ProxyError(errorCode, errorMessage);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
