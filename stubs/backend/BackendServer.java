/*
 * Stand-in for the app's backend server (see README): a small HTTP server on 127.0.0.1 that keeps
 * users, referrals and notifications in memory and computes every answer from them. Each endpoint
 * is a POST to /api/user/NAME with a body {"data":{...}}; each answer is
 * {"status":"1" or "0","message":"...","data":...}. It also stands in for the SMS gateway: the OTP
 * it makes, and a forgotten password, are printed.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer {

    /** A user in the field names of the app's User_Data.DataBean. */
    static class User {
        String user_id, unique_id, username, mobile, password, user_referral, imei, token;
        String welcome_balance = "100", balance = "100", referral_count = "0", status = "1";
        transient String otp;
        transient final List<Map<String, String>> referrals = new ArrayList<>();
        transient final List<Map<String, String>> notifications = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByMobile = new LinkedHashMap<>();
    private final HttpServer server;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/user/", this::handle);
        server.start();
    }

    /** Starts a server on the port (0: a free one). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on " + backend.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last OTP made for this mobile number, as the SMS would bring it. */
    public synchronized String otpOf(String mobile) {
        return usersByMobile.get(mobile).otp;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/user/".length());
        Map<String, Object> answer;
        try (InputStreamReader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject data = gson.fromJson(body, JsonObject.class).getAsJsonObject("data");
            synchronized (this) {
                answer = answer(name, data);
            }
        } catch (RuntimeException e) {
            answer = reply("0", "Bad request: " + e.getMessage(), null);
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, Object> answer(String name, JsonObject data) {
        User user;
        switch (name) {
            case "register":
                if (usersByMobile.containsKey(text(data, "mobile_number"))) {
                    return reply("0", "Mobile number already registered", null);
                }
                user = new User();
                user.user_id = String.valueOf(usersByMobile.size() + 1);
                user.unique_id = UUID.randomUUID().toString();
                user.user_referral = "EMG" + (1000 + usersByMobile.size() + 1);
                user.username = text(data, "username");
                user.mobile = text(data, "mobile_number");
                user.password = text(data, "password");
                user.token = text(data, "token");
                user.imei = text(data, "imei_number");
                for (User referrer : usersByMobile.values()) {
                    if (referrer.user_referral.equals(text(data, "referral_code"))) {
                        referrer.referrals.add(entry("username", user.username, "mobile", user.mobile));
                        referrer.referral_count = String.valueOf(referrer.referrals.size());
                    }
                }
                usersByMobile.put(user.mobile, user);
                notify(user, "Welcome! You have got " + user.welcome_balance + " Rs. as welcome balance.");
                newOtp(user);
                return reply("1", "Registered successfully", user);
            case "login":
                user = usersByMobile.get(text(data, "mobile_number"));
                if (user == null || !user.password.equals(text(data, "password"))) {
                    return reply("0", "Invalid mobile number or password", null);
                }
                user.token = text(data, "token");
                user.imei = text(data, "imei_number");
                newOtp(user);
                return reply("1", "Login successfully", user);
            case "forgotPassword":
                user = usersByMobile.get(text(data, "mobile_number"));
                if (user == null) {
                    return reply("0", "Mobile number is not registered", null);
                }
                System.out.println("SMS to " + user.mobile + ": your password is " + user.password);
                return reply("1", "Your password has been sent to your mobile number", null);
            default:
                break;
        }
        user = byId(data);
        if (user == null) {
            return reply("0", "Unknown user", null);
        }
        switch (name) {
            case "verifyOtp":
                return user.otp.equals(text(data, "otp")) ? reply("1", "OTP verified", null) : reply("0", "Invalid OTP", null);
            case "changePassword":
                if (!user.password.equals(text(data, "old_password"))) {
                    return reply("0", "Old password is wrong", null);
                }
                user.password = text(data, "new_password");
                return reply("1", "Password changed successfully", null);
            case "referralCount":
                return reply("1", "Referrals", user.referrals);
            case "userNotification":
                return reply("1", "Notifications", user.notifications);
            case "redeemNow":
                BigDecimal amount, balance = new BigDecimal(user.balance);
                try {
                    amount = new BigDecimal(text(data, "amount"));
                } catch (NumberFormatException e) {
                    return reply("0", "Enter a valid amount", null);
                }
                if (amount.signum() <= 0 || amount.compareTo(balance) > 0) {
                    return reply("0", "Amount must be more than 0 and at most your balance of " + user.balance, null);
                }
                user.balance = balance.subtract(amount).stripTrailingZeros().toPlainString();
                notify(user, "Your redeem request of " + amount.toPlainString() + " Rs. to " + text(data, "mobile_number") + " is received.");
                return reply("1", "Redeem request sent successfully", null);
            default:
                return reply("0", "Unknown request " + name, null);
        }
    }

    private User byId(JsonObject data) {
        for (User user : usersByMobile.values()) {
            if (user.user_id.equals(text(data, "user_id")) && user.unique_id.equals(text(data, "unique_id"))) {
                return user;
            }
        }
        return null;
    }

    private void newOtp(User user) {
        user.otp = String.format("%04d", random.nextInt(10000));
        System.out.println("SMS to " + user.mobile + ": your OTP is " + user.otp);
    }

    private static void notify(User user, String message) {
        user.notifications.add(entry("message", message));
    }

    private static String text(JsonObject data, String key) {
        return data.has(key) ? data.get(key).getAsString() : "";
    }

    private static Map<String, String> entry(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> reply(String status, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }
}
