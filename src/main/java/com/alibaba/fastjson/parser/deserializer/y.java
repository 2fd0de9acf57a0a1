package com.alibaba.fastjson.parser.deserializer;

import java.lang.reflect.Type;
import java.sql.Time;

/**
 * Deserializes java.sql.Time from a fixed token sequence, a number, a Time, or a string.
 */
public final class y implements r {
    public static final y a = new y();

    @Override
    public final <T> T c(com.alibaba.fastjson.parser.a_2 parser, Type type, Object obj) {
        com.alibaba.fastjson.parser.c lexer = parser.f;
        // Token 16 demands exactly the sequence 4, 2, 13; any other token throws "syntax error".
        if (lexer.b0() == 16) {
            lexer.l(4);
            if (lexer.b0() == 4) {
                lexer.k();
                if (lexer.b0() == 2) {
                    long timeInMillis = lexer.B();
                    lexer.l(13);
                    if (lexer.b0() == 13) {
                        lexer.l(16);
                        return (T) new Time(timeInMillis);
                    }
                    throw new com.alibaba.fastjson.d("syntax error");
                }
                throw new com.alibaba.fastjson.d("syntax error");
            }
            throw new com.alibaba.fastjson.d("syntax error");
        }
        // Any other token is read as a generic value and converted below.
        Object value = parser.q(null);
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
            // An empty string yields null rather than an error.
            if (str.length() == 0) {
                return null;
            }
            com.alibaba.fastjson.parser.f dateLexer = new com.alibaba.fastjson.parser.f(str);
            long timeMillis;
            if (dateLexer.K0(true)) {
                timeMillis = dateLexer.j.getTimeInMillis();
            } else {
                // All-digit strings are epoch millis, e.g. "3600000" gives Time(3600000); a
                // leading '-' fails this check.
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
                    // Closed here because this return skips the close below.
                    dateLexer.close();
                    return (T) Time.valueOf(str);
                }
                // More digits than a long holds make this throw NumberFormatException.
                timeMillis = Long.parseLong(str);
            }
            dateLexer.close();
            return (T) new Time(timeMillis);
        }
        // Types such as Boolean are rejected.
        throw new com.alibaba.fastjson.d("parse error");
    }

    @Override
    public final int b() {
        return 2;
    }
}
