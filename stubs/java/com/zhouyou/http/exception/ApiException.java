// Stand-in for RxEasyHttp's ApiException (library not served): a failed request, from the network or
// from an HTTP status outside 2xx; getMessage() tells which.
package com.zhouyou.http.exception;

public class ApiException extends Exception {
    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
