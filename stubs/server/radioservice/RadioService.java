// Stands in for the radio web service the app talks to (RadioApps/get_radios.php,
// RadioApps/update_radio_play_count.php, station logos and streams); written from the app's callers.
package radioservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The radio service on 127.0.0.1: answers from a stations data file (see stations.tsv) and keeps
 * the play counts in memory. Start: {@code start(port, dataFile)}, port 0 takes any free port.
 */
public final class RadioService {
    /** The data file shipped beside this class, relative to the project root. */
    public static final String DATA_FILE = "stubs/server/stations.tsv";

    /** Audio bytes between two ICY metadata blocks: 20 silent MP3 frames of 417 bytes. */
    static final int META_INT = 20 * 417;

    /** Audio blocks a stream sends before it ends. */
    static final int STREAM_BLOCKS = 100;

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /** Ad settings in file order; keys ending in _id are strings, the others raw JSON values. */
    private final Map<String, String> settings = new LinkedHashMap<>();
    /** Station fields by id: id, name, genre, country_code, play_count, favorite_avg, now playing. */
    private final Map<String, String[]> stations = new LinkedHashMap<>();
    private final Map<String, Integer> playCounts = new ConcurrentHashMap<>();
    private final byte[] audio = new byte[META_INT];
    private final byte[] logo;

    private RadioService(int port, String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) continue;
            String[] fields = line.split("\t", -1);
            if (fields.length == 2) {
                settings.put(fields[0], fields[1]);
            } else {
                stations.put(fields[0], fields);
                playCounts.put(fields[0], Integer.parseInt(fields[4]));
            }
        }
        // Each frame: MPEG-1 layer III, 128 kbit/s, 44.1 kHz, mono header, then zeros (silence).
        for (int i = 0; i < audio.length; i += 417) {
            audio[i] = (byte) 0xFF;
            audio[i + 1] = (byte) 0xFB;
            audio[i + 2] = (byte) 0x90;
            audio[i + 3] = (byte) 0xC4;
        }
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 32 * 32; i++) image.setRGB(i % 32, i / 32, 0x3366CC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        logo = png.toByteArray();

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static RadioService start(int port, String dataFile) throws IOException {
        return new RadioService(port, dataFile);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String id = path.startsWith("/logos/") ? path.substring(7).replaceAll("\\.png$", "")
                : path.startsWith("/streams/") ? path.substring(9) : param(exchange, "id");
        String[] station = id == null ? null : stations.get(id);
        if (path.equals("/RadioApps/get_radios.php")) {
            send(exchange, 200, "application/json", radios(param(exchange, "country_code")));
        } else if (path.equals("/RadioApps/update_radio_play_count.php") && station != null) {
            send(exchange, 200, "application/json",
                    "{\"id\":" + quote(id) + ",\"play_count\":" + playCounts.merge(id, 1, Integer::sum) + "}");
        } else if (path.startsWith("/logos/") && station != null) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, logo.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(logo);
            }
        } else if (path.startsWith("/streams/") && station != null) {
            stream(exchange, station[6]);
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    /** Audio, with a StreamTitle metadata block after every META_INT bytes when the client asks. */
    private void stream(HttpExchange exchange, String title) throws IOException {
        boolean icy = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
        byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
        byte[] meta = new byte[1 + (text.length + 15) / 16 * 16];
        meta[0] = (byte) ((text.length + 15) / 16);
        System.arraycopy(text, 0, meta, 1, text.length);
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        if (icy) exchange.getResponseHeaders().set("icy-metaint", String.valueOf(META_INT));
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int i = 0; i < STREAM_BLOCKS; i++) {
                out.write(audio);
                if (icy) out.write(meta);
            }
        }
    }

    /** The ad settings and the stations of one country with their current play counts. */
    private String radios(String countryCode) {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> setting : settings.entrySet()) {
            json.append(quote(setting.getKey())).append(':').append(setting.getKey().endsWith("_id")
                    ? quote(setting.getValue()) : setting.getValue()).append(',');
        }
        json.append("\"radios\":[");
        String separator = "";
        for (String[] s : stations.values()) {
            if (!s[3].equals(countryCode)) continue;
            json.append(separator).append("{\"id\":").append(quote(s[0]))
                    .append(",\"name\":").append(quote(s[1]))
                    .append(",\"genre\":").append(quote(s[2]))
                    .append(",\"stream_url\":").append(quote(baseUrl() + "/streams/" + s[0]))
                    .append(",\"logo_url\":").append(quote(baseUrl() + "/logos/" + s[0] + ".png"))
                    .append(",\"play_count\":").append(playCounts.get(s[0]))
                    .append(",\"favorite_avg\":").append(s[5])
                    .append(",\"country_code\":").append(quote(s[3])).append('}');
            separator = ",";
        }
        return json.append("]}").toString();
    }

    private static String param(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return null;
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Usage: RadioService [port [dataFile]]; runs until killed. */
    public static void main(String[] args) throws IOException {
        RadioService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : DATA_FILE);
        System.out.println("Radio service at " + service.baseUrl());
    }
}
