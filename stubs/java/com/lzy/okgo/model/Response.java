/*
 * Stand-in for OkGo's Response (com.lzy.okgo.model): the reply body and the HTTP status message,
 * or the failure's message when no reply came.
 */
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final String message;

    public Response(T body, String message) {
        this.body = body;
        this.message = message;
    }

    public T body() {
        return body;
    }

    public String message() {
        return message;
    }
}
