package com.taldevex.api;

import com.taldevex.collxn.collxnVector;

/**
 * Describes the columns of a result: one column description
 * (a jdbc.jdbcTmpColumn) per column, in column order.
 */
public class apiResultHeader
{
    private collxnVector m_columns;

    public apiResultHeader(collxnVector columns)
    {
        // The vector is kept as given, not copied.
        m_columns = columns;
    }

    /**
     * Gets the column descriptions.
     */
    public collxnVector getColumns()
    {
        return m_columns;
    }
}
