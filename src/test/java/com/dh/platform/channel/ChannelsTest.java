/*
 * Checks how Channels.PayType and Channels.LoginType map codes to names and names back to codes,
 * including what each falls back to.
 */
package com.dh.platform.channel;

import static org.junit.Assert.assertEquals;

import com.dh.platform.channel.Channels.LoginType;
import com.dh.platform.channel.Channels.PayType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    @Test
    public void codesMapToNamesAndBack() {
        assertEquals("mycard", new PayType(7).getChannel());
        // PayType.NULL gives google, but LoginType.NULL gives the empty string, and the
        // no-argument LoginType gives guest.
        assertEquals("google", new PayType(PayType.NULL).getChannel());
        assertEquals(PayType.EPAY, new PayType().channelToPayType("epay"));
        // A name the pay table lacks maps back to NULL, even kick9, which is a login channel. The
        // same holds for mol as a login.
        assertEquals(PayType.NULL, new PayType().channelToPayType("kick9"));
        assertEquals("kick9", new LoginType(7).getChannel());
        assertEquals("guest", new LoginType().getChannel());
        assertEquals("", new LoginType(LoginType.NULL).getChannel());
        assertEquals(LoginType.NULL, new LoginType().channelToLoginType("mol"));
    }
}
