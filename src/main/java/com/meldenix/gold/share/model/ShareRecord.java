/*
 * Plain holder for a share result's result code, request code and message, assigned only by the
 * three-argument constructor.
 */
package com.meldenix.gold.share.model;

public class ShareRecord {

    private int resultCode;
    private int requestCode;
    private String message;

    public ShareRecord() {
    }

    public ShareRecord(int resultCode, int requestCode, String message) {
        this.resultCode = resultCode;
        this.requestCode = requestCode;
        this.message = message;
    }

}
