package com.taldevex.jdbc;

/**
 * One bind parameter of a rowset: its 0-based position, its type code and
 * its value.
 */
public class jdbcBindParameter implements java.io.Serializable
{
    private int position;
    private int dataType;
    /**
     * Serializing a parameter serializes its data too, which must then be Serializable.
     */
    private Object data;

    public void setPosition(int i)
    {
        position = i;
    }

    public void setDataType(int i)
    {
        dataType = i;
    }

    public int getDataType()
    {
        return dataType;
    }

    public void setData(Object obj)
    {
        data = obj;
    }

    public Object getData()
    {
        return data;
    }
} // class jdbcBindParameter
