/*
 * Turns parser input into java.sql.Time values. When the current token is 16, it reads one key,
 * then an integer millisecond value, then token 13. Any other input is parsed as a general value
 * and converted by its type: a Time is returned as is, and a number is taken as milliseconds. A
 * string is tried as an ISO-8601 date, then as a run of digits giving milliseconds, and last
 * through Time.valueOf.
 */
package com.alibaba.fastjson.parser.deserializer;

import java.lang.reflect.Type;
import java.sql.Time;

public final class y implements ObjectDeserializer {
    public static final y a = new y();

    @Override
    public final <T> T deserialze(com.alibaba.fastjson.parser.DefaultJSONParser parser, Type type, Object obj) {
        com.alibaba.fastjson.parser.JSONLexer lexer = parser.lexer;
        if (lexer.token() == 16) {
            // Only the token kind is checked here; the key's text is never compared, so any single
            // key is accepted.
            lexer.nextToken(4);
            if (lexer.token() == 4) {
                lexer.nextTokenWithColon();
                if (lexer.token() == 2) {
                    long timeInMillis = lexer.longValue();
                    lexer.nextToken(13);
                    if (lexer.token() == 13) {
                        lexer.nextToken(16);
                        return (T) new Time(timeInMillis);
                    }
                    throw new com.alibaba.fastjson.JSONException("syntax error");
                }
                throw new com.alibaba.fastjson.JSONException("syntax error");
            }
            throw new com.alibaba.fastjson.JSONException("syntax error");
        }
        // Null input gives a null result rather than an error.
        Object value = parser.parse(null);
        if (value == null) {
            return null;
        }
        if (value instanceof Time) {
            return (T) value;
        }
        if (value instanceof Number) {
            return (T) new Time(((Number) value).longValue());
        }
        if (value instanceof String) {
            String str = (String) value;
            // An empty string counts as no value, not as a syntax error.
            if (str.length() == 0) {
                return null;
            }
            com.alibaba.fastjson.parser.JSONScanner dateLexer = new com.alibaba.fastjson.parser.JSONScanner(str);
            long timeMillis;
            if (dateLexer.scanISO8601DateIfMatch(true)) {
                // A matching ISO-8601 string keeps its full calendar instant, date part included.
                timeMillis = dateLexer.getCalendar().getTimeInMillis();
            } else {
                boolean allDigits = true;
                for (int i = 0; i < str.length(); i++) {
                    char charAt = str.charAt(i);
                    if (charAt < '0' || charAt > '9') {
                        allDigits = false;
                        break;
                    }
                }
                // Non-numeric text is parsed in the hh:mm:ss form
                if (!allDigits) {
                    dateLexer.close();
                    return (T) Time.valueOf(str);
                }
                // For example, "3600000" gives one hour past the epoch. A digit string too large
                // for a long throws NumberFormatException.
                timeMillis = Long.parseLong(str);
            }
            dateLexer.close();
            return (T) new Time(timeMillis);
        }
        // Any other parsed type, such as a boolean or a nested object, ends here.
        throw new com.alibaba.fastjson.JSONException("parse error");
    }

    @Override
    public final int getFastMatchToken() {
        return 2;
    }
}
