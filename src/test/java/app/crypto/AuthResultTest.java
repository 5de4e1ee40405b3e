/*
 * Checks how AuthResult pulls result_code and auth_code out of a raw map's result string. The
 * second argument decides whether surrounding quotes or braces are stripped.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class AuthResultTest {

    /**
     * Builds the map with status "9000", an empty memo and the given result string.
     */
    private static Map<String, String> raw(String result) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", "9000");
        map.put("result", result);
        map.put("memo", "");
        return map;
    }

    @Test
    public void takesCodesFromResultStringAndStripsQuotesAndBraces() {
        AuthResult quoted = new AuthResult(raw("success=\"true\"&auth_code=\"A1b2=c\"&result_code=\"200\"&user_id=\"2088\""), true);
        assertEquals("9000", quoted.getResultStatus());
        assertEquals("200", quoted.getResultCode());
        // Only the first "=" separates key from value, so "A1b2=c" stays whole.
        assertEquals("value keeps its own '='", "A1b2=c", quoted.getAuthCode());

        AuthResult braced = new AuthResult(raw("result_code={200}&auth_code={xyz}"), true);
        assertEquals("200", braced.getResultCode());
        assertEquals("xyz", braced.getAuthCode());

        // With false, the values come back exactly as written, quotes and braces included.
        AuthResult kept = new AuthResult(raw("result_code=\"200\"&auth_code={xyz}"), false);
        assertEquals("\"200\"", kept.getResultCode());
        assertEquals("{xyz}", kept.getAuthCode());
    }

    @Test
    public void cancelledAuthHasNoCodes() {
        // An empty result string yields null codes, while the status is passed through as given.
        Map<String, String> map = raw("");
        map.put("resultStatus", "6001");
        AuthResult result = new AuthResult(map, true);
        assertEquals("6001", result.getResultStatus());
        assertNull(result.getResultCode());
        assertNull(result.getAuthCode());
    }
}
