package com.solrinor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CloudStandIn;

/**
 * Base of the tests that talk to the stand-in server: a fresh one for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithServer {

    protected CloudStandIn server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
