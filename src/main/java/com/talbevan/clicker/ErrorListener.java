package com.talbevan.clicker;

/**
 * Outcome of a VK request: done, failed, or stopped by a captcha.
 */
public interface ErrorListener {

    void onComplete();

    void onError(ErrorType2 type, String message);

    /**
     * Called instead of onError when the request stops for a captcha.
     */
    void onCaptcha(String sid, String imageUrl);
}
