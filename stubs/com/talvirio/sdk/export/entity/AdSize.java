package com.talvirio.sdk.export.entity;

/**
 * Stand-in for the ad SDK's ad size: width and height, and whether the size is fixed (1) or not.
 */
public class AdSize {

    private int width;
    private int height;
    private int fixedSize;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFixedSize() {
        return fixedSize;
    }

    public void setFixedSize(int fixedSize) {
        this.fixedSize = fixedSize;
    }
}
