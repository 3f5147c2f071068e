/*
 * Empty model class with no fields or methods.
 */
package com.zenrotor.sdkmaster.model;

public class AccountInfo {
}
