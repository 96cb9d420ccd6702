/*
 * Stands in for the app's media API (the server behind NetworkService, base URL in NetworkConfig)
 * for tests and for running the app without it: a small local HTTP server that answers every
 * path NetworkService calls under /api/app/. Every answer is computed from the catalogue in the
 * class path resource /catalogue.json.
 */
package com.welnovik.animeowm.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Loads the catalogue once in the constructor into id maps and four film orderings (by views,
 * release date, update date and score, ties broken by id), then start binds a loopback HttpServer
 * whose handler answers GET paths with JSON maps built from them. The ranked and filtered lists
 * are cut into pages of PAGE_SIZE, while a search returns all its matches as one page. An unknown
 * path gives 404, a method other than GET gives 405, and a RuntimeException while routing gives
 * 500, each with a status and message body. stop releases the server so start can be called again.
 */
public class MediaApiStub {
    public static final int PAGE_SIZE = 6;
    /** Titles of the studio groups, in the order of get_studio_list (StudioR.paramsList). */
    public static final List<String> STUDIO_GROUPS = Collections.unmodifiableList(Arrays.asList("#", "A-E", "F-J", "K-O", "P-T", "U-Z"));

    static class Named { int id; String name, slug; }
    static class GoogleLink { String cookie, url; }
    static class Episode { int id; String no, title, source, vid; List<GoogleLink> google; List<String> mp4; }
    static class Film {
        int id, type, studio; long viewed; List<Integer> genres; List<Episode> eps;
        String title, name, description, scored, released_on, updated_at, aired, premiered, duration, image, thumbnail;
    }
    static class Catalogue { List<Named> genres, types, studios; List<Film> films; }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Catalogue cat;
    private final Map<String, List<Film>> lists = new HashMap<>();
    private final Map<Integer, Named> genres = new HashMap<>(), types = new HashMap<>(), studios = new HashMap<>();
    private final Map<Integer, Film> films = new HashMap<>();
    private final Map<Integer, Episode> episodes = new HashMap<>();
    private HttpServer server;
    private ExecutorService pool;

    public MediaApiStub() {
        InputStream in = MediaApiStub.class.getResourceAsStream("/catalogue.json");
        if (in == null) throw new IllegalStateException("class path resource /catalogue.json not found");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            cat = new Gson().fromJson(r, Catalogue.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        cat.genres.forEach(g -> genres.put(g.id, g));
        cat.types.forEach(t -> types.put(t.id, t));
        cat.studios.forEach(s -> studios.put(s.id, s));
        for (Film f : cat.films) {
            films.put(f.id, f);
            f.eps.forEach(e -> episodes.put(e.id, e));
        }
        Comparator<Film> byId = Comparator.comparingInt(f -> f.id);
        lists.put("get_popular_anime", sorted(Comparator.comparingLong((Film f) -> f.viewed).reversed().thenComparing(byId)));
        lists.put("get_release_anime", sorted(Comparator.comparing((Film f) -> f.released_on).reversed().thenComparing(byId)));
        lists.put("get_updated_anime", sorted(Comparator.comparing((Film f) -> f.updated_at).reversed().thenComparing(byId)));
        lists.put("get_voted_anime", sorted(Comparator.comparingDouble((Film f) -> Double.parseDouble(f.scored)).reversed().thenComparing(byId)));
    }

    /** Binds 127.0.0.1:port (0 = any free port) and returns the bound port. */
    public synchronized int start(int port) {
        if (server != null) throw new IllegalStateException("already started");
        try {
            // HttpServer has no socket-option API; its NIO listening channel is opened with
            // SO_REUSEADDR on (JDK default on Linux/macOS), so stop() then start(samePort) works.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "media-api-stub"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
    }

    private void handle(HttpExchange ex) throws IOException {
        int code;
        String json;
        try {
            boolean get = "GET".equals(ex.getRequestMethod());
            Object body = get ? route(ex.getRequestURI().getRawPath()) : null;
            code = body != null ? 200 : get ? 404 : 405;
            json = gson.toJson(body != null ? body : error(code));
        } catch (RuntimeException e) {
            code = 500;
            json = gson.toJson(error(code));
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Object error(int code) {
        return obj("status", code, "message", code == 404 ? "not found" : code == 405 ? "method not allowed" : "server error");
    }

    /** Returns the response object, or null for 404. */
    private Object route(String rawPath) {
        String prefix = "/api/app/";
        if (!rawPath.startsWith(prefix)) return null;
        String[] p = rawPath.substring(prefix.length()).split("/", -1);
        for (int i = 0; i < p.length; i++) p[i] = decode(p[i]);
        String name = p[0];
        if (p.length == 1) {
            if (name.equals("get_genres")) return obj("status", 200, "data", cat.genres);
            if (name.equals("get_types")) return obj("status", 200, "data", cat.types);
            if (name.equals("get_studio_list")) return studioList();
            return null;
        }
        if (p.length == 2 && name.equals("seach_anime")) {
            String key = p[1].toLowerCase(Locale.ROOT);
            List<Film> found = filter(f -> f.title.toLowerCase(Locale.ROOT).contains(key));
            return filmPage(found.isEmpty() ? 0 : 1, found.size(), found);
        }
        Integer a = num(p[1]), b = p.length == 3 ? num(p[2]) : null;
        if (a == null || (p.length == 3 && b == null) || p.length > 3) return null;
        int id = a;
        if (p.length == 2) {
            if (lists.containsKey(name)) return page(lists.get(name), a);
            if (name.equals("get_all_epsisode")) return episodeList(films.get(id));
            if (name.equals("get_epsisode_link")) return links(episodes.get(id));
            return null;
        }
        if (name.equals("get_anime_by_genres")) return page(filter(f -> f.genres.contains(id)), b);
        if (name.equals("get_anime_by_types")) return page(filter(f -> f.type == id), b);
        if (name.equals("get_anime_by_studio")) return page(filter(f -> f.studio == id), b);
        return null;
    }

    private Object page(List<Film> all, int page) {
        int total = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        List<Film> data = page < 1 || page > total ? Collections.<Film>emptyList()
                : all.subList((page - 1) * PAGE_SIZE, Math.min(all.size(), page * PAGE_SIZE));
        return filmPage(total, PAGE_SIZE, data);
    }

    private Object filmPage(int totalPage, int limit, List<Film> data) {
        return obj("status", 200, "total_page", totalPage, "limit", limit,
                "data", data.stream().map(this::filmJson).collect(Collectors.toList()));
    }

    private Map<String, Object> filmJson(Film f) {
        Named type = types.get(f.type);
        List<Object> genreList = f.genres.stream().filter(genres::containsKey).map(g -> idName(genres.get(g))).collect(Collectors.toList());
        return obj("id", f.id, "title", f.title, "name", f.name, "description", f.description,
                "image", f.image, "thumbnail", f.thumbnail, "type", type == null ? null : type.name, "type_id", f.type,
                "genre", genreList, "studio", studios.containsKey(f.studio) ? idName(studios.get(f.studio)) : null,
                "viewed", f.viewed, "scored", f.scored, "episodes", f.eps.size(), "aired", f.aired,
                "premiered", f.premiered, "duration", f.duration, "released_on", f.released_on,
                "created_at", f.released_on + " 00:00:00", "updated_at", f.updated_at);
    }

    private Object episodeList(Film f) {
        List<Object> data = new ArrayList<>();
        if (f != null) for (Episode e : f.eps) data.add(obj("id", e.id, "anime_id", f.id, "no", e.no, "title", e.title, "status", 1));
        return obj("status", 200, "data", data);
    }

    private Object links(Episode e) {
        boolean known = e != null;
        return obj("status", 200, "data", obj(
                "googleUrl", known && e.google != null ? e.google : new ArrayList<>(),
                "mp4uploadUrl", known && e.mp4 != null ? e.mp4 : new ArrayList<>(),
                "sourceUrl", known ? e.source : null, "status", known ? 1 : 0, "vidStream", known ? e.vid : null));
    }

    private Object studioList() {
        List<List<Object>> groups = new ArrayList<>();
        for (int i = 0; i < STUDIO_GROUPS.size(); i++) groups.add(new ArrayList<>());
        List<Named> sorted = new ArrayList<>(cat.studios);
        sorted.sort(Comparator.comparing((Named s) -> s.name, String.CASE_INSENSITIVE_ORDER).thenComparingInt(s -> s.id));
        for (Named s : sorted) groups.get(group(s.name)).add(idName(s));
        return obj("status", 200, "data", obj("studioList", groups));
    }

    /** Index into STUDIO_GROUPS: 0 ("#") unless the uppercased first character is A..Z. */
    static int group(String name) {
        char c = name == null || name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        if (c < 'A' || c > 'Z') return 0;
        return c <= 'E' ? 1 : c <= 'J' ? 2 : c <= 'O' ? 3 : c <= 'T' ? 4 : 5;
    }

    private List<Film> sorted(Comparator<Film> order) {
        List<Film> l = new ArrayList<>(cat.films);
        l.sort(order);
        return l;
    }

    private List<Film> filter(Predicate<Film> p) {
        return lists.get("get_popular_anime").stream().filter(p).collect(Collectors.toList());
    }

    private static Object idName(Named n) { return obj("id", n.id, "name", n.name); }

    private static Integer num(String s) { return s.matches("-?\\d{1,9}") ? Integer.valueOf(s) : null; }

    /** Decodes percent escapes only: '+' stays '+'. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
