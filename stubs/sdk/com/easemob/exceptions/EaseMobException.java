// Stand-in for the Easemob chat SDK's EaseMobException: a group call that could not be done.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    public EaseMobException(String message) {
        super(message);
    }
}
