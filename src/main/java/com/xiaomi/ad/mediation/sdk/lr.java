/*
 * Parses and evaluates a condition in one pass by recursive descent: or() calls and(), which calls
 * compare(), then unary() and primary(), so || binds loosest, then &&, then one comparison, then
 * !. No syntax tree is kept; each a(data) rescans the text from the start with pos as cursor and
 * data as the lookup source, which is why that method is synchronized.
 */
package com.xiaomi.ad.mediation.sdk;

import org.json.JSONObject;

/**
 * A parsed condition expression, evaluated against a JSON data object. It knows literals (numbers,
 * quoted strings, true, false, null), dotted key paths read from the data, parentheses, !, the
 * comparisons == != > >= < <= and the joins && and ||.
 */
public class lr {

    /**
     * Never null: a null expression becomes the empty string, which evaluation rejects with
     * "unexpected end".
     */
    private final String text;
    private int pos;
    private JSONObject data;

    private lr(String text) {
        this.text = text == null ? "" : text;
    }

    public static lr a(String expression) {
        return new lr(expression);
    }

    /**
     * Evaluates the expression with key paths read from data. Throws IllegalArgumentException on a
     * malformed expression.
     */
    public synchronized Object a(JSONObject data) {
        this.data = data;
        this.pos = 0;
        Object value = or();
        skipSpaces();
        // Leftover text is an error: for "a b" the parser reads a, stops before b and throws here.
        if (pos < text.length()) {
            throw new IllegalArgumentException("unexpected '" + text.charAt(pos) + "' at " + pos);
        }
        return value;
    }

    private Object or() {
        Object left = and();
        // The right side is always parsed, even when the left already decides the result, because
        // it must be consumed to move pos past it.
        while (take("||")) {
            Object right = and();
            left = truth(left) || truth(right);
        }
        return left;
    }

    private Object and() {
        Object left = compare();
        while (take("&&")) {
            Object right = compare();
            left = truth(left) && truth(right);
        }
        return left;
    }

    private Object compare() {
        Object left = unary();
        // ">=" and "<=" are tried before ">" and "<" so "a >= 1" is not read as > then "=1"; only
        // one comparison is taken, so "a == b == c" leaves "== c" and a() throws.
        String[] ops = {"==", "!=", ">=", "<=", ">", "<"};
        for (String op : ops) {
            if (take(op)) {
                Object right = unary();
                if (op.equals("==")) {
                    return same(left, right);
                }
                if (op.equals("!=")) {
                    return !same(left, right);
                }
                // Ordering compares doubles: true is 1, false 0, and a string must parse as a
                // number, otherwise the NumberFormatException (an IllegalArgumentException)
                // escapes, as for "a > 'x'".
                double a = number(left);
                double b = number(right);
                switch (op) {
                    case ">=": return a >= b;
                    case "<=": return a <= b;
                    case ">": return a > b;
                    default: return a < b;
                }
            }
        }
        return left;
    }

    private Object unary() {
        if (take("!")) {
            return !truth(unary());
        }
        return primary();
    }

    private Object primary() {
        skipSpaces();
        if (pos >= text.length()) {
            throw new IllegalArgumentException("unexpected end");
        }
        char c = text.charAt(pos);
        if (c == '(') {
            pos++;
            Object value = or();
            if (!take(")")) {
                throw new IllegalArgumentException("missing )");
            }
            return value;
        }
        if (c == '\'' || c == '"') {
            // Quotes have no escapes: the string ends at the next quote of the same kind, so the
            // other kind may appear inside.
            int end = text.indexOf(c, pos + 1);
            if (end < 0) {
                throw new IllegalArgumentException("unclosed string");
            }
            String value = text.substring(pos + 1, end);
            pos = end + 1;
            return value;
        }
        int start = pos;
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || "._-$".indexOf(text.charAt(pos)) >= 0)) {
            pos++;
        }
        if (start == pos) {
            throw new IllegalArgumentException("unexpected '" + c + "' at " + pos);
        }
        String word = text.substring(start, pos);
        if (word.equals("true") || word.equals("false")) {
            return Boolean.valueOf(word);
        }
        if (word.equals("null")) {
            return null;
        }
        // A word starting with a digit or '-' must be a whole number, so "12ab" throws
        // NumberFormatException rather than being read as a key.
        if (Character.isDigit(word.charAt(0)) || word.charAt(0) == '-') {
            return Double.valueOf(word);
        }
        Object value = data;
        // "user.age" reads data.user and then its age; a missing step, a non-object on the way or
        // null data gives null.
        for (String part : word.split("\\.")) {
            value = value instanceof JSONObject ? ((JSONObject) value).opt(part) : null;
        }
        return value == JSONObject.NULL ? null : value;
    }

    private boolean take(String token) {
        skipSpaces();
        if (text.startsWith(token, pos)) {
            // "!" must not eat the first character of "!="
            if (token.equals("!") && text.startsWith("!=", pos)) {
                return false;
            }
            pos += token.length();
            return true;
        }
        return false;
    }

    private void skipSpaces() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    /**
     * Null equals only null; if either side is a number both are compared as doubles, so 1 == '1'
     * and true == 1 hold and a non-numeric string against a number is false; otherwise string
     * forms are compared, so true == 'true'.
     */
    private static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number || b instanceof Number) {
            try {
                return number(a) == number(b);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return String.valueOf(a).equals(String.valueOf(b));
    }

    private static double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        return Double.parseDouble(String.valueOf(value));
    }

    /**
     * Booleans count as they are, numbers when non-zero, anything else when non-null with a
     * non-empty string form, so the string 'false' and an empty JSON object are true.
     */
    private static boolean truth(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        return value != null && !String.valueOf(value).isEmpty();
    }
}
