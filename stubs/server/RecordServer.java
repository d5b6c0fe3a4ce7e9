package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's server at server.sendshare.example (JDK's built-in HTTP server): each POST
 * to /android/userFeedback.htm or /android/resourceRecord.htm is stored as one line
 * "path body" in the store file and answered 200; anything else gets 404. The app reaches it as an
 * HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 * Run alone: java server.RecordServer PORT STORE_FILE
 */
public class RecordServer implements HttpHandler {

	private final HttpServer mServer;
	private final File mStore;

	public RecordServer(int port, File store) throws IOException {
		mStore = store;
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this);
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int code = 404;
		if ("POST".equals(exchange.getRequestMethod())
				&& ("/android/userFeedback.htm".equals(path) || "/android/resourceRecord.htm".equals(path))) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			in.transferTo(body);
			synchronized (this) {
				FileWriter out = new FileWriter(mStore, true);
				out.write(path + " " + body.toString("UTF-8").replace('\n', ' ') + "\n");
				out.close();
			}
			code = 200;
		}
		byte[] answer = (code == 200 ? "OK" : "Not Found").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		RecordServer server = new RecordServer(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("RecordServer on 127.0.0.1:" + server.getPort() + ", storing to " + args[1]);
	}
}
