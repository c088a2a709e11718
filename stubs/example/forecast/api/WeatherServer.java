package example.forecast.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the weather server at api.forecast.example, which can't be had here and whose forecasts can't be
 * rebuilt: a small HTTP server on this machine's loopback that does its part of the protocol as the app's client
 * (service/WeatherForecastLoader) shows it. POST /resources/validation/nonce?client-id=ID issues a one-time nonce for
 * the client. POST /resources/weather/v2/forecast takes {client-id, hash, lat, lon, units, test}: the hash must be the
 * one the client makes from its id, that nonce and the salt, or it answers 403; past the daily request limit of the
 * client it answers 429; else it returns a forecast in the shape data/WeatherForecast reads, worked out for the
 * position from a climate model (temperature by latitude, season and local sun time; no rain), in the units asked
 * for ("si": Celsius, "us": Fahrenheit). Errors carry {"error": {message, type, code}}.
 * Point the app at it with the setting weather_server_url_string (see README).
 */
public class WeatherServer {
    static final String SALT = "SALT_PLACEHOLDER";

    private final HttpServer server;
    private final int dailyLimit;
    private final Map<String, String> nonces = new HashMap<>();
    private final Map<String, Integer> hits = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public WeatherServer(int port, int dailyLimit) throws IOException {
        this.dailyLimit = dailyLimit;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/resources/validation/nonce", exchange -> answer(exchange, true));
        server.createContext("/resources/weather/v2/forecast", exchange -> answer(exchange, false));
        server.start();
    }

    /** The address to give the app's setting. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean nonce) throws IOException {
        int status = 200;
        String body;
        try {
            if (!exchange.getRequestMethod().equals("POST")) {
                throw new Refusal(405, "method_not_allowed", "POST only");
            }
            body = nonce ? nonce(exchange.getRequestURI().getQuery()) : forecast(
                    new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        } catch (Refusal refusal) {
            status = refusal.status;
            body = error(refusal.status, refusal.type, refusal.getMessage());
        } catch (JSONException e) {
            status = 400;
            body = error(400, "bad_request", e.getMessage());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (nonce && status == 200 ? "text/plain" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String nonce(String query) throws Refusal {
        String clientId = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("client-id=")) {
                clientId = pair.substring("client-id=".length());
            }
        }
        if (clientId == null || clientId.isEmpty()) {
            throw new Refusal(400, "bad_request", "client-id missing");
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String nonce = hex(bytes);
        nonces.put(clientId, nonce);
        return nonce;
    }

    private synchronized String forecast(JSONObject request) throws Refusal, JSONException {
        String clientId = request.getString("client-id");
        String nonce = nonces.remove(clientId);
        if (nonce == null || !hash(clientId, nonce).equals(request.getString("hash"))) {
            throw new Refusal(403, "forbidden", "request hash does not match the client's nonce");
        }
        String key = clientId + "/" + LocalDate.now(ZoneOffset.UTC);
        int today = hits.merge(key, 1, Integer::sum);
        if (today > dailyLimit) {
            throw new Refusal(429, "too_many_requests", "daily limit of " + dailyLimit + " requests reached");
        }
        return forecast(request.getDouble("lat"), request.getDouble("lon"),
                request.getString("units").equals("si"), today).toString();
    }

    /** The client's hash: each byte of its id plus the nonce's and the salt's bytes, modulo 255, then SHA-256. */
    static String hash(String clientId, String nonce) {
        byte[] in = clientId.getBytes(StandardCharsets.UTF_8);
        byte[] key = nonce.getBytes(StandardCharsets.UTF_8);
        byte[] salt = SALT.getBytes(StandardCharsets.UTF_8);
        StringBuilder mixed = new StringBuilder();
        for (int i = 0; i < in.length; i++) {
            mixed.append((char) ((in[i] + key[i % key.length] + salt[i % salt.length]) % 255));
        }
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(mixed.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private static JSONObject forecast(double lat, double lon, boolean celsius, int hitsToday) throws JSONException {
        Instant now = Instant.now();
        // local time by the sun: 15 degrees of longitude an hour
        ZoneOffset zone = ZoneOffset.ofTotalSeconds((int) Math.round(lon / 15) * 3600);
        JSONArray hourly = new JSONArray();
        Instant hour = now.truncatedTo(ChronoUnit.HOURS);
        for (int i = 0; i < 24; i++, hour = hour.plus(1, ChronoUnit.HOURS)) {
            LocalDateTime local = LocalDateTime.ofInstant(hour, zone);
            hourly.put(new JSONObject().put("timestamp", hour.getEpochSecond()).put("localdate", local.toString())
                    .put("icon", local.getHour() >= 6 && local.getHour() < 18 ? "clearDay" : "clearNight")
                    .put("temperature", temperature(lat, local, celsius))
                    .put("precipProbability", 0.0).put("precipType", "none"));
        }
        JSONArray daily = new JSONArray();
        LocalDate day = LocalDate.ofInstant(now, zone);
        for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
            daily.put(new JSONObject().put("timestamp", day.atStartOfDay(zone).toEpochSecond())
                    .put("temperatureMin", temperature(lat, day.atTime(3, 0), celsius))
                    .put("temperatureMax", temperature(lat, day.atTime(15, 0), celsius))
                    .put("precipProbability", 0.0).put("precipType", "none").put("icon", "clearDay"));
        }
        return new JSONObject()
                .put("location", new JSONObject().put("latitude", lat).put("longitude", lon))
                .put("timestamp", now.toEpochMilli()).put("hitsToday", hitsToday).put("units", celsius ? "si" : "us")
                .put("dailyData", daily.get(0)).put("hourlyData", hourly).put("futureDailyData", daily)
                .put("alerts", new JSONArray());
    }

    /**
     * Climate model: 28 C at the equator falling 0.5 C a degree of latitude, a seasonal swing of a quarter degree a
     * degree of latitude (warmest in late July north, late January south), and 5 C either side of the day's mean,
     * warmest at 15:00 sun time. Rounded to a tenth.
     */
    private static double temperature(double lat, LocalDateTime local, boolean celsius) {
        double season = Math.cos(2 * Math.PI * (local.getDayOfYear() - 200) / 365.0) * 0.25 * lat;
        double daily = 5 * Math.cos(2 * Math.PI * (local.getHour() - 15) / 24.0);
        double c = 28 - 0.5 * Math.abs(lat) + season + daily;
        return Math.round((celsius ? c : c * 9 / 5 + 32) * 10) / 10.0;
    }

    private static String error(int code, String type, String message) {
        try {
            return new JSONObject().put("error",
                    new JSONObject().put("message", message).put("type", type).put("code", code)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Refusal extends Exception {
        final int status;
        final String type;

        Refusal(int status, String type, String message) {
            super(message);
            this.status = status;
            this.type = type;
        }
    }
}
