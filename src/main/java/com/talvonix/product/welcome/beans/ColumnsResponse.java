package com.talvonix.product.welcome.beans;

import com.talvonix.product.bean.Column;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The answer of getColumns / getSubColumns, read with Gson: the field names are the JSON keys.
 * Stored in ACache as an object, so it stays Serializable (Column is as well).
 */
public class ColumnsResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 栏目列表 */
    public ArrayList<Column> columns;
    /** 头条栏目，也在columns中 */
    public ArrayList<Column> topColumns;
}
