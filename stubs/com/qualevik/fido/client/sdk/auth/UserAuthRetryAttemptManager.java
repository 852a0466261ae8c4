/* Stand-in for the FIDO UAF client SDK's UserAuthRetryAttemptManager (vendor SDK not served): the retry count a message carries. */
package com.qualevik.fido.client.sdk.auth;

public final class UserAuthRetryAttemptManager {

    /** No retry count in the message. */
    public static final int USER_RETRIES_REMAINING_NONE = -1;

    private UserAuthRetryAttemptManager() {
    }
}
