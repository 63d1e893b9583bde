/*
 * Working replacement for DSBridge's wendu.dsbridge.CompletionHandler (the library is not served
 * here): a method exposed through DWebView.addJavascriptObject receives one and hands its result
 * back to the page's callback with it.
 */
package wendu.dsbridge;

public interface CompletionHandler<T> {

    /**
     * Hands value to the page's callback.
     */
    void complete(T value);

    /**
     * Tells the page's callback that the call ended without a value.
     */
    void complete();
}
