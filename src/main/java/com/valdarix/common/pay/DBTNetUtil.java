/*
 * Sends pay requests as POST form parameters through a shared Volley queue and delivers typed
 * results to a DBTNetCallback. post builds a HeaderRequest whose parameters come from getParams.
 * That step turns the bean into a key=value string, encodes it through UserAppEnv.jniCall and
 * sends it as ENCODE_DATA beside pver "2.0". The response text is AES-decrypted and parsed with
 * Gson into the caller's Type. It goes to onSuccess only when its code is "0". Transport errors,
 * empty decrypts and null beans map to ErrorCode values.
 */
package com.valdarix.common.pay;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.valdarix.common.UserApp;
import com.valdarix.common.UserAppEnv;
import com.valdarix.common.utils.AESCrypt;
import com.valdarix.common.utils.TypeUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class DBTNetUtil {
    private static final String PASSWORD = "YOUR_AES_KEY_16B";
    private static final String PVER="2.0";
    /**
     * Timeout in milliseconds for the single attempt each request gets, since the retry policy
     * allows zero retries.
     */
    private static final int TIME_OUT=10000;

    //支持范型抽取
    public static <T extends DBTNetResultBean> void post(Object requestBean, String baseUrl, String uri, Type type, DBTNetCallback<T> callback){
        // Parameters, and the '&' check, are built synchronously here, so an
        // IllegalArgumentException reaches the caller before anything is queued; otherwise the
        // outcome arrives later through callback.
        HeaderRequest request= createHeader(requestBean,baseUrl,uri, Request.Method.POST,type,callback);
        addToRequstQueue(request);
     }

    private static <T extends DBTNetResultBean> HeaderRequest createHeader(Object requestBean, String baseUrl, String uri, int method, Type type, DBTNetCallback<T> callback) {
        HeaderRequest request= new HeaderRequest(method, getFullUrl(baseUrl,uri),getParams(requestBean),createSuccessListener(type,callback),createErrorListener(callback));
        return request;
    }

    private static String getFullUrl(String baseUrl, String uri) {
        // Plain concatenation with no separator added, so uri must begin with '/'; a null base
        // becomes the text "null".
        return new StringBuilder(String.valueOf(baseUrl)).append(uri).toString();
    }

    private static HashMap<String, String> getParams(Object requestBean) {
        // Every request takes the compatible key=value path.
        return getParams(true,requestBean);
    }

    private static HashMap<String, String> getParams(boolean compat,Object requestBean) {
      // Gson leaves out null fields by default, so unset bean properties never reach the server.
      String json=new Gson().toJson(requestBean);
      if(compat){            //兼容老的接口标准
          // The format built below separates pairs with '&', so an '&' anywhere in the JSON, key
          // or value, is rejected instead of splitting a value.
          if (json.contains("&")) {
              throw new IllegalArgumentException("请求测试不能包含&字符");
          }

          StringBuffer sb = new StringBuffer();
          // Parsed into a plain Map, Gson returns every number as Double, so a bean with prodId
          // "p1" and count 1 becomes "prodId=p1&count=1.0"; nested objects print through the Map's
          // toString.
          Map<Object, Object> map = new Gson().fromJson(json, Map.class);
          for (Object key : map.keySet()) {
              sb.append(key).append("=").append(map.get(key)).append("&");
          }
          json = sb.toString();
          // Drops the separator after the last pair; an empty bean yields "" and skips this.
          if (!json.isEmpty() && json.endsWith("&")) {
              json = json.substring(0, json.length() - 1);
          }
      }

      log("入参json："+json);
      
      // The second argument is the pver value and the third the parameter name.
      HashMap<String,String> newParams = getHttpHeardToJson(json,PVER,"pver");

      return newParams;
    }


    private static <T  extends DBTNetResultBean> Response.ErrorListener createErrorListener(DBTNetCallback<T> callback) {
        Response.ErrorListener errorListener=new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every Volley failure, timeout or HTTP error alike, reaches the caller as NET_ERR
                // ("-102"); the real cause goes only to the log.
                if(callback!=null) {
                    callback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }
                if(volleyError!=null){
                    log("请求错误："+volleyError.getMessage());
                }
            }

        };
        return errorListener;
    }

    private static <T extends DBTNetResultBean> Response.Listener<String>  createSuccessListener(Type type, DBTNetCallback<T> callback) {
        Response.Listener<String> successListener=new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                // With no callback the response is not decrypted or parsed at all.
                if(callback!=null) {
                    String json="";

                    //直接解密
                    json=AESCrypt.decrypt(response, PASSWORD, "0000000000000000");
                    log("出参json："+json);

                    // An empty decrypt result is reported as SERVER_ERR ("-101").
                    if(TextUtils.isEmpty(json)){
                        callback.onFailed(ErrorCode.SERVER_ERR.code,ErrorCode.SERVER_ERR.msg);
                        return;
                    }
                    // type must name a DBTNetResultBean subtype matching the callback's T, because
                    // this assignment is unchecked.
                    T bean = new Gson().fromJson(json,type);
                    // Only the exact string "0" counts as success; any other code, such as "1001",
                    // is passed on with the server's own message.
                    if(bean!=null&&"0".equals(bean.getCode())){
                        callback.onSuccess(bean);
                    }else if(bean!=null){
                        callback.onFailed(bean.getCode(),bean.getMsg());
                    }else{
                        callback.onFailed(ErrorCode.SERVER_ERR.code,ErrorCode.SERVER_ERR.msg);
                    }
                }
            }
        };
        return successListener;
    }



    private static void addToRequstQueue(HeaderRequest request) {
        getQueue().add(request);
    }

    //请求减少对象的动态产生
    private static RequestQueue getQueue(){
        // All requests share one queue taken from VolleySingleton for the current app.
        return VolleySingleton.getInstance(UserApp.curApp()).getRequestQueue();
    }

    /**
     * A StringRequest that sends paramsMap as its form body and makes a single attempt.
     */
    public static class HeaderRequest extends StringRequest{

        private HashMap<String, String> paramsMap;

        public HeaderRequest(int method, String url, HashMap<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            paramsMap=params;
            // A request that times out after 10000 ms fails straight to the error listener, with
            // no retry.
            setRetryPolicy(new DefaultRetryPolicy(TIME_OUT,0,1.0f));
        }

     @Override
     protected Map<String, String> getParams() throws AuthFailureError {
     // Volley form-encodes this map into the POST body; a null map falls back to StringRequest's
     // default.
     return  paramsMap!=null?paramsMap:super.getParams();
     }
    }


    private static void log(String s) {
        UserApp.LogD("DBT-Net",s);
    }

    /***
     *
     * @param pverValue api标准对应的版本号
     */
    private static HashMap<String,String> getHttpHeardToJson(String newJson,String pverValue,String pver){
        String encodeData= "";
        HashMap<String, String> params = new HashMap<>();
        params.put(pver, pverValue);

        // The key=value text is encoded by the native jniCall, and the result, turned into text by
        // TypeUtil.ObjectToString, is the only payload field.
        encodeData = TypeUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3",newJson));
        params.put("ENCODE_DATA", encodeData);
        log("加密后："+params.toString());
        return params;
    }

}
