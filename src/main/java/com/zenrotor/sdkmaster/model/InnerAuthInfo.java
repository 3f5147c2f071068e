package com.zenrotor.sdkmaster.model;

/**
 * The identity check result a web page hands over as JSON.
 */
public class InnerAuthInfo {
}
