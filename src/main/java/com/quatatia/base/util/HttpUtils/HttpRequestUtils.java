/*
 * Sends GET or POST requests on a new background thread and reads the whole response body as text.
 * The body is parsed as JSON, its returnData object is mapped with Gson onto a ReturnDataBean, and
 * a non-empty top-level url field is copied onto that bean. The bean goes to the callback's
 * onSuccess, while bad URLs, I/O failures and parse errors go to onError, all on the worker thread
 * rather than the caller's. Both request methods return at once, before any callback has run.
 */
package com.quatatia.base.util.HttpUtils;

import android.text.TextUtils;
import android.util.Log;

import com.quatatia.base.data.bean.ReturnDataBean;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class HttpRequestUtils {
    /**
     * Set only by getInstance; get and post are static and read no instance state.
     */
    private static HttpRequestUtils instance;
    private static String logTag = "HttpUtils主类:";
    //构造单例
    public static HttpRequestUtils getInstance() {
        // The first call creates and stores the object, and every later call returns that same
        // object.
        if (instance == null) {
            instance = new HttpRequestUtils();
            return instance;
        }
        return instance;
    }

    /**
     * Both request threads log under this tag.
     */
    public static String getLogTag() {
        return logTag;
    }

    //每次调用都返回新的实例
    public static HttpRequestUtils newInstance() {
        return new HttpRequestUtils();
    }
    /**
     * 使用get请求向地址发起访问
     * @param referUrl 请求头中的referer
     * @param urlString 请求的地址
     */
    public static void get(String referUrl,String urlString, HttpCallback callback){
        // Android does not allow network access on the main thread, so the request runs on a fresh
        // thread per call, and the callback runs on that thread too.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Throws MalformedURLException for bad syntax or an unknown protocol, handled
                    // by the first outer catch.
                    URL url = new URL(urlString);
                    //强制转换得到httpurlConnection，以便后续操作
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    //设置请求方式，此处为GET方式
                    connection.setRequestMethod("GET");
                    // Connecting and each read are each limited to 8000 ms.
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    //设置自定义referer
                    connection.setRequestProperty("referer",referUrl);
                    //从服务器获取消息，使用InputStream对象接收，然后放到流中进一步读取
                    InputStream inputStream = connection.getInputStream();
                    //新建一个读取流，以便接收从流中读取内容
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    //新建一个StringBuilder接收流中读取的内容
                    StringBuilder response = new StringBuilder();
                    String line;
                    //从服务器读取一个字符串，如果读取不到字符串则停止继续读取
                    while((line = reader.readLine()) != null ){
                        // readLine drops line terminators, so a multi-line body is joined without
                        // newlines; valid JSON still parses because raw newlines can only sit
                        // between tokens.
                        response.append(line);
                    }
                    reader.close();
                    connection.disconnect();
                    // With a null callback the body is read and then dropped without parsing.
                    if (callback != null) {
                        //为回调函数传出请求内容
                        try{
                            // Throws JSONException when the body is not a JSON object, for example
                            // an array or an HTML page; the inner catch hands it to onError.
                            JSONObject respondJson = new JSONObject(response.toString());
                            //从返回的JSON中提取出returnData的内容
                            JSONObject returnDataJson = respondJson.optJSONObject("returnData");
                            Log.d(getLogTag(),"微信URL thirdUrl-----------开始:" + respondJson);
                            Gson responGson = new Gson();
                            // Kept as an empty bean when returnData is missing or not an object,
                            // since optJSONObject then returns null.
                            ReturnDataBean bean = new ReturnDataBean();
                            // optString gives "" for a missing key, so the isEmpty check below
                            // leaves the bean's url alone; with {"url":"a","returnData":{}} the
                            // bean ends up with url "a".
                            String thirdUrl = respondJson.optString("url");
                            if( returnDataJson != null ){
                                //如果返回的数据存在则按照返回值存储，否则使用空的ReturnDataBean
                                bean = responGson.fromJson(returnDataJson.toString(),ReturnDataBean.class);
                            }
                            Log.d(getLogTag(),"微信URL thirdUrl:" + thirdUrl);
                            if( !TextUtils.isEmpty(thirdUrl)){
                                bean.setUrl(thirdUrl);
                                Log.d(getLogTag(),"微信URL thirdUrl保存成功:" + bean.getUrl());
                            }
                            // Called once per successful request, from the worker thread.
                            callback.onSuccess(bean);
                        }catch (Exception e){
                            // Catches JSON and Gson errors; because onSuccess sits inside this
                            // try, an exception it throws is also passed to onError.
                            e.printStackTrace();
                            callback.onError(e);
                            Log.d(getLogTag(),"解析错误" + e);
                            return;
                        }
                    }
                } catch (MalformedURLException e) {
                    // The callback is optional, so every delivery checks it for null.
                    if (callback != null) {
                        //接收到错误后传入回调函数
                        callback.onError(e);
                    }
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    // Timeouts and other I/O failures reach the callback like a malformed URL.
                    if (callback != null) {
                        callback.onError(e);
                    }
                    e.printStackTrace();
                    Log.d(getLogTag(),"请求错误");
                    return;
                }
            }
        }).start();
    }

    /**
     * Follows the same flow as get, with method POST; no request body is written, only the referer
     * header is set.
     */
    public static void post(String referUrl,String urlString,HttpCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(urlString);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    //设置post请求
                    connection.setRequestMethod("POST");
                    // Same 8000 ms read and connect limits as get.
                    connection.setReadTimeout(8000);
                    connection.setConnectTimeout(8000);
                    //设置自定义referer
                    connection.setRequestProperty("referer",referUrl);
                    // getInputStream sends the request; an HTTP status of 400 or above makes it
                    // throw an IOException, reported through onError.
                    InputStream inputStream = connection.getInputStream();
                    //新建一个读取流，以便接收从流中读取内容
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    //新建一个StringBuilder接收流中读取的内容
                    StringBuilder response = new StringBuilder();
                    String line;
                    //从服务器读取一个字符串，如果读取不到字符串则停止继续读取
                    while((line = reader.readLine()) != null ){
                        response.append(line);
                    }
                    reader.close();
                    connection.disconnect();
                    if (callback != null) {
                        //为回调函数传出请求内容
                        try{
                            JSONObject respondJson = new JSONObject(response.toString());
                            //从返回的JSON中提取出returnData的内容
                            JSONObject returnDataJson = respondJson.optJSONObject("returnData");
                            String thirdUrl = respondJson.optString("url");
                            Gson responGson = new Gson();
                            // Here returnData is required: when it is missing or not an object
                            // this line throws NullPointerException, the inner catch sends it to
                            // onError, and no empty bean is produced.
                            String returnDataJsonString = returnDataJson.toString();
                            // Gson fills fields whose names match the JSON keys; other keys are
                            // skipped.
                            ReturnDataBean bean = responGson.fromJson(returnDataJsonString,ReturnDataBean.class);
                            if( !TextUtils.isEmpty(thirdUrl)){
                                bean.setUrl(thirdUrl);
                            }
                            callback.onSuccess(bean);
                        }catch (Exception e){
                            e.printStackTrace();
                            callback.onError(e);
                            Log.d(getLogTag(),"解析错误" + e);
                            return;
                        }
                    }
                } catch (MalformedURLException e) {
                    if (callback != null) {
                        //接收到错误后传入回调函数
                        callback.onError(e);
                    }
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    // Timeouts, refused connections and error statuses all end here.
                    if (callback != null) {
                        callback.onError(e);
                    }
                    e.printStackTrace();
                    Log.d(getLogTag(),"请求错误");
                    return;
                }
            }
        }).start();
    }
}
