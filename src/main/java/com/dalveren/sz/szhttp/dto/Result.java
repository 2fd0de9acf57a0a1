package com.dalveren.sz.szhttp.dto;

/**
 * The JSON envelope of a server answer: an error code (0 means success), its message and the
 * payload. ResultJsonDeserializer fills it from the several spellings servers use for the code.
 */
public class Result<T> {

    public int err_code;
    public String err_msg;
    public T data;

    public boolean isSuccess() {
        return err_code == 0;
    }

    @Override
    public String toString() {
        return "Result{err_code=" + err_code + ", err_msg='" + err_msg + "', data=" + data + "}";
    }
}
