// Stand-in for the app's league server: one small HTTP/HTTPS server that answers the REST calls the
// app makes to api.service.example, api.matchdata.example (https), live.api.example,
// live.sportsapp.example and staging.sportsapp.example. Its answers are computed from
// stubs/backend-data.json (referees, leagues, teams, seasons, credits); what the app posts is kept in
// memory. The host names reach it through -Djdk.net.hosts.file=stubs/hosts, and the https name's
// self-signed certificate through -Djavax.net.ssl.trustStore=stubs/backend-truststore.p12
// (-Djavax.net.ssl.trustStorePassword=changeit). Paths are relative to the project directory.
//
// The two key stores were made once with keytool (validity 100 years):
//   keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -startdate "2020/01/01 00:00:00" \
//     -validity 36500 -storetype PKCS12 \
//     -keystore stubs/backend-keystore.p12 -storepass changeit -dname "CN=api.matchdata.example" \
//     -ext "SAN=dns:api.matchdata.example,dns:api.service.example,dns:live.api.example,dns:live.sportsapp.example,dns:staging.sportsapp.example,dns:localhost,ip:127.0.0.1"
//   keytool -exportcert -alias backend -keystore stubs/backend-keystore.p12 -storepass changeit -file backend.cer
//   keytool -importcert -noprompt -alias backend -file backend.cer -storetype PKCS12 \
//     -keystore stubs/backend-truststore.p12 -storepass changeit
package com.cynevex.backend;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Serves the same API on 127.0.0.1:80 (http) and 127.0.0.1:443 (https). start() and stop() are for
 * tests; main runs it until the process is killed.
 */
public class BackendServer {

    static final String DATA_FILE = "stubs/backend-data.json";
    static final String KEY_STORE = "stubs/backend-keystore.p12";
    static final char[] KEY_STORE_PASSWORD = "changeit".toCharArray();

    /** Allows the // comments at the top of the data file. */
    private static final ObjectMapper MAPPER = new ObjectMapper().enable(JsonParser.Feature.ALLOW_COMMENTS);

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService executor;

    /** The data file as loaded at start; credits and played fixtures change in place. */
    private static JsonNode data;
    /** Auth token to referee id. */
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Games posted to rest/game, each with the liveId and refereeId it was given. */
    private static final List<JsonNode> games = new ArrayList<>();
    /** Bodies posted to SaveMessage and SaveLineupsMessage, each with its "type". */
    private static final List<JsonNode> messages = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("League server stand-in on http://127.0.0.1:80 and https://127.0.0.1:443");
    }

    /**
     * Loads the data file and starts both servers; does nothing when they already run. A fresh
     * start (after stop) begins again from the data file. When port 80 is already taken, the
     * server is taken to be running in another class loader of this JVM (Robolectric sandboxes)
     * or another process, and nothing is started.
     */
    public static synchronized void start() throws IOException {
        if (http != null) {
            return;
        }
        HttpServer plain;
        try {
            plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException e) {
            System.out.println("League server stand-in: port 80 already in use, taken as running");
            return;
        }
        HttpsServer secure;
        try {
            secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            secure.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            data = MAPPER.readTree(new File(DATA_FILE));
        } catch (IOException e) {
            plain.stop(0);
            throw e;
        }
        tokens.clear();
        games.clear();
        messages.clear();

        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        plain.createContext("/", BackendServer::handle);
        secure.createContext("/", BackendServer::handle);
        plain.setExecutor(executor);
        secure.setExecutor(executor);
        plain.start();
        secure.start();
        http = plain;
        https = secure;
    }

    public static synchronized void stop() {
        if (http == null) {
            return;
        }
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
        http = null;
        https = null;
    }

    /** Copies of the games posted so far. */
    public static synchronized List<JsonNode> games() {
        return new ArrayList<>(games);
    }

    /** Copies of the messages posted so far. */
    public static synchronized List<JsonNode> messages() {
        return new ArrayList<>(messages);
    }

    private static SSLContext sslContext() throws IOException {
        // TLS comes from the first security provider. Robolectric puts Conscrypt first for each
        // test: started then, the server runs on Conscrypt. Started before, it runs on the JDK's
        // engine, which then takes its key exchange from Conscrypt: that works for the EC groups
        // but not X25519, hence the groups below (the JDK reads them once, when its TLS code is set
        // up: the engine made below does that while the providers are still as at start).
        if (System.getProperty("jdk.tls.namedGroups") == null) {
            System.setProperty("jdk.tls.namedGroups", "secp256r1,secp384r1");
        }
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, KEY_STORE_PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(keyStore, KEY_STORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), new TrustManager[0], null);
            context.createSSLEngine();
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Cannot load " + KEY_STORE, e);
        }
    }

    /** An HTTP refusal: the status and the text sent as error_message. */
    private static class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            byte[] body = exchange.getRequestBody().readAllBytes();
            int image = path.indexOf("/image/");
            if (image >= 0 && method.equals("GET")) {
                send(exchange, 200, "image/png", png(path.substring(image + 7)));
                return;
            }
            // The API may sit under a path prefix: only "rest/<name>" or "<name>" at the end counts.
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.endsWith("/rest/" + name)) {
                name = "rest/" + name;
            }
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            JsonNode answer;
            int status = 200;
            try {
                synchronized (BackendServer.class) {
                    answer = answer(method, name, query, body);
                }
            } catch (Refused e) {
                status = e.status;
                ObjectNode error = MAPPER.createObjectNode();
                error.put("error_code", String.valueOf(e.status));
                error.put("error_message", e.getMessage());
                answer = error;
            }
            // One line: ClientCommunication reads only the first line of the answer.
            String json = MAPPER.writeValueAsString(answer) + "\n";
            send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static JsonNode answer(String method, String name, Map<String, String> query, byte[] body)
            throws Refused, IOException {
        boolean post = name.equals("rest/auth") || name.equals("rest/game")
                || name.equals("SaveMessage") || name.equals("SaveLineupsMessage");
        boolean known = post || name.equals("rest/leagues") || name.equals("rest/credits")
                || name.equals("rest/seasons") || name.equals("rest/season") || name.equals("rest/leagueteams");
        if (!known) {
            throw new Refused(404, "Unknown request " + name);
        }
        if (!method.equals(post ? "POST" : "GET")) {
            throw new Refused(405, name + " takes " + (post ? "POST" : "GET"));
        }
        switch (name) {
            case "rest/auth":
                return auth(MAPPER.readTree(body));
            case "rest/leagues":
                return leagues(referee(query));
            case "rest/credits":
                return credits(referee(query));
            case "rest/seasons":
                return seasons(referee(query), query.get("leagueId"));
            case "rest/season":
                return season(referee(query), query.get("seasonId"));
            case "rest/leagueteams":
                referee(query);
                return leagueTeams(query.get("leagueId"), query.get("seasonId"));
            case "rest/game":
                return game(referee(query), MAPPER.readTree(body));
            default:
                ObjectNode message = body.length > 0 ? (ObjectNode) MAPPER.readTree(body) : MAPPER.createObjectNode();
                message.put("type", name);
                messages.add(message);
                return MAPPER.createObjectNode();
        }
    }

    /** {identifier, password}: the referee with a fresh token, or error_code 403, both with HTTP 200. */
    private static JsonNode auth(JsonNode login) {
        String identifier = login.path("identifier").asText();
        String password = login.path("password").asText();
        ObjectNode answer = MAPPER.createObjectNode();
        for (JsonNode referee : data.get("referees")) {
            if (referee.get("identifier").asText().equalsIgnoreCase(identifier)
                    && referee.get("password").asText().equals(password)) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, referee.get("id").asText());
                answer.put("error_code", 0);
                answer.put("token", token);
                for (String key : new String[] {"id", "firstname", "lastname", "email", "avatar"}) {
                    answer.set(key, referee.get(key));
                }
                return answer;
            }
        }
        answer.put("error_code", 403);
        answer.put("error_message", "Usuario o contraseña incorrectos");
        return answer;
    }

    /** The referee that the authToken parameter belongs to; an unknown token is refused with 401. */
    private static ObjectNode referee(Map<String, String> query) throws Refused {
        String id = tokens.get(String.valueOf(query.get("authToken")));
        if (id != null) {
            for (JsonNode referee : data.get("referees")) {
                if (referee.get("id").asText().equals(id)) {
                    return (ObjectNode) referee;
                }
            }
        }
        throw new Refused(401, "Invalid authToken");
    }

    private static JsonNode leagues(JsonNode referee) {
        ObjectNode answer = MAPPER.createObjectNode();
        ArrayNode list = answer.putArray("data");
        for (JsonNode id : referee.get("leagueIds")) {
            JsonNode league = find(data.get("leagues"), id.asText());
            ObjectNode out = ((ObjectNode) league).deepCopy();
            out.remove("teams");
            out.remove("seasons");
            ArrayNode teamIds = out.putArray("teamIds");
            for (JsonNode team : league.get("teams")) {
                teamIds.add(team.get("id"));
            }
            list.add(out);
        }
        return answer;
    }

    private static JsonNode credits(JsonNode referee) {
        ObjectNode answer = MAPPER.createObjectNode();
        answer.put("credits", referee.get("credits").asInt());
        return answer;
    }

    /** The league's seasons, by name and id, under "data". */
    private static JsonNode seasons(JsonNode referee, String leagueId) throws Refused {
        JsonNode league = refereeLeague(referee, leagueId);
        ObjectNode answer = MAPPER.createObjectNode();
        ArrayNode list = answer.putArray("data");
        for (JsonNode season : league.get("seasons")) {
            ObjectNode datum = list.addObject();
            for (String key : new String[] {"id", "name", "division", "phaseMode", "creationDateTime", "lastUpdate"}) {
                datum.set(key, season.get(key));
            }
            datum.put("idLeague", leagueId);
        }
        return answer;
    }

    /** One season: its teams, both phases and its fixtures (season matches, groups, games). */
    private static JsonNode season(JsonNode referee, String seasonId) throws Refused {
        for (JsonNode leagueId : referee.get("leagueIds")) {
            JsonNode league = find(data.get("leagues"), leagueId.asText());
            JsonNode season = find(league.get("seasons"), seasonId);
            if (season == null) {
                continue;
            }
            ObjectNode out = ((ObjectNode) season).deepCopy();
            out.put("idLeague", league.get("id").asText());
            out.put("systemDateTime", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
            out.putArray("disciplinary");
            ArrayNode teams = out.putArray("teams");
            for (JsonNode teamId : season.get("teamIds")) {
                JsonNode team = find(league.get("teams"), teamId.asText());
                ObjectNode t = teams.addObject();
                for (String key : new String[] {"id", "name", "shortName", "avatar", "division", "group"}) {
                    t.set(key, team.get(key));
                }
                t.put("idLeague", league.get("id").asText());
            }
            for (JsonNode match : out.get("seasonMatches")) {
                for (JsonNode group : match.get("groups")) {
                    ((ObjectNode) group).put("idSeasonMatch", match.get("id").asText());
                    for (JsonNode game : group.get("games")) {
                        ((ObjectNode) game).put("idSeason", seasonId);
                        ((ObjectNode) game).put("idSeasonMatchGroup", group.get("id").asText());
                    }
                }
            }
            return out;
        }
        throw new Refused(404, "Unknown season " + seasonId);
    }

    /**
     * The league's teams as TeamAdapter objects: players without numbers, the numbers in
     * shirtNumber by player id. With a seasonId, only that season's teams.
     */
    private static JsonNode leagueTeams(String leagueId, String seasonId) throws Refused {
        JsonNode league = find(data.get("leagues"), leagueId);
        if (league == null) {
            throw new Refused(404, "Unknown league " + leagueId);
        }
        // GetTeamsRequest sends a missing season as the text "null".
        JsonNode season = seasonId == null ? null : find(league.get("seasons"), seasonId);
        List<String> seasonTeams = new ArrayList<>();
        if (season != null) {
            for (JsonNode id : season.get("teamIds")) {
                seasonTeams.add(id.asText());
            }
        }
        ObjectNode answer = MAPPER.createObjectNode();
        ArrayNode list = answer.putArray("data");
        for (JsonNode team : league.get("teams")) {
            if (season != null && !seasonTeams.contains(team.get("id").asText())) {
                continue;
            }
            ObjectNode adapter = list.addObject();
            for (String key : new String[] {"id", "name", "shortName", "division", "group", "technicalDirector", "avatar"}) {
                adapter.set(key, team.get(key));
            }
            adapter.put("leagueId", leagueId);
            ObjectNode numbers = adapter.putObject("shirtNumber");
            ArrayNode players = adapter.putArray("players");
            for (JsonNode player : team.get("players")) {
                ObjectNode p = players.addObject();
                p.set("id", player.get("id"));
                p.set("firstname", player.get("firstname"));
                p.set("lastname", player.get("lastname"));
                p.put("avatar", "jugadores/" + player.get("id").asText() + ".png");
                p.put("suspended", player.path("suspended").asBoolean(false));
                p.put("suspentionDays", player.path("suspentionDays").asInt(0));
                numbers.put(player.get("id").asText(), player.get("number").asInt());
            }
        }
        return answer;
    }

    /**
     * Keeps the game ({game} from ClientCommunication, or the bare game) and marks the season
     * fixture it plays as played. A later post of the referee's game (same gameId) updates it. A
     * season game (seasonId set) takes one credit when first kept; a practice game costs none.
     * With no credit left, a season game's first post answers error_code "415" with HTTP 200, the
     * only way the app reads it.
     */
    private static JsonNode game(ObjectNode referee, JsonNode body) {
        JsonNode game = body.has("game") ? body.get("game") : body;
        ObjectNode answer = MAPPER.createObjectNode();
        int credits = referee.get("credits").asInt();
        String refereeId = referee.get("id").asText();
        String gameId = game.path("gameId").asText("");
        int index = -1;
        for (int i = 0; i < games.size() && !gameId.isEmpty(); i++) {
            JsonNode kept = games.get(i);
            if (kept.get("refereeId").asText().equals(refereeId) && kept.path("gameId").asText().equals(gameId)) {
                index = i;
            }
        }
        if (index < 0 && !game.path("seasonId").asText("").isEmpty()) {
            if (credits <= 0) {
                answer.put("error_code", "415");
                answer.put("error_message", "No credits left");
                return answer;
            }
            credits--;
            referee.put("credits", credits);
        }
        String liveId = index < 0 ? String.format("live-%04d", games.size() + 1) : games.get(index).get("liveId").asText();
        ObjectNode kept = game.isObject() ? ((ObjectNode) game).deepCopy() : MAPPER.createObjectNode();
        kept.put("liveId", liveId);
        kept.put("refereeId", refereeId);
        if (index < 0) {
            games.add(kept);
        } else {
            games.set(index, kept);
        }
        markPlayed(kept, liveId);
        answer.put("liveId", liveId);
        answer.put("credits", credits);
        return answer;
    }

    private static void markPlayed(JsonNode game, String liveId) {
        String matchId = game.path("seasonMatchId").asText("");
        String home = game.path("teamHome").path("_id").asText("");
        String away = game.path("teamAway").path("_id").asText("");
        for (JsonNode league : data.get("leagues")) {
            for (JsonNode season : league.get("seasons")) {
                JsonNode match = find(season.get("seasonMatches"), matchId);
                if (match == null) {
                    continue;
                }
                for (JsonNode group : match.get("groups")) {
                    for (JsonNode fixture : group.get("games")) {
                        if (fixture.path("idGame").asText(liveId).equals(liveId) && fixture.get("idHomeTeam").asText().equals(home)
                                && fixture.get("idAwayTeam").asText().equals(away)) {
                            ObjectNode played = (ObjectNode) fixture;
                            played.put("idGame", liveId);
                            played.set("homeScore", game.get("goalsTeamHome"));
                            played.set("awayScore", game.get("goalsTeamAway"));
                            return;
                        }
                    }
                }
            }
        }
    }

    private static JsonNode refereeLeague(JsonNode referee, String leagueId) throws Refused {
        for (JsonNode id : referee.get("leagueIds")) {
            if (id.asText().equals(leagueId)) {
                return find(data.get("leagues"), leagueId);
            }
        }
        throw new Refused(404, "Unknown league " + leagueId);
    }

    private static JsonNode find(JsonNode list, String id) {
        for (JsonNode item : list) {
            if (item.get("id").asText().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** A 48x48 PNG of one colour, picked from the name so different images tell apart. */
    static byte[] png(String name) throws IOException {
        int[] palette = {0x1565C0, 0x2E7D32, 0xC62828, 0xF9A825, 0x6A1B9A, 0x00838F, 0xEF6C00, 0x455A64};
        int rgb = palette[Math.floorMod(name.hashCode(), palette.length)];
        int size = 48;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0); // no filter
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped, new Deflater())) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] bytes) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(bytes.length);
        out.write(typeBytes);
        out.write(bytes);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(bytes);
        out.writeInt((int) crc.getValue());
    }
}
