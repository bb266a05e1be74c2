/*
 * Subclasses inherit the remote field and the per-test setup and teardown, so the app's stored
 * host and ports always name the current test's sockets.
 */
package com.callelin.udpterminal;

import static com.callelin.udpterminal.TestSupport.pointAt;
import static com.callelin.udpterminal.TestSupport.remote;

import app.udp.core.AppState;

import java.net.DatagramSocket;

import org.junit.After;
import org.junit.Before;

/** Each test gets a loopback remote that the stored settings point at; both are closed after it. */
public abstract class LoopbackRemote {
    DatagramSocket remote;

    @Before
    public void pointAtRemote() throws Exception {
        remote = remote();
        pointAt(remote);
    }

    @After
    public void stop() {
        // AppState.instance may be null when a test never launched the app. Closing its connection
        // unbinds the local port before the next test.
        if (AppState.instance != null) AppState.instance.connection.close();
        remote.close();
    }
}
