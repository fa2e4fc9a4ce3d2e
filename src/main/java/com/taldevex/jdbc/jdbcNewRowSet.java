package com.taldevex.jdbc;

import com.taldevex.api.apiResultHeader;
import com.taldevex.dbexcp.dbexcpException;

/**
 * The result of a UNISYNC command: a result set whose description is the
 * entry of the statement's metadata array at its index (when none is given) and
 * whose rows come through fetchBlock.
 */
public class jdbcNewRowSet extends jdbcResultSet {

    public jdbcNewRowSet(apiResultHeader header, jdbcStatement stmt, int index)
        throws dbexcpException {
        // A super() argument cannot be computed in statements before it, hence the conditional.
        // fetchMetaDataArray() is called only when no header is given.
        super((header != null) ? header : stmt.fetchMetaDataArray()[index], stmt, index);
    }
}
