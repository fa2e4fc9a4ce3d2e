package com.taldevex.wal;

/**
 * walManager manages the write-ahead log of a database; every log record
 * belongs to one.
 */
public class walManager
{
}
