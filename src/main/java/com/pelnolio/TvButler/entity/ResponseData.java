/*
 * Generic envelope of a server answer; T is the type its data is parsed into.
 */
package com.pelnolio.TvButler.entity;

/**
 * Envelope of every server answer: code 0 means success, message tells why not.
 */
public class ResponseData<T> {
    /**
     * A primitive int, so it reads 0, which means success, when not filled.
     */
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
