package promotedapps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

/**
 * Stand-in for the promoted-apps server, which can't be had here: a small HTTP server on
 * 127.0.0.1, on a free port, serving /json/shayari_photo_collection_more_app.json in the shape that
 * SplashAdsActivity reads, and the thumbnail images its "link"s name, /thumb/N.png, built from the
 * server's own address. AppUtils.moreAppUrl is pointed at url().
 */
public class PromotedAppsServer {

    public static final String JSON_PATH = "/json/shayari_photo_collection_more_app.json";

    /** name, pack_name and thumbnail colour of each promoted app; one is this app itself. */
    private static final Object[][] APPS = {
            {"Beard Styles", "com.example.beardstyles", 0xFFFF00},
            {"Hair Color Lab", "com.example.haircolorlab", 0x0000FF},
            {"Man Hairstyle Photo Editor", "com.tellatix.manhairstylephotoeditor", 0x00FF00},
            {"Mustache Booth", "com.example.mustachebooth", 0xFF0000},
    };

    private final HttpServer server;
    private final String status;

    /** Starts serving; status is the "status" value the list answers with ("true" lists the apps). */
    public PromotedAppsServer(String status) throws IOException {
        this.status = status;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(JSON_PATH, this::serveList);
        server.createContext("/thumb/", this::serveThumbnail);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serveList(HttpExchange exchange) throws IOException {
        StringBuilder apps = new StringBuilder();
        for (int i = 0; i < APPS.length; i++) {
            apps.append(i == 0 ? "" : ",").append(String.format("{\"name\":\"%s\",\"link\":\"%s/thumb/%d.png\",\"pack_name\":\"%s\"}",
                    APPS[i][0], url(), i, APPS[i][1]));
        }
        String json = "{\"status\":\"" + status + "\",\"load_more_app\":[" + apps + "]}";
        send(exchange, "application/json", json.getBytes("UTF-8"));
    }

    private void serveThumbnail(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/thumb/".length());
        int index;
        try {
            index = Integer.parseInt(name.replace(".png", ""));
        } catch (NumberFormatException e) {
            index = -1;
        }
        if (index < 0 || index >= APPS.length) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                image.setRGB(x, y, (Integer) APPS[index][2]);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
