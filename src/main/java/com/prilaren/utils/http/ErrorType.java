package com.prilaren.utils.http;

/**
 * Why a request of Http failed.
 */
public enum ErrorType {
    NetwordError,
    ParameterConstructError,
    ResponseParseError,
    ServerError
}
