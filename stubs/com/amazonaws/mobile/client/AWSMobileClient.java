// Stand-in for AWSMobileClient of the AWS Android mobile-client library (not served here): one
// shared client that keeps the credentials provider it is given. No configuration file is ever
// loaded, so getConfiguration answers null and a TransferUtility built with it uses only the
// S3 client it is given.
package com.amazonaws.mobile.client;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobile.config.AWSConfiguration;

public class AWSMobileClient {
    private static AWSMobileClient instance;
    private AWSCredentialsProvider credentialsProvider;
    private AWSConfiguration configuration;

    public static synchronized AWSMobileClient getInstance() {
        if (instance == null) {
            instance = new AWSMobileClient();
        }
        return instance;
    }

    public void setCredentialsProvider(AWSCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    public AWSConfiguration getConfiguration() {
        return configuration;
    }
}
