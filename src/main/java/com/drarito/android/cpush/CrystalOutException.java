package com.drarito.android.cpush;

/**
 * The cause of a lost connection as handed to the receiver, with the error code that
 * CrystalPushManager attaches to it.
 */
public class CrystalOutException extends Exception {
    /**
     * Stays 0 until setErrorCode is called.
     */
    private int errorCode;

    public CrystalOutException(String message) {
        super(message);
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
