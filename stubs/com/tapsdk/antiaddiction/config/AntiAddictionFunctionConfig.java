package com.tapsdk.antiaddiction.config;

/**
 * Stand-in for the TapTap anti-addiction SDK's AntiAddictionFunctionConfig: the switches given to
 * AntiAddictionUIKit.init, which the stand-in does not act on.
 */
public class AntiAddictionFunctionConfig {
    AntiAddictionFunctionConfig() {
    }

    public static class Builder {
        public Builder enablePaymentLimit(boolean enable) {
            return this;
        }

        public Builder enableOnLineTimeLimit(boolean enable) {
            return this;
        }

        public Builder showSwitchAccount(boolean show) {
            return this;
        }

        public AntiAddictionFunctionConfig build() {
            return new AntiAddictionFunctionConfig();
        }
    }
}
