/*
 * Answers one HTTP request by writing a raw HTTP/1.1 response for a file under the web root to the
 * given stream. When the decoded path is not a regular file, it sends 404 with an empty body.
 * Otherwise it sends a 200 head with a guessed content type and the file length, then the bytes
 * unless the method is HEAD. Every response asks the client to close the connection.
 */
package com.belrifen.home.server;

import com.belrifen.home.bean.PlayStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.List;

/**
 * 把手机上的文件 (URL 中编码过的路径, 相对 webRoot) 提供给音乐灯播放
 */
public class HttpFileHandler {

    private final String mWebRoot;

    public HttpFileHandler(String webRoot) {
        mWebRoot = webRoot;
    }

    /** the files are served by path alone; the list is not needed here */
    public void setPlayStatusList(List<PlayStatus> playStatusList) {
    }

    public void handle(String method, String path, OutputStream out) throws IOException {
        // The path is URL-decoded as UTF-8 and appended to the root, so %20 in the request becomes
        // a space in the file name.
        File file = new File(mWebRoot + URLDecoder.decode(path, "UTF-8"));
        if (!file.isFile()) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("US-ASCII"));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        String head = "HTTP/1.1 200 OK\r\n"
                + "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n"
                + "Content-Length: " + file.length() + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes("US-ASCII"));
        if ("HEAD".equals(method)) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        out.flush();
    }
}
