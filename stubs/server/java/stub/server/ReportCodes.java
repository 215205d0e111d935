/*
 * Stand-in for the app's backend (see BackendServer): the reports the app sends in the background.
 * Gateway code 99: SetLocationRqst(latitude, longitude), kept on the user's record (the distance
 * the user pages show).
 */
package stub.server;

import com.google.gson.JsonObject;

final class ReportCodes {
    private ReportCodes() {
    }

    static void register(BackendServer s) {
        s.code(99, ReportCodes::location);
    }

    private static Object location(Req req) {
        JsonObject me = req.me();
        double latitude = req.number("latitude", 0);
        double longitude = req.number("longitude", 0);
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180 || latitude == 0 && longitude == 0) {
            throw new Fail("LOCATION_INVALID");
        }
        me.addProperty("latitude", latitude);
        me.addProperty("longitude", longitude);
        return null;
    }
}
