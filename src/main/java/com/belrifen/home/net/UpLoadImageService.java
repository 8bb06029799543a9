/*
 * Uploads one image file with text fields as a multipart POST on its own thread, using the Apache
 * HttpClient. Callers construct it with the URL, fields, file, cookie and listener, then call
 * start. run then builds the request, sends it and reports to UploadImageListener on this worker
 * thread. A 200 response whose body parses as a JSON object counts as success. Any other status,
 * or any of the caught exceptions, is reported as a failure with a message.
 */
package com.belrifen.home.net;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadImageService extends Thread {

    private String mCookie = "";
    private String mUrl;                                //请求地址
    private File mImageFile;                            //要上传的文件
    private Map<String, String> mParams;                //请求携带的参数
    /**
     * Must be non-null, because every caught outcome of the upload calls it.
     */
    public UploadImageListener mUploadImageListener;
    private static final int REQUEST_TIMEOUT = 15 * 1000;//设置请求超时15秒钟
    private static final int SO_TIMEOUT = 15 * 1000;     //设置等待数据超时时间15秒钟

    public UpLoadImageService(String url, Map<String, String> params, File imageFile, String cookie, UploadImageListener uploadImageListener) {
        this.mUrl = url;
        this.mImageFile = imageFile;
        this.mParams = params;
        this.mUploadImageListener = uploadImageListener;
        this.mCookie = cookie;
    }

    @Override
    public void run() {
        uploadFile(mUrl, mParams, mImageFile, mCookie);
    }

    private void uploadFile(String realUrl, Map<String, String> params, File targetFile, String cookie) {
        /**
         * 设置连接超时
         */

        BasicHttpParams httpParameters = new BasicHttpParams();
        // 设置连接超时和 Socket 超时
        HttpConnectionParams.setConnectionTimeout(httpParameters, REQUEST_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);
        DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

        HttpPost httppost = new HttpPost(realUrl);//HttpPost连接对象
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);//以浏览器兼容模式运行，防止文件名乱码。
        // The cookie string is sent unchanged as the Cookie header.
        httppost.addHeader("Cookie", cookie);
        // The file goes in under the field name "image". The FileBody is read only when the
        // request is sent, so a missing file surfaces as an IOException in the try block below.
        builder.addPart("image", new FileBody(targetFile)); //传图片
        ContentType contentType = ContentType.create("text/plain", "UTF-8");
        //遍历map,设置请求参数
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addTextBody(entry.getKey(), entry.getValue(), contentType);
        }

        httppost.setEntity(builder.build());

        try {
            //发送请求并等待响应
            HttpResponse response = httpclient.execute(httppost);
            // Only exactly 200 counts as success; 201, for example, is reported through
            // uploadImageFail with the status line text.
            if (response.getStatusLine().getStatusCode() == 200) {
                //解析返回的内容
                String jsonResult = EntityUtils.toString(response.getEntity());
                JSONObject js = new JSONObject(jsonResult);
                mUploadImageListener.uploadImageSuccess(js);

            } else {
                mUploadImageListener.uploadImageFail(response.getStatusLine().toString());
            }
        } catch (ClientProtocolException e) {
            mUploadImageListener.uploadImageFail(e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            mUploadImageListener.uploadImageFail(e.getMessage());
            e.printStackTrace();
        } catch (IllegalStateException e) {
            mUploadImageListener.uploadImageFail(e.getMessage());
            e.printStackTrace();
        } catch (JSONException e) {
            // A 200 body that is not a JSON object ends up here, so the caller sees a failure even
            // though the status was 200.
            mUploadImageListener.uploadImageFail(e.getMessage());
            e.printStackTrace();
        }
    }

    public interface UploadImageListener {
        void uploadImageSuccess(JSONObject result);

        void uploadImageFail(String message);
    }
}
