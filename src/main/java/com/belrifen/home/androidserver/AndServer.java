/*
 * Runs a small HTTP server: launch starts one thread that binds the port and accepts connections,
 * and each connection gets its own thread that reads the request line, skips the headers and hands
 * the method, path and output stream to the first handler whose pattern matches. close clears the
 * running flag and closes the listening socket, which ends the accept loop. The running flag is
 * shared by the caller's thread, the accept thread and the request threads.
 */
package com.belrifen.home.androidserver;

import com.belrifen.home.server.HttpFileHandler;
import com.belrifen.home.tool.logger.ILogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

/**
 * 内置 HTTP 服务器: 一个线程在 ServerSocket 上等待连接, 每个连接一个线程, 按路径交给对应的 handler
 */
public class AndServer {

    private final int mPort;
    private final Map<String, HttpFileHandler> mHandlers;
    /**
     * Volatile so that a close on another thread is seen by the accept loop.
     */
    private volatile boolean mRunning;
    private ServerSocket mServerSocket;

    AndServer(int port, Map<String, HttpFileHandler> handlers) {
        mPort = port;
        mHandlers = handlers;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public void launch() {
        if (mRunning) {
            return;
        }
        // Set before the thread starts so a second launch call returns early.
        mRunning = true;
        Thread thread = new Thread(this::acceptLoop, "AndServer-" + mPort);
        // Daemon threads do not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void close() {
        mRunning = false;
        if (mServerSocket != null) {
            try {
                mServerSocket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void acceptLoop() {
        try {
            ServerSocket serverSocket = new ServerSocket();
            // Shares the lock with close: if close ran before the socket existed, the flag is
            // already false here and the socket is closed at once; if close runs later, it finds
            // the socket and closes it.
            synchronized (this) {
                mServerSocket = serverSocket;
                if (!mRunning) {
                    serverSocket.close();
                    return;
                }
            }
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(mPort));
            while (mRunning) {
                // Blocks; closing the socket from close makes accept throw, which leaves the loop.
                Socket socket = serverSocket.accept();
                Thread thread = new Thread(() -> handle(socket), "AndServer-request");
                thread.setDaemon(true);
                thread.start();
            }
        } catch (IOException e) {
            // After close the exception is expected, so it is not logged.
            if (mRunning) {
                ILogger.e("AndServer stopped: " + e);
            }
        } finally {
            // Also reset when bind fails, so isRunning reports false and launch can be called
            // again.
            mRunning = false;
        }
    }

    private void handle(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            String line;
            do {
                line = readLine(in);
            } while (line != null && !line.isEmpty());
            String[] parts = requestLine.split(" ");
            OutputStream out = s.getOutputStream();
            if (parts.length < 2) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("US-ASCII"));
                return;
            }
            String target = parts[1];
            int query = target.indexOf('?');
            // Example: target "/files/a.txt?x=1" gives path "/files/a.txt".
            String path = query < 0 ? target : target.substring(0, query);
            for (Map.Entry<String, HttpFileHandler> entry : mHandlers.entrySet()) {
                // Entries are tried in the map's order and the first match wins; "*" matches every
                // path.
                if ("*".equals(entry.getKey()) || path.startsWith(entry.getKey())) {
                    entry.getValue().handle(parts[0], path, out);
                    return;
                }
            }
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("US-ASCII"));
        } catch (IOException e) {
            ILogger.e("AndServer request failed: " + e);
        }
    }

    /**
     * Reads one line byte by byte, dropping carriage returns and stopping at a newline; returns
     * null only at end of stream with nothing read, so a blank line gives an empty string.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : line.toString("UTF-8");
    }
}
