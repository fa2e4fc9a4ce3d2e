package com.taldevex.net;

/**
 * A setter call of a prepared statement, queued until an execute or addBatch sends it.
 */
public class BindEntry
{
    private short methodId;

    private Object[] args;

    public BindEntry(short methodId, Object[] args)
    {
        this.methodId = methodId;
        this.args = args;
    }

    public short getMethodId()
    {
        return methodId;
    }

    /**
     * @return the signature of the setter, as the server names it
     */
    public String getMethod()
    {
        // The id indexes m_MethodIdToName directly, so it must be a valid index into that table.
        return RemoteMethodIds.m_MethodIdToName[methodId];
    }

    public Object[] getArgs()
    {
        return args;
    }
}
