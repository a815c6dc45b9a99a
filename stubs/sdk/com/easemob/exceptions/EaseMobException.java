// Stand-in for the Easemob chat SDK's EaseMobException: a chat call that could not be done, with the
// code the chat server answered (0 when it gave none).
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    private int errorCode;

    public EaseMobException(String message) {
        super(message);
    }

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
