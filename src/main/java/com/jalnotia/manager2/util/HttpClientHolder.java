package com.jalnotia.manager2.util;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClients;

/**
 * The one HTTP client of the pay module, with 15 s timeouts.
 */
public class HttpClientHolder {
    private static HttpClient client;

    public static synchronized HttpClient getHttpClient() {
        if (client == null) {
            RequestConfig config = RequestConfig.custom().setConnectTimeout(15000).setSocketTimeout(15000)
                    .setConnectionRequestTimeout(15000).build();
            client = HttpClients.custom().setDefaultRequestConfig(config).build();
        }
        return client;
    }
}
