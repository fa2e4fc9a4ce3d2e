package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.sql.SQLException;

/**
 * Rewrites the JDBC escape forms of a SQL text into the engine's SQL:
 * {d '...'}, {t '...'}, {ts '...'} become DATE, TIME and TIMESTAMP literals,
 * {fn f(...)} and {oj ...} lose their braces, {call p(...)} becomes CALL and
 * {escape 'c'} becomes ESCAPE. Escapes may nest; quoted text and quoted names
 * are copied unchanged.
 */
public class jdbcParser {

    /**
     * Parallel arrays: REPLACEMENTS[i] replaces KEYWORDS[i]. FN and OJ map to empty text so only
     * the body stays.
     */
    private static final String[] KEYWORDS = {"D", "T", "TS", "FN", "OJ", "CALL", "ESCAPE"};
    private static final String[] REPLACEMENTS = {"DATE", "TIME", "TIMESTAMP", "", "", "CALL", "ESCAPE"};

    /**
     * Gets the text with every escape rewritten; an unknown or unclosed
     * escape is refused with 86037.
     */
    public static String parseEscapeSyntax(String sql) throws SQLException {
        // Text without '{' is returned as it is, null included.
        if (sql == null || sql.indexOf('{') < 0)
            return sql;
        StringBuffer out = new StringBuffer(sql.length());
        copy(sql, 0, out, false);
        return out.toString();
    }

    /**
     * Copies sql from pos to out, rewriting the escapes met on the way, up to
     * the end or, when nested, past the '}' that closes the escape. Returns
     * the position after what it copied, or sql.length() + 1 when a nested
     * escape has no '}'.
     */
    private static int copy(String sql, int pos, StringBuffer out, boolean nested)
        throws SQLException {
        while (pos < sql.length()) {
            char c = sql.charAt(pos);
            // Quoted text is copied whole so braces inside it, as in 'a{b', are not taken as
            // escapes. An unclosed quote copies to the end.
            if (c == '\'' || c == '"') {
                int close = sql.indexOf(c, pos + 1);
                int next = (close < 0) ? sql.length() : close + 1;
                out.append(sql, pos, next);
                pos = next;
            }
            else if (c == '{') {
                pos = escape(sql, pos + 1, out);
            }
            else if (c == '}' && nested) {
                // The closing '}' itself is not copied; the caller resumes after it.
                return pos + 1;
            }
            else {
                out.append(c);
                pos++;
            }
        }
        // Inside an escape, pos + 1 exceeds sql.length() here, which escape() reads as a missing
        // '}'.
        return nested ? pos + 1 : pos;
    }

    /**
     * Rewrites the escape whose keyword starts at pos (just after '{').
     */
    private static int escape(String sql, int pos, StringBuffer out) throws SQLException {
        while (pos < sql.length() && Character.isWhitespace(sql.charAt(pos)))
            pos++;
        int start = pos;
        // The keyword is the run of letters after optional whitespace; the rest up to '}' is
        // copied as it stands. For example, "{call p(?)}" gives "CALL p(?)" and "{fn UCASE(x)}"
        // gives " UCASE(x)".
        while (pos < sql.length() && Character.isLetter(sql.charAt(pos)))
            pos++;
        String keyword = sql.substring(start, pos).toUpperCase();
        for (int i = 0; i < KEYWORDS.length; i++) {
            if (KEYWORDS[i].equals(keyword)) {
                out.append(REPLACEMENTS[i]);
                pos = copy(sql, pos, out, true);
                if (pos > sql.length())
                    throw error(sql);
                return pos;
            }
        }
        // An unknown keyword is refused, and so is an empty one, as in "{}".
        throw error(sql);
    }

    private static SQLException error(String sql) {
        return new dbexcpException(86037, sql).getSQLException();
    }
}
