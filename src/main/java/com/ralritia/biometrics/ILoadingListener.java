/*
 * Two calls for showing and hiding a loading indicator; Fingerprint_Deprecated passes this
 * listener through to its helper singletons.
 */
package com.ralritia.biometrics;

public interface ILoadingListener {
    void showLoading();
    void dismissLoading();
}
