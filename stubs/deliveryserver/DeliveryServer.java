/*
 * Stand-in for the delivery server behind Const.BaseWebServiceUrl, which can't be had here: a small
 * working replacement on the JDK's HttpServer, at 127.0.0.1 on a free port, path WebAPI/delivery/.
 * Couriers and their orders come from couriers.json beside this file; state lives in memory and
 * every answer is computed from it. Every endpoint is a POST with a JSON body and answers
 * {"data", "statusCode", "statusMessage"}; all but UserLogin need a Token header that this server
 * issued, else HTTP 401.
 */
package deliveryserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DeliveryServer {
    public static class Order {
        public int OrderId;
        public String Category, Address, CustomerLat, CustomerLang, OrderNumberStr, CustomerPhone;
        /** Kept out of the JSON answers. */
        public transient boolean OnTheWay, Delivered;
    }

    static class Courier {
        String Phone, Password, FName, LName;
        int Contractor_Id, User_Id;
        List<Order> Orders;
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, Courier> tokens = new HashMap<>();
    private List<Courier> couriers;
    /** How many UserLogin requests were answered. */
    public int Logins;

    public DeliveryServer() throws IOException {
        Reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/WebAPI/delivery/", this::Handle);
        server.start();
    }

    public String BaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/WebAPI/delivery/";
    }

    public void Stop() {
        server.stop(0);
    }

    /** Reloads the couriers and orders from couriers.json and forgets every token. */
    public synchronized void Reset() {
        couriers = gson.fromJson(new InputStreamReader(
                        DeliveryServer.class.getResourceAsStream("couriers.json"), StandardCharsets.UTF_8),
                new TypeToken<List<Courier>>() { }.getType());
        tokens.clear();
        Logins = 0;
    }

    public synchronized Order Find(int orderId) {
        for (Courier courier : couriers)
            for (Order order : courier.Orders)
                if (order.OrderId == orderId) return order;
        return null;
    }

    private synchronized void Handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring("/WebAPI/delivery/".length());
        JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(),
                StandardCharsets.UTF_8), JsonObject.class);
        if (body == null) body = new JsonObject();

        int http = 200;
        Map<String, Object> answer = new LinkedHashMap<>();
        if (endpoint.equals("UserLogin")) {
            Logins++;
            Courier courier = Login(body);
            answer.put("statusCode", courier == null ? 403 : 200);
            if (courier != null) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, courier);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("FName", courier.FName);
                data.put("LName", courier.LName);
                data.put("token", token);
                data.put("Contractor_Id", courier.Contractor_Id);
                data.put("User_Id", courier.User_Id);
                answer.put("data", data);
            }
        } else {
            Courier courier = tokens.get(exchange.getRequestHeaders().getFirst("Token"));
            if (courier == null) {
                http = 401;
                answer.put("statusCode", 401);
            } else {
                Object data = Answer(endpoint, courier, body);
                if (data == null) http = 404;
                answer.put("statusCode", http);
                answer.put("data", data);
            }
        }
        answer.put("statusMessage", http == 200 ? "OK" : "Error");

        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(http, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Courier Login(JsonObject body) {
        if (!body.has("username") || !body.has("Password")) return null;
        for (Courier courier : couriers)
            if (courier.Phone.equals(body.get("username").getAsString())
                    && Md5(courier.Password).equals(body.get("Password").getAsString()))
                return courier;
        return null;
    }

    /** The data of an endpoint that needs a token; null for an unknown endpoint. */
    private Object Answer(String endpoint, Courier courier, JsonObject body) {
        List<Order> open = new ArrayList<>();
        for (Order order : courier.Orders)
            if (!order.Delivered) open.add(order);
        Order order = null;
        if (body.has("OrderId"))
            for (Order candidate : open)
                if (candidate.OrderId == body.get("OrderId").getAsInt()) order = candidate;

        switch (endpoint) {
            case "GetNotDeliverOrders":
                return open;
            case "Ordercounttdeliver":
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("FullName", courier.FName + " " + courier.LName);
                data.put("OrderCount", open.size());
                return data;
            case "OrderMoveToCustomerLocation":
                if (order != null) order.OnTheWay = Flag(body, "MoveToCustomerLocation");
                return order != null;
            case "OrderDelivery":
                if (order != null) order.Delivered = Flag(body, "DeliveryStatus");
                return order != null && order.Delivered;
            case "EditOrderLatLng":
                if (order != null) {
                    order.CustomerLat = String.valueOf(body.get("UserLat").getAsDouble());
                    order.CustomerLang = String.valueOf(body.get("UserLang").getAsDouble());
                }
                return order != null;
            default:
                return null;
        }
    }

    private static boolean Flag(JsonObject body, String name) {
        return body.has(name) && body.get(name).getAsBoolean();
    }

    private static String Md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
