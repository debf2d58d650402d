/*
 * Holds a parsed server reply of a code, a message and a JSON object payload, filled through the
 * setters.
 */
package cn.pritetia.taohua.data;

import com.alibaba.fastjson.JSONObject;

/**
 * The {code, msg, data} reply whose data is an object.
 */
public class RequestData {
    /**
     * Primitive, so it reads 0 until setCode is called.
     */
    private int code;
    private String msg;
    /**
     * Left as a fastjson JSONObject so each caller can turn it into its own type, as BasicActivity
     * does with toJavaObject.
     */
    private JSONObject data;

    public RequestData() {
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

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RequestData{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
