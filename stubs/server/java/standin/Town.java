// Stand-in (not the real service): part of the one small server that replaces the dispatch server,
// Bing's geocoder and the map-file server for the app's tests and start runner.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the stand-in server holds from the start (read from town.tsv: streets, counties and
 * cities, stations, tariffs, a confirmed account, old orders) and its geography: distances, the
 * geocoder's street matching and the nearest street of a point.
 */
final class Town {
    record Street(String name, double lat1, double lon1, double lat2, double lon2) {
        /** House number n (1..100) lies at n% of the way; no number → the middle. */
        double[] point(int number) {
            double t = number <= 0 ? 0.5 : Math.min(number, 100) / 100.0;
            return new double[]{lat1 + (lat2 - lat1) * t, lon1 + (lon2 - lon1) * t};
        }
    }

    record Station(String name, double lat, double lon) {
    }

    record Tariff(double perKm, double perHour, double start) {
    }

    String town = "", county = "";
    final List<Street> streets = new ArrayList<>();
    final Map<String, List<String>> counties = new LinkedHashMap<>();
    final List<Station> stations = new ArrayList<>();
    final Map<String, Tariff> tariffs = new LinkedHashMap<>();
    double vat = 19, cardFee, commission, busy;
    final List<String[]> accounts = new ArrayList<>();
    final List<String[]> oldOrders = new ArrayList<>();

    static Town load() {
        Town t = new Town();
        try (InputStream in = Town.class.getResourceAsStream("/standin/town.tsv")) {
            if (in == null) throw new IllegalStateException("standin/town.tsv is not on the classpath");
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = r.readLine()) != null; ) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] f = line.split("\t");
                switch (f[0]) {
                    case "town" -> { t.town = f[1]; t.county = f[2]; }
                    case "street" -> t.streets.add(new Street(f[1], d(f[2]), d(f[3]), d(f[4]), d(f[5])));
                    case "judet" -> t.counties.put(f[1], List.of(f[2].split(",\\s*")));
                    case "station" -> t.stations.add(new Station(f[1], d(f[2]), d(f[3])));
                    case "tariff" -> t.tariffs.put(f[1], new Tariff(d(f[2]), d(f[3]), d(f[4])));
                    case "fees" -> { t.vat = d(f[1]); t.cardFee = d(f[2]); t.commission = d(f[3]); t.busy = d(f[4]); }
                    case "account" -> t.accounts.add(f);
                    case "old" -> t.oldOrders.add(f);
                    default -> throw new IllegalStateException("town.tsv: unknown line " + line);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return t;
    }

    private static double d(String s) {
        return Double.parseDouble(s.trim());
    }

    /** Great-circle distance in km (haversine). */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Lower case, no accents, single spaces: how names are compared. */
    static String norm(String s) {
        String n = Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return n.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9 ]", " ").replaceAll("\\s+", " ").trim();
    }

    private static final Pattern TYPE = Pattern.compile("^(strada|str|calea|cal|bulevardul|bulevard|bd|bdul|b dul|soseaua|sos|aleea|al|piata) ");
    private static final Pattern NUMBERED = Pattern.compile("^(.*\\D)\\s+(\\d+)\\s*[a-z]?$");

    private static String core(String normalized) {
        return TYPE.matcher(normalized).replaceFirst("");
    }

    /** "<street>[ number]" → the point of that street (and number), or null for an unknown street. */
    double[] geocode(String query) {
        String q = norm(query);
        int number = 0;
        Matcher m = NUMBERED.matcher(q);
        if (m.matches()) {
            q = m.group(1).trim();
            number = Integer.parseInt(m.group(2));
        }
        String c = core(q);
        if (c.isEmpty()) return null;
        // The first exact match wins, then the first street whose core contains or lies inside the
        // query, with no ranking, unlike Bing's geocoder, which returns several locations, each
        // with a confidence.
        for (Street s : streets) {
            String sc = core(norm(s.name()));
            if (sc.equals(c)) return s.point(number);
        }
        for (Street s : streets) {
            String sc = core(norm(s.name()));
            if (c.contains(sc) || sc.contains(c)) return s.point(number);
        }
        return null;
    }

    /** The street nearest to a point, with the house number at that place: "Strada Oituz 40". */
    String addressAt(double lat, double lon) {
        String best = "";
        double bestKm = Double.MAX_VALUE;
        double k = Math.cos(Math.toRadians(lat));
        for (Street s : streets) {
            double ax = s.lon1() * k, ay = s.lat1(), bx = s.lon2() * k, by = s.lat2(), px = lon * k, py = lat;
            double len2 = (bx - ax) * (bx - ax) + (by - ay) * (by - ay);
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * (bx - ax) + (py - ay) * (by - ay)) / len2));
            double dist = km(lat, lon, ay + (by - ay) * t, (ax + (bx - ax) * t) / k);
            if (dist < bestKm) {
                bestKm = dist;
                // The number is the nearest point's share of the segment, from 1 to 100, not a
                // real house number as a reverse geocoder gives.
                best = s.name() + " " + Math.max(1, Math.round(t * 100));
            }
        }
        return best;
    }

    /** The station within 0.3 km of a point, or null. */
    Station stationAt(double lat, double lon) {
        for (Station s : stations) if (km(lat, lon, s.lat(), s.lon()) <= 0.3) return s;
        return null;
    }

    boolean isDay() {
        int h = java.time.LocalTime.now().getHour();
        return h >= 6 && h < 22;
    }

    Tariff tariffNow() {
        return tariffs.get(isDay() ? "zi" : "noapte");
    }

    /** [minLat, minLon, maxLat, maxLon] of the streets, with a margin of about 200 m. */
    double[] bounds() {
        double[] b = {90, 180, -90, -180};
        for (Street s : streets) {
            b[0] = Math.min(b[0], Math.min(s.lat1(), s.lat2()));
            b[1] = Math.min(b[1], Math.min(s.lon1(), s.lon2()));
            b[2] = Math.max(b[2], Math.max(s.lat1(), s.lat2()));
            b[3] = Math.max(b[3], Math.max(s.lon1(), s.lon2()));
        }
        return new double[]{b[0] - 0.002, b[1] - 0.002, b[2] + 0.002, b[3] + 0.002};
    }
}
