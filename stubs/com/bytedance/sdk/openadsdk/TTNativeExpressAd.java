package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adstub.AdStub;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the ByteDance ad SDK (stubs/, not shipped): only what the library calls. Its view
 * reports a click; its close mark closes its dialog, or shows the dislike dialog, or asks the
 * dislike callback.
 */
public class TTNativeExpressAd {

    private static final int INTERACTION_TYPE_BROWSER = 2;

    private View mView;
    private ExpressAdInteractionListener mListener;
    private TTDislikeDialogAbstract mDislikeDialog;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;
    private Dialog mDialog;

    TTNativeExpressAd(Context context, String codeId) {
        mView = AdStub.view(context, codeId,
                () -> mListener.onAdClicked(mView, INTERACTION_TYPE_BROWSER), this::close);
    }

    private void close() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (mDislikeDialog != null) {
            mDislikeDialog.show();
        } else if (mDislikeCallback != null) {
            // With no dialog or dislike dialog set, the close mark reports the first filter word
            // at position 0 to the callback, where the ByteDance SDK lets the user choose a
            // reason.
            mDislikeCallback.onSelected(0, getFilterWords().get(0).getName());
        }
    }

    /**
     * The slide interval here, like the download listener below, is ignored, while the ByteDance
     * SDK uses both.
     */
    public void setSlideIntervalTime(int intervalTime) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Render succeeds at once with the view's present size, which is 0 by 0 before layout, so
     * onRenderFail never comes, unlike the ByteDance SDK, whose render can fail.
     */
    public void render() {
        mListener.onRenderSuccess(mView, mView.getWidth(), mView.getHeight());
    }

    public void showInteractionExpressAd(Activity activity) {
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mDialog = AdStub.show(activity, mView, () -> mListener.onAdShow(mView, INTERACTION_TYPE_BROWSER), () -> {
            mDialog = null;
            if (mListener instanceof AdInteractionListener) {
                ((AdInteractionListener) mListener).onAdDismiss();
            }
        });
    }

    public void destroy() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public List<FilterWord> getFilterWords() {
        return Arrays.asList(new FilterWord("Not interested"), new FilterWord("Seen too often"));
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dislikeDialog) {
        mDislikeDialog = dislikeDialog;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislikeCallback = callback;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
