package com.gl;

/**
 * Reply state of an operation-authority (accredit) request.
 */
public enum OperationAuthorityStatus {
    OPERATION_AUTHORITY_SUCCEED,
    ORDER_NUM_NOT_EXISTED,
    ACCOUNT_NUM_NOT_EXISTED,
    ACCOUNT_VALIDATION_FAILS,
    SESSION_ERROR,
    UNKNOW_ERROR,
    ;
}
