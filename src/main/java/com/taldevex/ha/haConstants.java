/*
 * Shared constants for the high-availability code: message type bytes, status and role bytes,
 * reachability states, buffer size and timing values.
 */
package com.taldevex.ha;

public class haConstants
{
	public static final String HA_HAC_SUFFIX = ".hac";

	public static final String HA_ID	= "pbha";

	/**
	 * Message type bytes, numbered 1 to 3.
	 */
	public static final byte HA_KEEPALIVE = 1;
	public static final byte HA_LOG	= 2;
	public static final byte HA_LOB	= 3;

	public static byte HA_OK = 1;
	public static byte HA_NOT_OK = 0;
	public static byte HA_CLOSE = 100; 


	public static byte HA_LSN = 2;

	public static byte HA_PRIMARY = 1;
	public static byte HA_SECONDARY = 2;

	/**
	 * Three reachability states: -1 unknown, 0 not reachable, 1 reachable.
	 */
	public static int HA_REACHABLE_UNKNOWN = -1;
	public static int HA_NOT_REACHABLE = 0;
	public static int HA_REACHABLE = 1;
	
	public static int HA_LOG_BUF_SIZE = 2048;

	public static long HA_RETRY_INTERVEL = 30000; 
	public static int HA_KEEPALIVE_INTERVEL = 10000; 
	public static int HA_SOCKET_TIMEOUT = 30000; 
}
