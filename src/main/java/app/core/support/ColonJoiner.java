/*
 * Builds colon-separated keys from two or three strings.
 */
package app.core.support;

public final class ColonJoiner {

    public static String joinPair(String key, String value) {
        int length = key.length();
        // The capacity is exact: for key "a" and value "bc" it is 1 + 1 + 2 = 4. The key must be
        // non-null because its length is read directly; a null value is written as "null".
        StringBuilder sb = new StringBuilder(length + 1 + String.valueOf(value).length());
        sb.append(key);
        sb.append(":");
        sb.append(value);
        return sb.toString();
    }

    public static String joinTriple(String first, String second, String third) {
        int length = first.length();
        int secondLength = String.valueOf(second).length();
        // The two separators add 2 to the capacity. The second and third parts may be null and
        // then appear as "null".
        StringBuilder sb = new StringBuilder(length + 2 + secondLength + String.valueOf(third).length());
        sb.append(first);
        sb.append(":");
        sb.append(second);
        sb.append(":");
        sb.append(third);
        return sb.toString();
    }
}
