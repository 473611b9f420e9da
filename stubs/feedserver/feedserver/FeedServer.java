// Stand-in for the catalogue feed server (the ringtones and wallpapers feeds that
// com.landetor.core.network.NetworkService downloads). It serves ringtones.json and wallpapers.json
// from stubs/feedserver, encrypted in the envelope DecryptionHelper reads, and writes the media they name:
// a tone as a WAV file for /media/<name>-<seconds>s.wav, a solid-colour PNG for /media/<name>.png.
// Run from the repository root: java stubs/feedserver/feedserver/FeedServer.java [port]
// then start the app or the tests with the system property feed.server=http://127.0.0.1:<port>.

package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class FeedServer {
    // The key DecryptionHelper decrypts with.
    static final byte[] KEY = "AES_KEY_PLACEHOLDER_32_BYTES_LEN".getBytes(StandardCharsets.UTF_8);
    static final Pattern WAV = Pattern.compile("/media/(.+)-(\\d+)s\\.wav");
    static final Pattern PNG = Pattern.compile("/media/(.+)\\.png");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8642, Path.of("stubs/feedserver"));
        System.out.println("Feed server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts serving on 127.0.0.1 (port 0 picks a free one); the data files are read from dataDir. */
    public static HttpServer start(int port, Path dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            try {
                Matcher wav = WAV.matcher(path);
                Matcher png = PNG.matcher(path);
                if (path.equals("/ringtones.txt") || path.equals("/wallpapers.txt")) {
                    String json = Files.readString(dataDir.resolve(path.replace(".txt", ".json").substring(1)))
                            .replace("{base}", base);
                    send(exchange, 200, "text/plain; charset=utf-8", encrypt(json).getBytes(StandardCharsets.US_ASCII));
                } else if (wav.matches()) {
                    send(exchange, 200, "audio/wav", wav(wav.group(1).hashCode(), Integer.parseInt(wav.group(2))));
                } else if (png.matches()) {
                    send(exchange, 200, "image/png", png(png.group(1).hashCode()));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", new byte[0]);
            }
        });
        server.start();
        return server;
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Base64 of {"iv","value","mac"}: value is AES-256-CBC over the PHP-serialized string
     * s:N:"json"; and mac an HMAC-SHA256 of iv and value.
     */
    static String encrypt(String json) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        byte[] plain = ("s:" + json.getBytes(StandardCharsets.UTF_8).length + ":\"" + json + "\";").getBytes(StandardCharsets.UTF_8);
        Base64.Encoder b64 = Base64.getEncoder();
        String ivText = b64.encodeToString(iv);
        String value = b64.encodeToString(cipher.doFinal(plain));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
        StringBuilder macHex = new StringBuilder();
        for (byte b : mac.doFinal((ivText + value).getBytes(StandardCharsets.US_ASCII))) macHex.append(String.format("%02x", b));
        String envelope = "{\"iv\":\"" + ivText + "\",\"value\":\"" + value + "\",\"mac\":\"" + macHex + "\"}";
        return b64.encodeToString(envelope.getBytes(StandardCharsets.UTF_8));
    }

    /** A mono 8 kHz 8-bit PCM WAV of a sine tone whose pitch follows the name. */
    static byte[] wav(int seed, int seconds) {
        int rate = 8000, samples = rate * seconds;
        double hz = 300 + Math.floorMod(seed, 600);
        byte[] out = new byte[44 + samples];
        java.nio.ByteBuffer header = java.nio.ByteBuffer.wrap(out).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++) out[44 + i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / rate));
        return out;
    }

    /** A 90x160 PNG of one colour that follows the name. */
    static byte[] png(int seed) throws IOException {
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(Math.floorMod(seed, 360) / 360f, 0.6f, 0.8f);
        for (int y = 0; y < 160; y++) for (int x = 0; x < 90; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
