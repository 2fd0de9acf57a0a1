// Stand-in for GaiaX's expression analyser (com.alibaba.gaiax.analyze.dre.GXAnalyze), whose real
// evaluator is native code that no registry serves. It evaluates template expressions in Java:
// literals ('text', "text", numbers, true, false, null), value paths ($a.b[0], $$ for the whole
// data), function calls name(args), unary ! and -, * / %, + - (+ joins text), < <= > >=, == !=,
// &&, ||, ?: and a ? b : c. Paths and functions are answered by the registered IComputeExtend
// through value handles (createValueXxx / wrapAsGXValue), as the native analyser does.
package com.alibaba.gaiax.analyze.dre;

import androidx.transition.q;

import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class GXAnalyze {

    public interface IComputeExtend {
        /** A host implements this form or the one with the evaluated data. */
        default long computeFunctionExpression(String functionName, long[] params) {
            return computeFunctionExpression(functionName, params, null);
        }

        /** The form that also receives the data the expression is evaluated over. */
        default long computeFunctionExpression(String functionName, long[] params, Object data) {
            return computeFunctionExpression(functionName, params);
        }

        long computeValueExpression(String valuePath, Object data);

        /** Told of an expression that does not parse, before getResult throws. */
        default void logError(String errorMsg) {
        }
    }

    private static final ConcurrentHashMap<Long, q> VALUES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    /** Handles made on this thread while an evaluation runs; freed when it ends. */
    private static final ThreadLocal<List<Long>> CREATED = ThreadLocal.withInitial(ArrayList::new);

    private volatile IComputeExtend computeExtend;
    private volatile boolean init;

    public boolean isInit() {
        return init;
    }

    public void initGXAnalyze() {
        init = true;
    }

    public void initComputeExtend(IComputeExtend extend) {
        computeExtend = extend;
    }

    private static long register(q value) {
        long id = NEXT_ID.getAndIncrement();
        VALUES.put(id, value);
        CREATED.get().add(id);
        return id;
    }

    public static long createValueFloat64(float value) {
        return register(new DreFloatValue(value));
    }

    public static long createValueString(String value) {
        DreStringValue v = new DreStringValue();
        v.value = value;
        return register(v);
    }

    public static long createValueBool(boolean value) {
        return register(new DreBooleanValue(value));
    }

    public static long createValueLong(long value) {
        DreLongValue v = new DreLongValue();
        v.value = value;
        return register(v);
    }

    public static long createValueNull() {
        return register(new DreNullValue());
    }

    public static long createValueMap(Object value) {
        DreAnyValue v = new DreAnyValue();
        v.value = value;
        return register(v);
    }

    public static long createValueArray(Object value) {
        DreRawValue v = new DreRawValue();
        v.value = value;
        return register(v);
    }

    /** The value a handle stands for; null for 0 or a handle already freed. */
    public static q wrapAsGXValue(long handle) {
        return handle == 0L ? null : VALUES.get(handle);
    }

    public static void releaseGXValue(long handle) {
        VALUES.remove(handle);
    }

    /**
     * Evaluates the expression against data. A template's expression comes as its JSON text (a
     * Gson string primitive): it is evaluated as text, and one that is no expression (a plain
     * word, a colour) is its own value. Any other non-text expression is its own value; text that
     * does not parse throws IllegalArgumentException.
     */
    public Object getResult(Object expression, Object data) {
        if (expression instanceof JsonPrimitive && ((JsonPrimitive) expression).isString()) {
            try {
                return evaluate(((JsonPrimitive) expression).getAsString(), data);
            } catch (IllegalArgumentException e) {
                return expression;
            }
        }
        if (!(expression instanceof String)) {
            return expression;
        }
        try {
            return evaluate((String) expression, data);
        } catch (IllegalArgumentException e) {
            IComputeExtend extend = computeExtend;
            if (extend != null) extend.logError(e.getMessage());
            throw e;
        }
    }

    private Object evaluate(String expression, Object data) {
        List<Long> created = CREATED.get();
        int mark = created.size();
        try {
            Parser parser = new Parser(expression, data);
            Object result = parser.ternary();
            parser.skipSpace();
            if (parser.pos < parser.text.length()) {
                throw parser.error("unexpected '" + parser.text.charAt(parser.pos) + "'");
            }
            return result;
        } finally {
            while (created.size() > mark) {
                VALUES.remove(created.remove(created.size() - 1));
            }
        }
    }

    private Object valueOf(long handle) {
        q value = wrapAsGXValue(handle);
        return value == null ? null : value.c();
    }

    private static long toHandle(Object value) {
        if (value == null) return createValueNull();
        if (value instanceof String) return createValueString((String) value);
        if (value instanceof Boolean) return createValueBool((Boolean) value);
        if (value instanceof Float || value instanceof Double || value instanceof java.math.BigDecimal) {
            return createValueFloat64(((Number) value).floatValue());
        }
        if (value instanceof Number) return createValueLong(((Number) value).longValue());
        if (value instanceof Map) return createValueMap(value);
        if (value instanceof List) return createValueArray(value);
        return createValueMap(value);
    }

    static boolean truthy(Object value) {
        if (value == null) return false;
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof Number) return ((Number) value).doubleValue() != 0d;
        if (value instanceof String) return !((String) value).isEmpty();
        return true;
    }

    private static boolean isIntegral(Object value) {
        return value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte;
    }

    private final class Parser {
        final String text;
        final Object data;
        int pos;

        Parser(String text, Object data) {
            this.text = text;
            this.data = data;
        }

        IllegalArgumentException error(String message) {
            return new IllegalArgumentException("GXAnalyze: " + message + " at " + pos + " in: " + text);
        }

        void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
        }

        boolean take(String token) {
            skipSpace();
            if (text.startsWith(token, pos)) {
                pos += token.length();
                return true;
            }
            return false;
        }

        Object ternary() {
            Object cond = elvis();
            skipSpace();
            if (pos < text.length() && text.charAt(pos) == '?' && !text.startsWith("?:", pos)) {
                pos++;
                Object whenTrue = ternary();
                if (!take(":")) throw error("':' expected");
                Object whenFalse = ternary();
                return truthy(cond) ? whenTrue : whenFalse;
            }
            return cond;
        }

        Object elvis() {
            Object left = or();
            while (take("?:")) {
                Object right = or();
                if (left == null) left = right;
            }
            return left;
        }

        Object or() {
            Object left = and();
            while (take("||")) {
                Object right = and();
                left = truthy(left) || truthy(right);
            }
            return left;
        }

        Object and() {
            Object left = equality();
            while (take("&&")) {
                Object right = equality();
                left = truthy(left) && truthy(right);
            }
            return left;
        }

        Object equality() {
            Object left = relation();
            while (true) {
                if (take("==")) left = same(left, relation());
                else if (take("!=")) left = !same(left, relation());
                else return left;
            }
        }

        Object relation() {
            Object left = additive();
            while (true) {
                String op;
                if (take("<=")) op = "<=";
                else if (take(">=")) op = ">=";
                else if (take("<")) op = "<";
                else if (take(">")) op = ">";
                else return left;
                Object right = additive();
                int c = compare(left, right);
                switch (op) {
                    case "<": left = c < 0; break;
                    case "<=": left = c <= 0; break;
                    case ">": left = c > 0; break;
                    default: left = c >= 0; break;
                }
            }
        }

        Object additive() {
            Object left = multiplicative();
            while (true) {
                if (take("+")) {
                    Object right = multiplicative();
                    if (left instanceof Number && right instanceof Number) left = arith('+', (Number) left, (Number) right);
                    else left = text(left) + text(right);
                } else if (take("-")) {
                    left = arith('-', number(left), number(multiplicative()));
                } else {
                    return left;
                }
            }
        }

        Object multiplicative() {
            Object left = unary();
            while (true) {
                skipSpace();
                if (pos >= text.length()) return left;
                char c = text.charAt(pos);
                if (c != '*' && c != '/' && c != '%') return left;
                pos++;
                left = arith(c, number(left), number(unary()));
            }
        }

        Object unary() {
            skipSpace();
            if (take("!")) return !truthy(unary());
            if (pos < text.length() && text.charAt(pos) == '-' && !(pos + 1 < text.length() && Character.isDigit(text.charAt(pos + 1)))) {
                pos++;
                return arith('-', 0L, number(unary()));
            }
            return primary();
        }

        Object primary() {
            skipSpace();
            if (pos >= text.length()) throw error("value expected");
            char c = text.charAt(pos);
            if (c == '(') {
                pos++;
                Object inner = ternary();
                if (!take(")")) throw error("')' expected");
                return inner;
            }
            if (c == '\'' || c == '"') {
                int end = text.indexOf(c, pos + 1);
                if (end < 0) throw error("unclosed text");
                String s = text.substring(pos + 1, end);
                pos = end + 1;
                return s;
            }
            if (c == '$') {
                return path();
            }
            if (Character.isDigit(c) || c == '-' || c == '.') {
                return numberLiteral();
            }
            if (Character.isLetter(c) || c == '_') {
                int start = pos;
                while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) pos++;
                String name = text.substring(start, pos);
                if (take("(")) return call(name);
                switch (name) {
                    case "true": return Boolean.TRUE;
                    case "false": return Boolean.FALSE;
                    case "null": return null;
                    default: throw error("unknown name '" + name + "'");
                }
            }
            throw error("unexpected '" + c + "'");
        }

        Object path() {
            String valuePath;
            if (text.startsWith("$$", pos)) {
                pos += 2;
                valuePath = "$$";
            } else {
                int start = ++pos;
                while (pos < text.length()) {
                    char c = text.charAt(pos);
                    if (Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '[' || c == ']') pos++;
                    else break;
                }
                valuePath = text.substring(start, pos);
            }
            IComputeExtend extend = computeExtend;
            if (extend == null) return null;
            return valueOf(extend.computeValueExpression(valuePath, data));
        }

        Object call(String name) {
            List<Long> args = new ArrayList<>();
            if (!take(")")) {
                do {
                    args.add(toHandle(ternary()));
                } while (take(","));
                if (!take(")")) throw error("')' expected");
            }
            long[] params = new long[args.size()];
            for (int i = 0; i < params.length; i++) params[i] = args.get(i);
            IComputeExtend extend = computeExtend;
            if (extend == null) return null;
            return valueOf(extend.computeFunctionExpression(name, params, data));
        }

        Object numberLiteral() {
            int start = pos;
            if (text.charAt(pos) == '-') pos++;
            boolean decimal = false;
            while (pos < text.length()) {
                char c = text.charAt(pos);
                if (Character.isDigit(c)) pos++;
                else if (c == '.' && !decimal) {
                    decimal = true;
                    pos++;
                } else break;
            }
            String s = text.substring(start, pos);
            try {
                return decimal ? (Object) Float.parseFloat(s) : (Object) Long.parseLong(s);
            } catch (NumberFormatException e) {
                throw error("bad number '" + s + "'");
            }
        }

        Number number(Object value) {
            if (value instanceof Number) return (Number) value;
            if (value instanceof Boolean) return ((Boolean) value) ? 1L : 0L;
            if (value instanceof String) {
                try {
                    String s = ((String) value).trim();
                    return s.contains(".") ? (Number) Float.parseFloat(s) : (Number) Long.parseLong(s);
                } catch (NumberFormatException e) {
                    throw error("not a number: '" + value + "'");
                }
            }
            if (value == null) return 0L;
            throw error("not a number: " + value);
        }

        Object arith(char op, Number a, Number b) {
            if (isIntegral(a) && isIntegral(b)) {
                long x = a.longValue();
                long y = b.longValue();
                switch (op) {
                    case '+': return x + y;
                    case '-': return x - y;
                    case '*': return x * y;
                    case '%':
                        if (y == 0) throw error("division by zero");
                        return x % y;
                    default:
                        if (y == 0) throw error("division by zero");
                        if (x % y == 0) return x / y;
                        return (float) x / (float) y;
                }
            }
            float x = a.floatValue();
            float y = b.floatValue();
            switch (op) {
                case '+': return x + y;
                case '-': return x - y;
                case '*': return x * y;
                case '%': return x % y;
                default: return x / y;
            }
        }

        String text(Object value) {
            return value == null ? "" : String.valueOf(value);
        }

        boolean same(Object a, Object b) {
            if (a == null || b == null) return a == b;
            if (a instanceof Number && b instanceof Number) {
                return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            }
            return a.equals(b);
        }

        int compare(Object a, Object b) {
            if (a instanceof String && b instanceof String) return ((String) a).compareTo((String) b);
            return Double.compare(number(a).doubleValue(), number(b).doubleValue());
        }
    }
}
