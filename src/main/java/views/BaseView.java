/*
 * Every view a presenter serves must be able to show a toast message.
 */
package views;

/**
 * The view a presenter serves.
 */
public interface BaseView {
    void showToast(String message);
}
