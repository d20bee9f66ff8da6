/*
 * Holds one ad platform entry of the remote config and converts it to and from a JSON object under
 * the short keys zn, zt, ai, zi and dl. decode sets every field whether or not its key is present,
 * and encode writes all five back, so a decoded entry that is encoded and decoded again gives the
 * same values.
 */
package com.welvalia.spfan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the remote config's "pf" array: an ad platform serving a zone.
 */
public class SimaoPlatformConfig {
    public String zoneName;
    public SimaoAggregate.ZoneType zoneType;
    public String appId;
    public String zoneId;
    public float delay;//秒

    public void decode(JSONObject dict) throws JSONException {
        // A missing key leaves the empty value.
        this.zoneName = dict.has("zn") ? dict.getString("zn") : "";
        // A missing zt reads as 0, and any number without a matching type also maps to Unknown.
        this.zoneType = SimaoAggregate.ZoneType.valueOf(dict.has("zt") ? dict.getInt("zt") : 0);
        this.appId = dict.has("ai") ? dict.getString("ai") : "";
        this.zoneId = dict.has("zi") ? dict.getString("zi") : "";
        this.delay = dict.has("dl") ? (float) dict.getDouble("dl") : 0;
    }

    public void encode(JSONObject toDict) throws JSONException {
        toDict.put("zn", zoneName);
        // zoneType must be set before encoding, because getValue is called on it.
        toDict.put("zt", zoneType.getValue());
        toDict.put("ai", appId);
        toDict.put("zi", zoneId);
        toDict.put("dl", delay);
    }

    @Override
    public String toString() {
        return String.format("zoneName = %s, zoneType = %s, appId = %s, zoneId = %s, delay = %s", zoneName, zoneType, appId, zoneId, delay);
    }
}
