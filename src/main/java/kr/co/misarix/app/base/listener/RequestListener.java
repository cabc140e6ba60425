package kr.co.misarix.app.base.listener;

/**
 * Callback of a server request made through Http: the raw response body on success, or a failure.
 */
public interface RequestListener {
    void onRequestSuccess(String response);

    void onRequestFail();

    void onRequestFail(int code);
}
