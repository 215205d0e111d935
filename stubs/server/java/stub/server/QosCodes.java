/*
 * Stand-in for the streaming SDK's QoS stats server (see BackendServer): the raw path
 * /report.php, where the SDK's QosReporter posts one report a request. Each report's
 * "[key:value]" fields are stored as an object in the list "qos_reports".
 */
package stub.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class QosCodes {
    private static final Pattern FIELD = Pattern.compile("\\[([a-z_]+):([^\\]]*)\\]");

    private QosCodes() {
    }

    static void register(BackendServer s) {
        s.route("/report.php", QosCodes::report);
    }

    /** The body is "#" header lines, then the report as [key:value] fields. */
    private static Object report(Req req) {
        JsonObject report = new JsonObject();
        for (String line : new String(req.body, StandardCharsets.UTF_8).split("\r?\n")) {
            if (line.startsWith("#")) {
                continue;
            }
            Matcher m = FIELD.matcher(line);
            while (m.find()) {
                report.addProperty(m.group(1), m.group(2));
            }
        }
        if (report.size() == 0) {
            return new Reply(400, "text/plain", "no report".getBytes(StandardCharsets.UTF_8));
        }
        req.store.array("qos_reports").add(report);
        return new Reply(200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
    }
}
