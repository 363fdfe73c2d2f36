package com.aliyun.sls.android.producer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Aliyun SLS Android producer's LogProducerClient (SLS is a log server): addLog
 * appends the record as one JSON line ("__time__" in seconds plus its contents) to the config's
 * local file instead of sending it.
 */
public class LogProducerClient {
    private final LogProducerConfig config;

    public LogProducerClient(LogProducerConfig config) {
        this.config = config;
    }

    /** True when the record was stored. */
    public synchronized boolean addLog(Log log) {
        File file = config.logFile;
        try {
            JSONObject line = new JSONObject();
            line.put("__time__", System.currentTimeMillis() / 1000);
            for (Map.Entry<String, String> content : log.contents.entrySet()) {
                line.put(content.getKey(), content.getValue());
            }
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file, true)) {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            }
            return true;
        } catch (IOException | JSONException e) {
            return false;
        }
    }
}
