// Stand-in for the GDT ad SDK's error (ad service, not rebuilt).
package com.qq.e.comm.util;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMsg() {
        return message;
    }
}
