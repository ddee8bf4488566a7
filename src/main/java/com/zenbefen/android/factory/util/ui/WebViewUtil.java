package com.zenbefen.android.factory.util.ui;

/**
 * HTML wrapping for WebView content.
 */
public class WebViewUtil {

    /**
     * Wraps an HTML fragment in a page without a viewport meta tag whose style keeps images
     * within the page width. The result is meant for loadDataWithBaseURL.
     */
    public static String autoAdaptWithoutViewport(String html) {
        return "<html><head><style>img{max-width:100% !important;height:auto !important;}</style></head><body>"
                + html + "</body></html>";
    }
}
