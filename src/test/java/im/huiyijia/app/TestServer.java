package im.huiyijia.app;

import backend.BackendServer;

/** Starts the backend replacement once per test JVM on a free loopback port and points the app's setting at it. */
public final class TestServer {

	private static BackendServer server;

	private TestServer() {
	}

	public static synchronized BackendServer get() throws Exception {
		if (server == null) {
			server = BackendServer.start(0);
			System.setProperty("huiyijia.host", server.url());
		}
		return server;
	}
}
