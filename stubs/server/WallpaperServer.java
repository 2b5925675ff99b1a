/*
 * Stand-in for the wallpaper server that the app talks to: serves the categories, pages of wallpapers (by
 * category when asked), the settings, and a plain PNG for each image path, from the data folder beside it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

public final class WallpaperServer {
    private static final int PAGE_SIZE = 6;

    private final HttpServer server;

    /** Starts on a free port of 127.0.0.1. */
    public WallpaperServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to point the app at, ending in a slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static JsonElement read(String name) {
        return JsonParser.parseReader(new InputStreamReader(
                WallpaperServer.class.getResourceAsStream("data/" + name), StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        byte[] body;
        String type = "application/json";
        if (path.equals("/api/categories")) {
            body = read("categories.json").toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/api/settings")) {
            body = read("settings.json").toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/api/wallpapers")) {
            body = wallpapers(query == null ? "" : query).toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/public/storage/")) {
            BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
            Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
            for (int x = 0; x < image.getWidth(); x++)
                for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, color.getRGB());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            body = png.toByteArray();
            type = "image/png";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One page (page=N, from 0) of the wallpapers of category_id when given, and whether more follow. */
    private static JsonObject wallpapers(String query) {
        int page = 0;
        String category = null;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals("page")) page = Integer.parseInt(kv[1]);
            if (kv[0].equals("category_id")) category = kv[1];
        }
        JsonArray matching = new JsonArray();
        for (JsonElement wallpaper : read("wallpapers.json").getAsJsonArray()) {
            if (category == null || wallpaper.getAsJsonObject().get("category_id").getAsString().equals(category)) {
                matching.add(wallpaper);
            }
        }
        JsonArray data = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(matching.size(), (page + 1) * PAGE_SIZE); i++) data.add(matching.get(i));
        JsonObject result = new JsonObject();
        result.add("data", data);
        result.addProperty("has_more", (page + 1) * PAGE_SIZE < matching.size());
        return result;
    }
}
