/*
 * Pulls result_code and auth_code out of the result string at construction. The string is split on
 * '&' and each piece at its first '=', so a value may itself contain '='. Pieces without '=' are
 * skipped, keys are trimmed but values are not, and a repeated key keeps its last value.
 */
package app.crypto;

import java.util.Map;

/**
 * 支付宝授权结果（AuthTask.authV2 返回的 resultStatus、result、memo）；
 * result 形如 k=v&amp;k=v，从中取 result_code 与 auth_code
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;

    /**
     * @param removeBrackets 为 true 时去掉值两侧的 "..." 或 {...}
     */
    public AuthResult(Map<String, String> raw, boolean removeBrackets) {
        // With a null map every field stays null; with no result entry only the two codes stay
        // null.
        if (raw == null) {
            return;
        }
        resultStatus = stringOf(raw.get("resultStatus"));
        result = stringOf(raw.get("result"));
        memo = stringOf(raw.get("memo"));
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            }
        }
    }

    private static String stringOf(Object value) {
        return value == null ? null : value.toString();
    }

    private static String removeBrackets(String value) {
        // Only one pair of matching outer characters is removed, e.g. {"x"} becomes "x", while a
        // lone " or a mismatched "x} is left alone.
        if (value.length() >= 2) {
            char first = value.charAt(0);
            char last = value.charAt(value.length() - 1);
            if ((first == '"' && last == '"') || (first == '{' && last == '}')) {
                return value.substring(1, value.length() - 1);
            }
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
