// Stand-in for the app's servers, which can't be had: feedback, the theme list, update and files,
// the password reset's sign-in and token check (a plain stand-in: it signs in the account it is
// given), and the statistics upload. Not part of the app's build (the pom excludes server/**).
//
//   java stubs/server/AppServer.java <port> <folder>     (port 0 takes a free one)
//
// It listens on 127.0.0.1, prints its address, then one line per request. The folder holds:
//   themes/version                       the theme version, a number (0 when absent)
//   themes/<pkgname>/theme.properties    name= and flag= (1 new, 2 hot) of one theme package
//   themes/<pkgname>/thumb.png, preview.png, theme.apk   its files, listed when present
//   feedback/, reports/                  each feedback post and statistics upload, kept as a file
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class AppServer {
    static Path folder;
    /** Issued sign-in tokens and the account each stands for. */
    static final Map<String, String> tokens = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        folder = Paths.get(args[1]).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", AppServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("AppServer on http://127.0.0.1:" + server.getAddress().getPort() + " serving " + folder);
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        byte[] reply = new byte[0];
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            if (path.equals("/cgi-bin-py/applocker_report.cgi")) {
                keep("reports", p.get("ty"), body);
            } else {
                p.putAll(form(new String(body, StandardCharsets.UTF_8)));
                String json = null;
                switch (path) {
                    case "/feedback":
                        keep("feedback", "post", ("pkg=" + p.get("pkg") + "\nversion=" + p.get("version")
                                + "\ncontent=" + p.get("content") + "\n").getBytes(StandardCharsets.UTF_8));
                        break;
                    case "/theme/list":
                        json = themeList(Integer.parseInt(p.get("PAGE")), Integer.parseInt(p.get("COUNT")),
                                "http://" + ex.getRequestHeaders().getFirst("Host"));
                        break;
                    case "/theme/update":
                        json = "{\"themeVersionUpdate\":" + (themeVersion() > Integer.parseInt(p.get("themeVersion"))) + "}";
                        break;
                    case "/o/oauth2/auth":
                        String account = p.get("login_hint"), token = UUID.randomUUID().toString();
                        if (account != null) tokens.put(token, account);
                        ex.getResponseHeaders().set("Location", p.get("redirect_uri")
                                + (account == null ? "#error=access_denied" : "#access_token=" + token + "&token_type=Bearer"));
                        status = 302;
                        break;
                    case "/oauth2/v1/tokeninfo":
                        String email = tokens.get(p.get("access_token"));
                        status = email == null ? 400 : 200;
                        json = email == null ? "{\"error\":\"invalid_token\"}" : "{\"email\":" + quote(email) + ",\"verified_email\":true}";
                        break;
                    case "/o/oauth2/revoke":
                        status = tokens.remove(String.valueOf(p.get("token"))) == null ? 400 : 200;
                        json = status == 200 ? "{}" : "{\"error\":\"invalid_token\"}";
                        break;
                    default:
                        Path file = folder.resolve(path.substring(1)).normalize();
                        if (ex.getRequestMethod().equals("GET") && file.startsWith(folder) && Files.isRegularFile(file)) {
                            reply = Files.readAllBytes(file);
                        } else {
                            status = 404;
                        }
                }
                if (json != null) {
                    ex.getResponseHeaders().set("Content-Type", "application/json");
                    reply = json.getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println(ex.getRequestMethod() + " " + path + " " + status);
        ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        ex.getResponseBody().write(reply);
        ex.close();
    }

    /** One page of the folder's theme packages (sorted by package name), as ThemeApi reads it. */
    static String themeList(int page, int count, String base) throws IOException {
        Path dir = folder.resolve("themes");
        List<Path> themes;
        try (Stream<Path> list = Files.isDirectory(dir) ? Files.list(dir) : Stream.empty()) {
            themes = list.filter(Files::isDirectory).sorted().collect(Collectors.toList());
        }
        StringBuilder items = new StringBuilder();
        for (int i = Math.max(0, (page - 1) * count); i < Math.min(themes.size(), page * count); i++) {
            Path theme = themes.get(i);
            String pkg = theme.getFileName().toString();
            Properties info = new Properties();
            if (Files.exists(theme.resolve("theme.properties"))) {
                try (Reader in = Files.newBufferedReader(theme.resolve("theme.properties"))) {
                    info.load(in);
                }
            }
            items.append(items.length() == 0 ? "" : ",").append("{\"id\":").append(i + 1)
                    .append(",\"name\":").append(quote(info.getProperty("name", pkg)))
                    .append(",\"pkgname\":").append(quote(pkg))
                    .append(",\"flag\":").append(Integer.parseInt(info.getProperty("flag", "0").trim()));
            for (String file : new String[] {"thumb.png", "preview.png", "theme.apk"}) {
                String url = Files.isRegularFile(theme.resolve(file)) ? base + "/themes/" + pkg + "/" + file : "";
                items.append(",\"").append(file.substring(0, file.indexOf('.'))).append("_url\":").append(quote(url));
            }
            items.append('}');
        }
        return "{\"code\":200,\"themeVersion\":" + themeVersion() + ",\"items\":[" + items + "]}";
    }

    static int themeVersion() throws IOException {
        Path version = folder.resolve("themes/version");
        return Files.exists(version) ? Integer.parseInt(Files.readString(version).trim()) : 0;
    }

    static void keep(String dir, String prefix, byte[] content) throws IOException {
        Files.createDirectories(folder.resolve(dir));
        Files.write(Files.createTempFile(folder.resolve(dir), prefix + "-", ".txt"), content);
    }

    static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) return params;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
