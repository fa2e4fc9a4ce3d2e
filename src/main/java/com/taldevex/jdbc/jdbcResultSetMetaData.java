package com.taldevex.jdbc;

import com.taldevex.api.apiResultHeader;
import com.taldevex.collxn.collxnVector;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Presents the column descriptions of an apiResultHeader as ResultSetMetaData.
 */
public class jdbcResultSetMetaData extends jdbcTmpResultSetMetaData {

    public jdbcResultSetMetaData(apiResultHeader header) {
        // The columns are taken from the header once, here; the header is not read again.
        m_columns.addAll(header.getColumns());
    }

    /**
     * Copies the column descriptions of a ResultSetMetaData, as jdbcTmpColumns
     * in column order, for an apiResultHeader.
     */
    public static collxnVector columnsOf(ResultSetMetaData md) throws SQLException {
        collxnVector columns = new collxnVector();
        // The jdbcTmpResultSetMetaData constructor reads md; its columns then go into a
        // collxnVector in the same order.
        columns.addAll(new jdbcTmpResultSetMetaData(md).m_columns);
        return columns;
    }
}
