/*
 * Declares two callbacks: one to show an error view and one to show the normal view.
 */
package cn.welnovel.webview.view;

public interface OnErrorCallBack {
    void showErrorView();
    void showOkView();
}
