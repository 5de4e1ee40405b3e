/*
 * A callback contract for anything that can show a short text message.
 */
package m0;

public interface ToastHost {
    void showToast(String message);
}
