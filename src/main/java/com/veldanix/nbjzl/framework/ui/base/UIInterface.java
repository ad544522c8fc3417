package com.veldanix.nbjzl.framework.ui.base;

/**
 * Interface for common UI operations, such as toast/progress/etc.
 *
 */
public interface UIInterface {
    // Show a toast message.
    public void showToast(CharSequence text);

    // Show a progress dialog with the specific message.
    public void showProgress(String message);

    // Show a progress dialog with the specific message and whether it can be cancelled.
    public void showProgress(String message, boolean cancelable);

    // Hide the progress dialog.
    public void hideProgress();
}
