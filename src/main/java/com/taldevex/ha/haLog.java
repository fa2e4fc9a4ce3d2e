/*
 * Log record on walLogRecord that can set its log type when built, and reports class type 8.
 */
package com.taldevex.ha;

import com.taldevex.wal.walLogRecord;
import com.taldevex.wal.walManager;

public class haLog extends walLogRecord
{

	public haLog(walManager log)
	{
		super(log);
	}

	public haLog(walManager log, byte logType)
	{
		super(log);
		this.setLogType(logType);
	}

	/* the class type */
	public byte getClassType()
	{ 
		return 8; 
	}


}
