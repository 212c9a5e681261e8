// Stands in for com.github.ihsanbal:LoggingInterceptor (com.ihsanbal.logging.LoggingInterceptor),
// which no registry serves (it is published on JitPack only). It keeps the library's builder and
// hands the logging on to okhttp's logging-interceptor (okhttp3.logging.HttpLoggingInterceptor);
// lines go out through the library's own printer (a_2), request lines under the request tag and
// response lines under the response tag.
package com.ihsanbal.logging;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class LoggingInterceptor implements Interceptor {

    private final HttpLoggingInterceptor delegate;

    private LoggingInterceptor(Builder builder) {
        delegate = new HttpLoggingInterceptor(message -> a_2.b(builder.type,
                message.startsWith("<--") ? builder.responseTag : builder.requestTag, message, false));
        // Nothing is logged unless the builder was made loggable.
        delegate.setLevel(builder.isDebug ? HttpLoggingInterceptor.Level.valueOf(builder.level.name())
                : HttpLoggingInterceptor.Level.NONE);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }

    public static class Builder {
        private boolean isDebug;
        private Level level = Level.BASIC;
        private int type = 4;
        private String requestTag = "LoggingI";
        private String responseTag = "LoggingI";

        public Builder loggable(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        /** The android.util.Log priority of the lines (4 = INFO). */
        public Builder log(int type) {
            this.type = type;
            return this;
        }

        public Builder request(String tag) {
            this.requestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            this.responseTag = tag;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
