package stubserver;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the NHTSA vPIC vehicle API (vpic.nhtsa.dot.gov), the VIN decoding service: its
 * DecodeVinValues request, answered from the vehicle records in data/vehicles.json. A VIN it does
 * not know gets one result with every field empty, as the service answers one.
 */
public class VehicleService implements Service {

    private static final String DECODE = "/api/vehicles/DecodeVinValues/";

    @Override
    public void handle(Request request) throws Exception {
        if (!request.path.startsWith(DECODE)) {
            request.notFound();
            return;
        }
        // the app appends its parameters to the VIN with "&" (VinDecoderAppConfig.BakeUrl)
        String vin = request.path.substring(DECODE.length()).split("&")[0].toUpperCase();
        JSONArray vehicles = Request.array("vehicles.json");
        JSONObject result = new JSONObject();
        for (Iterator<String> fields = vehicles.getJSONObject(0).keys(); fields.hasNext(); ) {
            result.put(fields.next(), "");
        }
        for (int i = 0; i < vehicles.length(); i++) {
            if (vehicles.getJSONObject(i).getString("VIN").equals(vin)) {
                result = vehicles.getJSONObject(i);
            }
        }
        result.put("VIN", vin);
        request.json(new JSONObject().put("Count", 1).put("SearchCriteria", "VIN:" + vin)
                .put("Results", new JSONArray().put(result)));
    }
}
