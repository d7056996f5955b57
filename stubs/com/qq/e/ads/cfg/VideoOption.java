package com.qq.e.ads.cfg;

/** Stand-in for the Tencent ad SDK (stubs/, not shipped): only what the library calls. */
public class VideoOption {

    /** 1: play always. */
    private static final int AUTO_PLAY_ALWAYS = 1;

    public int getAutoPlayPolicy() {
        return AUTO_PLAY_ALWAYS;
    }

    public static class Builder {
        public VideoOption build() {
            return new VideoOption();
        }
    }
}
