/*
 * Drives MediaInterface under Robolectric with the native mediacodec library loaded, and checks
 * its effects through EngineProbe counters. The lifecycle test checks four things: initialize
 * counts the library once however often it is called, a headset broadcast switches the
 * loudspeaker, and uninitialize undoes the library count and drops the session. Uninitialize also
 * releases the camera that a live broadcast took, and removes the headset receiver. A second test
 * feeds connectivity and Wi-Fi state through shadows and checks the local address and signal level
 * for each type. The last test checks when ChannelSession.prepare fails, keeps the current
 * preparation or prepares anew.
 */
package com.duowan.mobile.mediaproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;

import java.lang.reflect.Field;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * MediaInterface, and the rules of ChannelSession.prepare.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaInterfaceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MediaInterface media;

    @Before
    public void setUp() {
        System.loadLibrary("mediacodec"); // as MediaVideoImp.init does before it creates the interface
        // A fresh interface is made for every test, while the engine counters may carry over, so
        // the checks compare against values read at the start.
        media = new MediaInterface();
    }

    /**
     * Sends a headset plug broadcast with the given state, then runs the main looper so registered
     * receivers handle it before the next assertion reads the engine.
     */
    private void headset(int state) {
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initializeStartsTheLibraryAndTheHeadsetSwitchesTheLoudspeaker() throws Exception {
        // Read before initializing because the count is shared with earlier work; the second
        // initialize succeeds but adds nothing, so the count rises by exactly one.
        int libraries = EngineProbe.get("library");
        assertTrue(media.initialize(app, null));
        assertTrue(media.initialize(app, null));
        assertEquals(libraries + 1, EngineProbe.get("library"));
        ChannelSession session = media.getChannelSession(new Handler(Looper.getMainLooper()));
        session.videoLivePrepare(app, ChannelSession.kVideoLiveQualityMedium);
        // Reaches the session's private camera holder and the Camera inside it by reflection, so
        // the test can later check that uninitialize released it.
        Field held = ChannelSession.class.getDeclaredField("camera");
        held.setAccessible(true);
        Field device = CameraClient.class.getDeclaredField("mCamera");
        device.setAccessible(true);
        Camera camera = (Camera) device.get(held.get(session));
        // Plugging in (state 1) turns the loudspeaker off, and unplugging (state 0) turns it back
        // on.
        headset(1);
        assertEquals(0, EngineProbe.get("loudspeaker"));
        headset(0);
        assertEquals(1, EngineProbe.get("loudspeaker"));

        // Uninitialize brings the library count back to its starting value and leaves no session
        // in the engine.
        assertTrue(media.uninitialize());
        assertEquals(libraries, EngineProbe.get("library"));
        assertEquals(0, EngineProbe.get("session"));
        assertTrue(shadowOf(camera).isReleased()); // the session let go of the broadcast's camera
        headset(1); // the receiver is gone
        assertEquals(1, EngineProbe.get("loudspeaker"));
    }

    @Test
    public void localAddressAndSignalLevelComeFromWifi() throws Exception {
        media.initialize(app, null);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a mobile network active, both queries for type 1 answer -1; only Wi-Fi gives them a
        // value.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(-1, media.getLocalAddress(1));
        assertEquals(-1, media.getSignalLevel(1));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A Wi-Fi info with a set address and an RSSI of -50; type 1 must return the address in
        // the same int form that getIpAddress gives.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf(wifi).setRssi(-50);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals(wifi.getIpAddress(), media.getLocalAddress(1));
        // type 0 asks the interfaces: a host IPv4 address, read as the Wi-Fi one is
        InetAddress scanned = InetAddress.getByName(Formatter.formatIpAddress(media.getLocalAddress(0)));
        // The int is turned back into dotted form with Formatter and must name an IPv4 address
        // bound to some interface of this host.
        assertTrue(scanned instanceof Inet4Address && NetworkInterface.getByInetAddress(scanned) != null);
        // An RSSI of -50 gives level 4, while type 0 has no signal level and answers -1.
        assertEquals(4, media.getSignalLevel(1));
        assertEquals(-1, media.getSignalLevel(0));
        media.uninitialize();
    }

    @Test
    public void prepareKeepsTheSameUserAndRedoesForAnotherOrRefusesWithoutCookie() {
        media.initialize(app, null);
        ChannelSession session = media.getChannelSession(new Handler(Looper.getMainLooper()));
        byte[] cookie = "cookie".getBytes();
        ArrayList<Integer> servers = new ArrayList<Integer>(Arrays.asList(1, 2));

        // Without a cookie, prepare fails and leaves the session unprepared.
        assertFalse(session.prepare(1, 100, 1, null, 0, 0, servers, 0));
        assertFalse(session.isPrepared());
        assertTrue(session.prepare(1, 100, 1, cookie, 0, 0, servers, 0));
        assertTrue(session.prepare(1, 100, 2, cookie, 0, 0, servers, 0)); // same user: kept as it is
        // subsid is still 1, which shows the second call for uid 1 never reached the engine.
        assertEquals(1, EngineProbe.get("subsid"));
        assertTrue(session.prepare(2, 100, 3, cookie, 0, 0, servers, 0)); // another user: prepared anew
        // The engine now holds the new uid and subsid.
        assertEquals(2, EngineProbe.get("uid"));
        assertEquals(3, EngineProbe.get("subsid"));
        // A later call without a cookie fails and also drops the preparation that was in place.
        assertFalse(session.prepare(2, 100, 3, null, 0, 0, servers, 0));
        assertFalse(session.isPrepared());
        media.uninitialize();
    }
}
