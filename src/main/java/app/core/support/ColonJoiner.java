package app.core.support;

public final class ColonJoiner {

    /**
     * A null key throws, while a null value is appended as "null". For example, ("id", "7") gives
     * "id:7".
     */
    public static String joinPair(String key, String value) {
        int length = key.length();
        StringBuilder sb = new StringBuilder(length + 1 + String.valueOf(value).length());
        sb.append(key);
        sb.append(":");
        sb.append(value);
        return sb.toString();
    }

    /**
     * Same rule for three parts: ("a", "b", "c") gives "a:b:c".
     */
    public static String joinTriple(String s, String s2, String s3) {
        int length = s.length();
        int length2 = String.valueOf(s2).length();
        StringBuilder sb = new StringBuilder(length + 2 + length2 + String.valueOf(s3).length());
        sb.append(s);
        sb.append(":");
        sb.append(s2);
        sb.append(":");
        sb.append(s3);
        return sb.toString();
    }
}
