// Stand-in for the QQ open SDK's com.tencent.tauth.IUiListener (no version of the QQ SDK is served
// here): the callback of a QQ sign-in. Here Tencent.login() always ends in onError.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();

    void onWarning(int code);
}
