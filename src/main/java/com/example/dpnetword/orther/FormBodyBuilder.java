/*
 * Builds a url-encoded form whose reported content type can be chosen. Builder collects fields in
 * an OkHttp FormBody.Builder, and build wraps the finished form with that type; length and bytes
 * come from the form.
 */
package com.example.dpnetword.orther;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A url-encoded form body that reports the content type it was given.
 */
public class FormBodyBuilder extends RequestBody {

    private final FormBody form;
    private final MediaType contentType;

    private FormBodyBuilder(FormBody form, MediaType contentType) {
        this.form = form;
        // If no type is set, the form's own url-encoded content type is kept.
        this.contentType = contentType != null ? contentType : form.contentType();
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return form.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The bytes are always form-encoded, whatever contentType reports.
        form.writeTo(sink);
    }

    public static class Builder {
        private final FormBody.Builder form = new FormBody.Builder();
        private MediaType contentType;

        public Builder setContentType(MediaType contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder add(String name, String value) {
            form.add(name, value);
            return this;
        }

        public RequestBody build() {
            // The only path to the private constructor.
            return new FormBodyBuilder(form.build(), contentType);
        }
    }
}
