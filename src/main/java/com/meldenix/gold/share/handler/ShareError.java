/*
 * Failure kinds a share handler reports through ShareListener.onShareError.
 */
package com.meldenix.gold.share.handler;

public enum ShareError {
    ERROR_INVALID,
    ERROR_SDK_NOT_READY,
    ERROR_SEND_FAILED
}
