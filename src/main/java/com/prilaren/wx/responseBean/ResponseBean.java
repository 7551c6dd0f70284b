/*
 * Holds an integer result code together with a string data payload.
 */
package com.prilaren.wx.responseBean;

public class ResponseBean {

    private String data;

    private int resultCode;

    /**
     * Leaves resultCode at 0 and data null.
     */
    public ResponseBean() {
    }

    public ResponseBean(int resultCode, String data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Produces text such as ResponseBean{resultCode=0, data='x'}; a null data prints as 'null'.
     */
    @Override
    public String toString() {
        return "ResponseBean{" +
                "resultCode=" + resultCode +
                ", data='" + data + '\'' +
                '}';
    }
}
