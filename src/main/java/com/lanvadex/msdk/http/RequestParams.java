/*
 * This keeps form fields in insertion order and encodes them as an URL-encoded form body, UTF-8,
 * for RequestManager's POST.
 */
package com.lanvadex.msdk.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** The form fields of one request to the platform server. */
public class RequestParams {
    /**
     * A LinkedHashMap keeps each key at its first position; putting a key again only replaces its
     * value.
     */
    private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        // null becomes "" so encode never passes null to URLEncoder.
        params.put(key, value == null ? "" : value);
    }

    /**
     * A null map throws here; null values inside it are sent as "".
     */
    public void putAll(Map<String, String> fields) {
        for (Map.Entry<String, String> field : fields.entrySet()) {
            put(field.getKey(), field.getValue());
        }
    }

    /**
     * For example, game_id=g1 then event="a b" gives "game_id=g1&event=a+b", because URLEncoder
     * writes a space as '+'. No fields give "".
     */
    public String encode() throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return body.toString();
    }
}
