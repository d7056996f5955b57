package com.bytedance.sdk.openadsdk;

/** Stand-in for the ByteDance ad SDK (stubs/, not shipped): only what the library calls. */
public class FilterWord {

    private final String mName;

    public FilterWord(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
