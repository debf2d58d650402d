/*
 * The same reply shape as RequestData, but with a JSONArray payload and no toString.
 */
package cn.pritetia.taohua.data;

import com.alibaba.fastjson.JSONArray;

/**
 * The {code, msg, data} reply whose data is an array.
 */
public class RequestDataArray {
    private int code;
    private String msg;
    /**
     * A fastjson JSONArray is a List, so callers can index it or convert its entries one by one.
     */
    private JSONArray data;

    public RequestDataArray() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JSONArray getData() {
        return data;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }
}
