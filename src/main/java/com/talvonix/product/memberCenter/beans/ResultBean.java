package com.talvonix.product.memberCenter.beans;

/**
 * Holds a server result's code, status, message, path, timestamp and error; isSuccess is true only
 * when code is 0, whatever status holds.
 */
public class ResultBean {
    public int code;
    public int status;
    public String msg;
    public String path;
    public long timestamp;
    public Object error;

    public boolean isSuccess() {
        return code == 0;
    }
}
