/*
 * Uploads one file to a URL as a hand-built multipart POST over HttpURLConnection, and reports
 * progress to a FileUploadListener once per 1024-byte chunk. After the upload it reports the
 * status code, the body and the headers. The boundary is a fresh random UUID on every call.
 * Everything runs on the calling thread, so upload blocks until the server answers. URL and I/O
 * failures are only printed, and in that case the listener hears nothing more.
 */
package com.belrifen.home.net;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 文件上传
 */

public class FileUploader {
    private static final String TAG = "uploadFile";
    private static final int TIME_OUT = 100000000; //超时时间
    private static final String CHARSET = "utf-8"; //设置编码
    private static final String PREFIX = "--";
    private static final String LINE_END = "";
    /**
     * android上传文件到服务器 支持进度监听
     *
     * @param url 请求服务器地址
     * @param file 需要上传的文件
     */
    public static void upload(String url, File file, Map<Object, Object> params, FileUploadListener listener) {
        String BOUNDARY = UUID.randomUUID().toString();  //边界标识   随机生成

        URL urlL = null;
        try {
            urlL = new URL(url);

            HttpURLConnection conn = (HttpURLConnection) urlL.openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setRequestMethod("POST"); //请求方式
            conn.setRequestProperty("Charset", CHARSET);//设置编码
            conn.setRequestProperty("connection", "keep-alive");
            conn.setDoInput(true);//允许输入流
            conn.setDoOutput(true);//允许输出流
            conn.setUseCaches(false);//不允许使用缓存
            // A null file returns silently after the connection is configured but before any bytes
            // are sent, so neither listener method runs.
            if(file==null){
                return;
            }

            OutputStream outputStream = conn.getOutputStream();
            DataOutputStream writer = new DataOutputStream(outputStream);


            StringBuffer sb = new StringBuffer();
            sb.append(PREFIX).append(BOUNDARY).append(LINE_END)
                    .append("Content-Disposition: form-data; name=\"img\"; filename=\"" + file.getName() + "\"")
                    .append("Content-Type: application/octet-stream; charset=utf-8")
                    .append(LINE_END);
            writer.write(sb.toString().getBytes());

            /**
             * 创建输入流，从磁盘读取数据到程序(内存)
             */
            InputStream in = new FileInputStream(file);
            int bytes = 0;
            byte[] bufferOut = new byte[1024];
            long total = file.length();
            long count = 0;

            /**
             * 读取的数据大小等于写出的size
             */
            while ((bytes = in.read(bufferOut)) != -1) {
                count += bytes;
                writer.write(bufferOut, 0, bytes);
                // This is a fraction from 0 to 1, not a percentage: a 2048-byte file gives 0.5
                // after the first full chunk and 1.0 after the second.
                double percent = (double) count * 1.0 / total;  //进度
                listener.onProgress(count, percent);
            }
            in.close();
            writer.write(LINE_END.getBytes());
            writer.write((PREFIX + BOUNDARY + PREFIX).getBytes());
            writer.flush();
            // The status is read first; for a 4xx or 5xx status getInputStream below throws
            // IOException, which is caught, so onFinish is not reached for those responses.
            int code = conn.getResponseCode();
            // The header buffer is reused to collect the response; readLine drops line breaks, so
            // the lines are joined with nothing between them.
            sb.setLength(0);
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String temp;
            while ((temp = br.readLine()) != null) {
                sb.append(temp);
            }
            listener.onFinish(code, sb.toString(), conn.getHeaderFields());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Both methods are called on the thread that ran upload, and onProgress fires once for every
     * chunk read from the file.
     */
    public interface FileUploadListener{
        void onProgress(long current,double percent);
        void onFinish(int code, String msg, Map headers);
    }
}
