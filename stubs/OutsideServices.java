/*
 * Stand-in for the two outside HTTP services the app calls, which cannot be reached here:
 * the public-holiday service (GET /api/?nur_land=NW) and the cloud task table (POST /tasks).
 * Start: java stubs/OutsideServices.java 8081
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class OutsideServices {
    private static final List<String> tasks = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/", OutsideServices::holidays);
        server.createContext("/tasks", OutsideServices::tasks);
        server.start();
        System.out.println("Stand-in listening on http://localhost:" + port);
    }

    private static void holidays(HttpExchange exchange) throws IOException {
        // The query string is never read, so the answer is always this year's list for North
        // Rhine-Westphalia. The public service instead picks the state from nur_land, so another
        // state in holidays.url would still get these dates here.
        String json = holidaysOfNorthRhineWestphalia(LocalDate.now().getYear()).entrySet().stream()
            .map(e -> "\"" + e.getKey() + "\":{\"datum\":\"" + e.getValue() + "\"}")
            .collect(Collectors.joining(",", "{", "}"));
        answer(exchange, 200, json);
    }

    private static void tasks(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (tasks) {
            tasks.add(body);
            System.out.println("Task " + tasks.size() + ": " + body);
        }
        answer(exchange, 201, "");
    }

    static Map<String, LocalDate> holidaysOfNorthRhineWestphalia(int year) {
        LocalDate easter = easterSunday(year);
        Map<String, LocalDate> holidays = new LinkedHashMap<>();
        holidays.put("Neujahrstag", LocalDate.of(year, 1, 1));
        holidays.put("Karfreitag", easter.minusDays(2));
        holidays.put("Ostermontag", easter.plusDays(1));
        holidays.put("Tag der Arbeit", LocalDate.of(year, 5, 1));
        holidays.put("Christi Himmelfahrt", easter.plusDays(39));
        holidays.put("Pfingstmontag", easter.plusDays(50));
        holidays.put("Fronleichnam", easter.plusDays(60));
        holidays.put("Tag der Deutschen Einheit", LocalDate.of(year, 10, 3));
        holidays.put("Allerheiligen", LocalDate.of(year, 11, 1));
        holidays.put("1. Weihnachtstag", LocalDate.of(year, 12, 25));
        holidays.put("2. Weihnachtstag", LocalDate.of(year, 12, 26));
        return holidays;
    }

    /** Gregorian Easter Sunday by the anonymous (Meeus/Jones/Butcher) computus. */
    static LocalDate easterSunday(int year) {
        int golden = year % 19;
        int century = year / 100;
        int yearOfCentury = year % 100;
        int leapCenturies = century / 4;
        int centuryRest = century % 4;
        int moonCorrection = (century + 8) / 25;
        int solarCorrection = (century - moonCorrection + 1) / 3;
        int epact = (19 * golden + century - leapCenturies - solarCorrection + 15) % 30;
        int leapYears = yearOfCentury / 4;
        int yearRest = yearOfCentury % 4;
        int weekday = (32 + 2 * centuryRest + 2 * leapYears - epact - yearRest) % 7;
        int shift = (golden + 11 * epact + 22 * weekday) / 451;
        int month = (epact + weekday - 7 * shift + 114) / 31;
        int day = (epact + weekday - 7 * shift + 114) % 31 + 1;
        return LocalDate.of(year, month, day);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
