package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;

/** Stand-in for the ByteDance ad SDK (stubs/, not shipped): only what the library calls. */
public abstract class TTDislikeDialogAbstract extends Dialog {

    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }
}
