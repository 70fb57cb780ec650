package com.taptap.sdk;

/**
 * Stand-in for the TapTap login SDK's AccountGlobalError: why a TapTap login failed.
 */
public class AccountGlobalError {
    private final String message;

    public AccountGlobalError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
