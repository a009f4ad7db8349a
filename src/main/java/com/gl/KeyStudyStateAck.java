package com.gl;

/**
 * Result of learning a remote key.
 */
public enum KeyStudyStateAck {
    KEY_STUDY_STATE_SUCCESS,
    KEY_STUDY_STATE_FAIL,
    KEY_STUDY_STATE_TIMEOUT,
    ;
}
