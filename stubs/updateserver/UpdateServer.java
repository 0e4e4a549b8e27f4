/*
 * Stand-in for the update server that the app's update check reads (the real one can't be had):
 * it serves the version file, {"version": "...", "url": "..."}, at /version.json on 127.0.0.1,
 * through the JDK's HTTP server.
 *
 *   java stubs/updateserver/UpdateServer.java PORT VERSION DOWNLOAD_URL
 */
package updateserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class UpdateServer
{
	private UpdateServer()
	{
	}

	/**
	 * Starts serving the version file; port 0 takes a free port (see getAddress()).
	 */
	public static HttpServer start(int port, String version, String downloadUrl) throws IOException
	{
		final byte[] file = ("{\"version\": \"" + version + "\", \"url\": \"" + downloadUrl + "\"}").getBytes(StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/version.json", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, file.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(file);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException
	{
		HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2]);
		System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/version.json");
	}
}
