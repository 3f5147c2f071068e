/*
 * Decoded body of every ServerService call; BaseServerCallback reads all three fields to choose
 * between success and error.
 */
package com.zenrotor.sdkmaster.https;

/**
 * Server answer envelope: code 200 is success, data carries the payload.
 */
public class Result<T> {
    public int code;
    public String msg;
    public T data;
}
