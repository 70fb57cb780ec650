package com.tapsdk.antiaddiction.config;

/**
 * Stand-in for the TapTap anti-addiction SDK's AntiAddictionFunctionConfig: the switches given to
 * AntiAddictionUIKit.init (kept, not acted on).
 */
public class AntiAddictionFunctionConfig {
    final boolean paymentLimit;
    final boolean onLineTimeLimit;
    final boolean switchAccount;

    AntiAddictionFunctionConfig(Builder b) {
        paymentLimit = b.paymentLimit;
        onLineTimeLimit = b.onLineTimeLimit;
        switchAccount = b.switchAccount;
    }

    public static class Builder {
        private boolean paymentLimit;
        private boolean onLineTimeLimit;
        private boolean switchAccount;

        public Builder enablePaymentLimit(boolean enable) {
            paymentLimit = enable;
            return this;
        }

        public Builder enableOnLineTimeLimit(boolean enable) {
            onLineTimeLimit = enable;
            return this;
        }

        public Builder showSwitchAccount(boolean show) {
            switchAccount = show;
            return this;
        }

        public AntiAddictionFunctionConfig build() {
            return new AntiAddictionFunctionConfig(this);
        }
    }
}
