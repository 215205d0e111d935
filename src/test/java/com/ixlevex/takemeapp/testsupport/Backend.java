package com.ixlevex.takemeapp.testsupport;

import stub.server.BackendServer;

/**
 * The stand-in server for tests: call {@link #reset()} in {@code @Before}. It starts the server
 * once (per class loader, so once per Robolectric sandbox), points the setting
 * {@code takeme.server} at it and puts its state back to the seed.
 */
public final class Backend {
    private static BackendServer server;

    private Backend() {
    }

    public static synchronized BackendServer reset() {
        if (server == null) {
            server = BackendServer.start();
        }
        server.reset();
        System.setProperty("takeme.server", server.baseUrl());
        return server;
    }
}
