/*
 * Stand-in for the relay box's Wi-Fi module (the box is a device and is not rebuilt here).
 * A small TCP server on 127.0.0.1:8899 (another port as the first argument) that answers each
 * command the app sends with a reply computed from it:
 *   #PWD123456#OUT1=ON     -> "OUT1=ON OK"
 *   #PWD123456#WHL007=555  -> "WHL007=555 OK", and the number is kept
 *   #PWD123456#LOG=ALL?    -> every command received so far, a line each
 *   #PWD123456#WHL=ALL?    -> every number kept so far, a line each ("WHL007=555")
 * The app writes commands with no separator, so a new command starts at each "#PWD".
 * Run: java stubs/WifiModuleStub.java
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WifiModuleStub {
    private static final List<String> received = new ArrayList<>();
    private static final Map<String, String> whlNumbers = new TreeMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8899;
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("Wi-Fi module stand-in listening on 127.0.0.1:" + port);
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> serve(socket)).start();
            }
        }
    }

    private static void serve(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) > 0) {
                String text = new String(buffer, 0, count, StandardCharsets.UTF_8);
                for (String command : text.split("(?=#PWD)")) {
                    String reply = command.isBlank() ? "" : reply(command.trim());
                    if (!reply.isEmpty()) {
                        out.write(reply.getBytes(StandardCharsets.UTF_8));
                        out.flush();
                    }
                }
            }
        } catch (IOException e) {
            System.out.println("connection closed: " + e.getMessage());
        }
    }

    static synchronized String reply(String command) {
        System.out.println("received " + command);
        // "#PWD<password>#<body>": the body is what the box acts on.
        int start = command.indexOf('#', 1);
        String body = start < 0 ? command : command.substring(start + 1);
        StringBuilder reply = new StringBuilder();
        if (body.equals("LOG=ALL?")) {
            for (String line : received) {
                reply.append(line).append('\n');
            }
        } else if (body.equals("WHL=ALL?")) {
            for (Map.Entry<String, String> entry : whlNumbers.entrySet()) {
                reply.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
            }
        } else {
            if (body.matches("WHL\\d{3}=.*")) {
                whlNumbers.put(body.substring(0, 6), body.substring(7));
            }
            reply.append(body).append(" OK\n");
        }
        received.add(command);
        return reply.toString();
    }
}
