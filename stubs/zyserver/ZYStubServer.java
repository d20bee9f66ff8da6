// Replacement for the parameter server and the IP-location service that ZYParamOnline calls,
// which can't be had here. It answers both from the data files of a folder:
//   params.tsv  api key, parameter name, parameter value (tab-separated, one parameter a line)
//   cities.tsv  caller's IP address, city
// Start it by hand: java -cp target/classes zyserver.ZYStubServer 8080 stubs/zyserver
package zyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ZYStubServer {
    public static final String PARAM_PATH = "/ZYGameServer/app/v1/gameParam/";
    public static final String IP_PATH = "/ipJson.jsp";

    private final HttpServer server;
    private final File dataDir;

    /** Listens on the loopback address; port 0 takes a free one. */
    public ZYStubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PARAM_PATH, this::answerParams);
        server.createContext(IP_PATH, this::answerCity);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to put in the settings zylib.host and zylib.ipUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answerParams(HttpExchange exchange) throws IOException {
        String apiKey = exchange.getRequestURI().getPath().substring(PARAM_PATH.length());
        List<String> params = new ArrayList<>();
        for (String[] row : rows("params.tsv", 3)) {
            if (row[0].equals(apiKey)) {
                params.add("{\"name\":" + quote(row[1]) + ",\"value\":" + quote(row[2]) + "}");
            }
        }
        if (params.isEmpty()) {
            send(exchange, "{\"code\":\"1\",\"message\":" + quote("unknown api key: " + apiKey) + "}");
        } else {
            send(exchange, "{\"code\":\"0\",\"message\":\"success\",\"dataList\":[" + String.join(",", params) + "]}");
        }
    }

    private void answerCity(HttpExchange exchange) throws IOException {
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        String city = "";
        for (String[] row : rows("cities.tsv", 2)) {
            if (row[0].equals(ip)) {
                city = row[1];
            }
        }
        send(exchange, "{\"ip\":" + quote(ip) + ",\"city\":" + quote(city) + "}");
    }

    private List<String[]> rows(String fileName, int columns) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dataDir, fileName).toPath(), StandardCharsets.UTF_8)) {
            String[] row = line.split("\t", -1);
            if (row.length == columns) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < 0x20) {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        ZYStubServer server = new ZYStubServer(Integer.parseInt(args[0]), new File(args[1]));
        server.start();
        System.out.println("Listening at " + server.baseUrl() + "; run the game with -Dzylib.host="
                + server.baseUrl() + " -Dzylib.ipUrl=" + server.baseUrl() + IP_PATH + "?json=true");
    }
}
