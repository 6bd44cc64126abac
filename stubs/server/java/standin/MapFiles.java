// Stand-in (not the real service): part of the one small server that replaces the dispatch server,
// Bing's geocoder and the map-file server for the app's tests and start runner.
package standin;

import com.graphhopper.GraphHopper;
import com.graphhopper.reader.osm.GraphHopperOSM;
import com.graphhopper.util.CmdArgs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * The map-file server's files, made once per JVM in a temp dir: the GraphHopper 0.13 graph (car,
 * CH on fastest) imported by GraphHopper itself from the shipped town.osm, and harta.map, the
 * plainest valid mapsforge binary map (version 4) of the same area: a header and empty tiles.
 */
final class MapFiles {
    static final List<String> GRAPH = List.of("edges", "geometry", "location_index", "names", "nodes",
            "nodes_ch_fastest_car_node", "properties", "shortcuts_fastest_car_node");
    static final String MAP = "harta.map";
    private static Path dir;

    private MapFiles() {
    }

    /** The directory holding the eight graph files and harta.map (made on first use). */
    static synchronized Path dir(Town town) throws IOException {
        if (dir != null) return dir;
        Path work = Files.createTempDirectory("standin-maps");
        Path osm = work.resolve("town.osm");
        try (InputStream in = MapFiles.class.getResourceAsStream("/standin/town.osm")) {
            if (in == null) throw new IOException("standin/town.osm is not on the classpath");
            Files.copy(in, osm, StandardCopyOption.REPLACE_EXISTING);
        }
        Path graph = work.resolve("graph");
        CmdArgs args = new CmdArgs();
        args.put("datareader.file", osm.toString());
        args.put("graph.location", graph.toString());
        args.put("graph.flag_encoders", "car");
        args.put("prepare.ch.weightings", "fastest");
        args.put("graph.dataaccess", "RAM_STORE");
        args.put("graph.dataaccess.segment_size", 4096);             // small files instead of 1 MB segments
        GraphHopper hopper = new GraphHopperOSM().init(args).forDesktop();
        try {
            hopper.importOrLoad();
            hopper.close();
            for (String name : GRAPH)
                if (!Files.isRegularFile(graph.resolve(name)) || Files.size(graph.resolve(name)) == 0)
                    throw new IOException("GraphHopper did not write " + name + " in " + graph);
            Files.write(graph.resolve(MAP), mapsforge(town.bounds(), System.currentTimeMillis()));
        } catch (IOException | RuntimeException e) {
            delete(work);
            throw e;
        }
        Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(work)));
        dir = graph;
        return dir;
    }

    /**
     * A mapsforge binary map, version 4: the header with one zoom interval (base 14, zooms 0..21)
     * and its sub-file, an index of 5-byte entries that all point at the index's end, so that
     * every tile is empty (a block whose size is 0). No POI or way tags.
     */
    static byte[] mapsforge(double[] box, long created) throws IOException {
        int base = 14;
        long left = tileX(box[1], base), right = tileX(box[3], base);
        long top = tileY(box[2], base), bottom = tileY(box[0], base);
        long tiles = (right - left + 1) * (bottom - top + 1);
        long subSize = tiles * 5;

        ByteArrayOutputStream rest = new ByteArrayOutputStream();   // the header after its size field
        DataOutputStream h = new DataOutputStream(rest);
        h.writeInt(4);                                               // file version
        h.writeLong(0);                                              // file size, set below
        h.writeLong(created);                                        // date of creation (ms)
        h.writeInt(micro(box[0]));                                   // bounding box, microdegrees
        h.writeInt(micro(box[1]));
        h.writeInt(micro(box[2]));
        h.writeInt(micro(box[3]));
        h.writeShort(256);                                           // tile size
        byte[] projection = "Mercator".getBytes(StandardCharsets.UTF_8);
        h.writeByte(projection.length);                              // VBE-U length (< 128: one byte)
        h.write(projection);
        h.writeByte(0);                                              // flags: none of the optional fields
        h.writeShort(0);                                             // POI tags
        h.writeShort(0);                                             // way tags
        h.writeByte(1);                                              // zoom intervals
        h.writeByte(base);
        h.writeByte(0);                                              // min zoom
        h.writeByte(21);                                             // max zoom
        long subStart = 20 + 4 + rest.size() + 8 + 8;                // magic, size field, header so far, start, size
        h.writeLong(subStart);
        h.writeLong(subSize);
        h.flush();

        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream f = new DataOutputStream(file);
        f.write("mapsforge binary OSM".getBytes(StandardCharsets.US_ASCII));
        f.writeInt(rest.size());
        byte[] header = rest.toByteArray();
        long fileSize = 20 + 4 + header.length + subSize;
        for (int i = 0; i < 8; i++) header[4 + i] = (byte) (fileSize >>> (56 - 8 * i));
        f.write(header);
        for (long i = 0; i < tiles; i++) {                           // offset from the sub-file start, water bit 0
            for (int b = 4; b >= 0; b--) f.writeByte((int) (subSize >>> (8 * b)));
        }
        f.flush();
        return file.toByteArray();
    }

    private static void delete(Path work) {
        try (var files = Files.walk(work)) {
            files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    private static int micro(double degrees) {
        return (int) Math.round(degrees * 1_000_000);
    }

    // the same tile numbering as mapsforge's MercatorProjection
    private static long tileX(double lon, int zoom) {
        long max = (1L << zoom) - 1;
        return Math.max(0, Math.min(max, (long) ((lon + 180) / 360 * (1L << zoom))));
    }

    private static long tileY(double lat, int zoom) {
        double sin = Math.sin(Math.toRadians(lat));
        double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        long max = (1L << zoom) - 1;
        return Math.max(0, Math.min(max, (long) (y * (1L << zoom))));
    }
}
