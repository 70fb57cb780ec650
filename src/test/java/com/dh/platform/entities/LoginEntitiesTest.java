/*
 * Checks the values the login entities derive: whether the user is a guest, the login type code,
 * which account name is shown, and when DHPlatformLoginResult counts as logged in.
 */
package com.dh.platform.entities;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginEntitiesTest {
    @Test
    public void loginTypeCodeGuestAndShownAccount() {
        LoginReturn r = new LoginReturn();
        r.setLogintype("LoginType_Quick_Visitor");
        assertTrue(r.isGuest());
        r.setLogintype("x");
        assertEquals(0, r.getLoginTypeCode());
        // The literal string "null" counts as no value, so the shown account falls back to the
        // account id until an account name is set.
        r.setAccountview("null");
        r.setAccountid("42");
        assertEquals("42", r.getShowAccount());
        r.setAccount("nick");
        assertEquals("nick", r.getShowAccount());
        NativeLoginReturn n = new NativeLoginReturn();
        // For NativeLoginReturn, a logintype of "10" marks a guest.
        n.setLogintype("10");
        n.setAccount("null");
        n.setAccountid("42");
        assertTrue(n.isGuest());
        assertEquals("42", n.getShowAccount());
    }

    @Test
    public void isLoginNeedsAWholeGuestOrAccountLogin() {
        DHPlatformLoginResult r = new DHPlatformLoginResult();
        r.guestid = "g";
        // A guest id alone is not a login until mobileinfo is set. In the same way, account and
        // accountid need a token.
        assertFalse(r.isLogin());
        r.mobileinfo = "m";
        assertTrue(r.isLogin());
        r.clear();
        r.account = "a";
        r.accountid = "1";
        assertFalse(r.isLogin());
        r.token = "t";
        assertTrue(r.isLogin());
    }
}
