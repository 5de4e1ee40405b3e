/*
 * Holds a generic response envelope: a status code, message, url, server time string and a payload
 * whose type is set by the type parameter.
 */
package com.quatatia.base.data.bean;

public class BaseResponse<T> {
    private String msg;
    /**
     * Typed by T; ReturnDataBean extends the raw type, so there T is erased to Object.
     */
    private T returnData;
    private String server_time_current;
    /**
     * An int, so it reads 0 when never set.
     */
    private int status;
    private String url;

    public String getMsg() {
        return msg;
    }

    public T getReturnData() {
        return returnData;
    }

    public String getServer_time_current() {
        return server_time_current;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setReturnData(T returnData) {
        this.returnData = returnData;
    }

    public void setServer_time_current(String server_time_current) {
        this.server_time_current = server_time_current;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Leaves out server_time_current.
        return "BaseResponse{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", returnData=" + returnData +
                ", url='" + url + '\'' +
                '}';
    }
}
