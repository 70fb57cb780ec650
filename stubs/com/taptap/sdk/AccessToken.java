package com.taptap.sdk;

/**
 * Stand-in for the TapTap login SDK's AccessToken: the token of the signed-in TapTap account.
 */
public class AccessToken {
    public String kid;
    public String access_token;
    public String mac_key;
    public String mac_algorithm;
}
