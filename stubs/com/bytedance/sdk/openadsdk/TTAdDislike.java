package com.bytedance.sdk.openadsdk;

/** Stand-in for the ByteDance ad SDK (stubs/, not shipped): only what the library calls. */
public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
