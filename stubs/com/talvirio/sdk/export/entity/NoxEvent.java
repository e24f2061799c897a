package com.talvirio.sdk.export.entity;

/**
 * Stand-in for the ad SDK's result event: a code (0 for success) and a message.
 */
public class NoxEvent {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
