package com.aliyun.sls.android.producer;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the Aliyun SLS Android producer's LogProducerConfig (SLS is a log server): names
 * the project and logstore; records are kept locally in filesDir/sls/project/logstore.log.
 */
public class LogProducerConfig {
    final String endpoint;
    final File logFile;

    public LogProducerConfig(Context context, String endpoint, String project, String logstore) {
        this.endpoint = endpoint;
        this.logFile = new File(context.getFilesDir(), "sls/" + project + "/" + logstore + ".log");
    }
}
