/*
 * Stand-in for the news feeds' server (the Portuguese edition of Google News, output=rss), which
 * can't be reached here. The app reaches it through the JVM's standard proxy settings
 * (http.proxyHost=127.0.0.1, http.proxyPort=its port), so the app keeps the real addresses.
 *
 * A feed is chosen by its address's topic parameter (h when there is none) and built as RSS 2.0
 * from the plain file <topic>.txt in the data folder, one item a line:
 *   title<TAB>source<TAB>link<TAB>date (RFC 822)<TAB>image address ("//host/name.png", or nothing)
 * An item's title is "title - source", or the title alone when the source is empty.
 * Any other address is answered with the file of the data folder that its last segment names,
 * which serves the items' images. A user can swap the files for their own.
 *
 * Run: java stubs/feeds/servidor/ServidorNoticias.java [port [data folder]]
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class ServidorNoticias {

	private final HttpServer server;
	private final File datos;

	public ServidorNoticias(int puerto, File datos) throws IOException {
		this.datos = datos;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		server.createContext("/", this::atender);
		server.start();
	}

	public int getPuerto() {
		return server.getAddress().getPort();
	}

	public void parar() {
		server.stop(0);
	}

	private void atender(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		byte[] cuerpo;
		String tipo;
		if (path.equals("/news")) {
			String topic = "h";
			for (String param : (query == null ? "" : query).split("&"))
				if (param.startsWith("topic="))
					topic = param.substring(6);
			cuerpo = rss(new File(datos, topic + ".txt")).getBytes(StandardCharsets.UTF_8);
			tipo = "application/rss+xml; charset=UTF-8";
		} else {
			File fichero = new File(datos, new File(path).getName());
			if (!fichero.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			cuerpo = Files.readAllBytes(fichero.toPath());
			tipo = fichero.getName().endsWith(".png") ? "image/png" : "application/octet-stream";
		}
		exchange.getResponseHeaders().set("Content-Type", tipo);
		exchange.sendResponseHeaders(200, cuerpo.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(cuerpo);
		}
	}

	private static String rss(File fichero) throws IOException {
		StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<rss version=\"2.0\"><channel><title>" + escapar(fichero.getName()) + "</title>\n");
		List<String> lineas = fichero.isFile() ? Files.readAllLines(fichero.toPath(), StandardCharsets.UTF_8) : List.of();
		for (String linea : lineas) {
			if (linea.isBlank())
				continue;
			String[] c = (linea + "\t\t\t\t").split("\t", -1);
			String descripcion = (c[4].isEmpty() ? "" : "<a href=\"" + c[2] + "\"><img src=\"" + c[4] + "\"></a>")
					+ "<font>" + c[1] + "</font>";
			rss.append("<item><title>").append(escapar(c[1].isEmpty() ? c[0] : c[0] + " - " + c[1])).append("</title>")
					.append("<link>").append(escapar(c[2])).append("</link>")
					.append("<pubDate>").append(escapar(c[3])).append("</pubDate>")
					.append("<description>").append(escapar(descripcion)).append("</description></item>\n");
		}
		return rss.append("</channel></rss>\n").toString();
	}

	private static String escapar(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static void main(String[] args) throws IOException {
		int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		File datos = new File(args.length > 1 ? args[1] : "stubs/feeds/datos");
		new ServidorNoticias(puerto, datos);
		System.out.println("Feeds on 127.0.0.1:" + puerto + " from " + datos
				+ "; start the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + puerto);
	}
}
