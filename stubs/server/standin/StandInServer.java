/*
 * Stand-in for the servers the app calls and that can't be reached here: the app's own server
 * (ChangeConstants.getServerUrlPath: the config list, the light, font and sticker packs) and
 * Flickr's REST API (photosets.getPhotos, used by FlickerGrid). Loopback only, on a fixed port;
 * it serves what lies under stubs/data:
 *   POST wallpaper/API/H_N_AppList.php   the config list held in wallpaper/API/H_N_AppList.json
 *   GET  <path>/<name>.zip               a zip made of the files in the folder <path>/<name>/
 *   POST services/rest/                  photosets.getPhotos over the photo sets in flickr/<id>/
 *   GET  <path>                          the file itself
 * Started by the tests and the start command; `java standin.StandInServer` runs it by hand.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StandInServer {
    public static final int PORT = 18765;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";
    /** Where a client asks for Flickr's REST API on this server. */
    public static final String FLICKR_REST = BASE + "services/rest/?method=flickr.photosets.getPhotos";

    private static HttpServer server;
    private static final File DATA = new File(System.getProperty("standin.data", "stubs/data"));

    /** Starts the server unless it already runs here. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        } catch (BindException alreadyServing) {
            return;
        }
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Serving " + DATA.getAbsolutePath() + " at " + BASE);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        File file = new File(DATA, path);
        if (path.equals("wallpaper/API/H_N_AppList.php")) {
            send(exchange, 200, Files.readAllBytes(new File(DATA, "wallpaper/API/H_N_AppList.json").toPath()));
        } else if (path.equals("services/rest/")) {
            send(exchange, 200, photosetPhotos(params).getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith(".zip") && new File(DATA, path.substring(0, path.length() - 4)).isDirectory()) {
            send(exchange, 200, zip(new File(DATA, path.substring(0, path.length() - 4))));
        } else if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    /**
     * Flickr's answer to photosets.getPhotos: the photos of the set (the *_o files of its folder,
     * in name order), per_page of them from the given page, each with its url_o on this server.
     */
    private static String photosetPhotos(Map<String, String> params) {
        String id = params.getOrDefault("photoset_id", "");
        File[] photos = new File(DATA, "flickr/" + id).listFiles((dir, name) -> name.contains("_o."));
        if (id.isEmpty() || id.contains("/") || photos == null) {
            return "{\"stat\":\"fail\",\"code\":1,\"message\":\"Photoset not found\"}";
        }
        Arrays.sort(photos);
        int perPage = Math.max(1, Math.min(500, parseInt(params.get("per_page"), 500)));
        int page = Math.max(1, parseInt(params.get("page"), 1));
        StringBuilder list = new StringBuilder();
        for (int i = (page - 1) * perPage; i < Math.min(photos.length, page * perPage); i++) {
            String name = photos[i].getName();
            list.append(list.length() == 0 ? "" : ",").append("{\"id\":\"").append(name, 0, name.indexOf("_o."))
                    .append("\",\"url_o\":\"").append(BASE).append("flickr/").append(id).append('/').append(name).append("\"}");
        }
        return "{\"photoset\":{\"id\":\"" + id + "\",\"photo\":[" + list + "],\"page\":" + page + ",\"per_page\":" + perPage
                + ",\"pages\":" + ((photos.length + perPage - 1) / perPage) + ",\"total\":" + photos.length + "},\"stat\":\"ok\"}";
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The files of folder (and its sub-folders), as entries relative to it. */
    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addTo(zip, folder, "");
        }
        return bytes.toByteArray();
    }

    private static void addTo(ZipOutputStream zip, File folder, String prefix) throws IOException {
        File[] files = folder.listFiles();
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                addTo(zip, f, prefix + f.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
