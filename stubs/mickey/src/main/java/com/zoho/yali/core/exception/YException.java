package com.zoho.yali.core.exception;

/**
 * Stand-in for the application's checked exception, declared by the personalize calls.
 */
public class YException extends Exception {
}
