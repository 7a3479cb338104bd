// Stand-in for the CRM server (not to be had here): answers Register/TrackLocationInfo.php and
// serves the users' photos, from a JSON data file ("labels", "users", "points"). Runs in-process
// on a free loopback port; url is what the app's crmurl points at.
package crmserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Runs an HTTP server on the loopback interface that answers from one JSON file read at
 * construction: signed form posts to the location endpoint, and photo files fetched by user id.
 * The constructor binds port 0 so the system picks a free port, starts serving, then publishes
 * url, and stop frees the port. Both handlers look users up in "users" and their points in
 * "points", and nothing is written back to the data.
 */
public class CrmServer {
    private final HttpServer server;
    private final JSONObject data;
    private final File folder;
    public final String url;

    public CrmServer(File dataFile) throws IOException, JSONException {
        // The file is parsed once, so later edits to it are not seen while the server runs.
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        // Each user's "photo" is resolved relative to the data file's own folder.
        folder = dataFile.getAbsoluteFile().getParentFile();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/Register/TrackLocationInfo.php", this::trackLocationInfo);
        server.createContext("/photo/", this::photo);
        server.start();
        // Built after start so the port the system picked is known; the trailing slash lets
        // position append "photo/" directly.
        url = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void trackLocationInfo(HttpExchange exchange) throws IOException {
        Map<String, String> form = new TreeMap<>();
        // Pairs with no '=' or an empty key are dropped, and a repeated key keeps its last value.
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        // Because the TreeMap orders keys, the signature is the MD5 of the remaining values joined
        // in key order: fields a=x and b=y must carry sessionvalue md5("xy").
        String sessionvalue = form.remove("sessionvalue");
        StringBuilder signed = new StringBuilder();
        for (String value : form.values()) signed.append(value);
        try {
            // A bad signature, an unknown gettype or an unknown user all leave code "0", still
            // with status 200.
            JSONObject reply = new JSONObject().put("code", "0");
            // A searchuserid of "0" means the caller's own userid; without searchuserid the id is
            // null, and no user matches it.
            String userid = "0".equals(form.get("searchuserid")) ? form.get("userid") : form.get("searchuserid");
            JSONObject result = null;
            if (md5(signed.toString()).equals(sessionvalue)) {
                // String.valueOf turns a missing gettype into "null", which matches no branch, so
                // a missing gettype does not throw here.
                String gettype = String.valueOf(form.get("gettype"));
                if (gettype.equals("showposition")) result = position(userid);
                if (gettype.equals("showtrack")) result = track(userid, form.get("searchdate"));
                if (gettype.equals("userlist")) result = new JSONObject().put("list", data.getJSONArray("users"));
            }
            if (result != null) reply.put("code", "1").put("result", result);
            send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any exception, the signature digest included, becomes a 500 whose body is the
            // exception text.
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject position(String userid) throws JSONException {
        JSONObject user = user(userid);
        if (user == null) return null;
        List<JSONObject> points = points(userid, "");
        // With no points, the address and coordinates are sent as empty strings.
        JSONObject last = points.isEmpty() ? new JSONObject().put("address", "").put("lat", "").put("lng", "")
                : points.get(points.size() - 1);
        JSONObject info = new JSONObject().put("last_name", user.getString("last_name"))
                .put("address", last.get("address")).put("lat", last.get("lat")).put("lng", last.get("lng"));
        return new JSONObject().put("photourl", url + "photo/" + userid).put("info", info)
                .put("translate", data.getJSONObject("labels"));
    }

    private JSONObject track(String userid, String searchdate) throws JSONException {
        JSONObject user = user(userid);
        return user == null ? null : new JSONObject().put("lastname", user.getString("last_name"))
                .put("list", new JSONArray(points(userid, searchdate)));
    }

    private JSONObject user(String userid) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("userid").equals(userid)) return users.getJSONObject(i);
        }
        return null;
    }

    // The user's points whose time starts with the given date, in time order.
    private List<JSONObject> points(String userid, String date) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray points = data.getJSONArray("points");
        for (int i = 0; i < points.length(); i++) {
            JSONObject point = points.getJSONObject(i);
            // position passes "" as the date, which every time starts with, so all the user's
            // points match.
            if (point.getString("userid").equals(userid) && point.getString("createdtime").startsWith(date)) found.add(point);
        }
        // Plain string order, so it is time order only when every createdtime shares one
        // fixed-width format; a missing time sorts first as "".
        found.sort((a, b) -> a.optString("createdtime").compareTo(b.optString("createdtime")));
        return found;
    }

    private void photo(HttpExchange exchange) throws IOException {
        try {
            // Everything after "/photo/" is taken as the user id.
            String userid = exchange.getRequestURI().getPath().substring("/photo/".length());
            JSONObject user = user(userid);
            // A user without "photo" yields the folder itself, which fails isFile and gives 404.
            File photo = user == null ? null : new File(folder, user.optString("photo"));
            if (photo != null && photo.isFile()) send(exchange, 200, Files.readAllBytes(photo.toPath()));
            else send(exchange, 404, new byte[0]);
        } catch (JSONException e) {
            send(exchange, 500, new byte[0]);
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the digest positive, and %032x zero-pads it to 32 lowercase hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        // A length of -1 tells HttpServer there is no body, since 0 would mean a chunked body.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
