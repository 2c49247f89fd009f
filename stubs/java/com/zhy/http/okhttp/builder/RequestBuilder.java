/* Stand-in for OkHttpUtils' request builders (see OkHttpUtils). */
package com.zhy.http.okhttp.builder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One builder serves both get() and post(); the library has separate GetBuilder and
 * PostFormBuilder types.
 */
public class RequestBuilder {
    final boolean post;
    String url;
    final Map<String, String> params = new LinkedHashMap<>();

    public RequestBuilder(boolean post) {
        this.post = post;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }
}
