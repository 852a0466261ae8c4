/*
 * View contract the presenter drives: load a URL, or show failure content.
 */
package com.ralritia.ewallet.wv;

import com.ralritia.ewallet.basic.IBase;

public interface IEWalletWebview extends IBase {
    void showWebviewContent(String url);

    void showFailedContent();
}
