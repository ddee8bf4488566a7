package com.zenbefen.android.util;

/**
 * Callbacks of the app's HTTP layer (DataRequestUtil). All of them run on the main thread.
 */
public class HGLNet {

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String message);
    }

    public interface ProgressResponseListener {
        /** percent: 0 to 100 */
        void progressResponse(int percent);
    }
}
