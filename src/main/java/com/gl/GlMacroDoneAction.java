package com.gl;

/**
 * 宏完成时处理的状态
 */
public enum GlMacroDoneAction {
    /**
     * MACRO_CANCLE keeps this spelling; renaming a constant changes name() and valueOf().
     */
    MACRO_CANCLE,       /*宏被取消执行*/
    MACRO_SURE          /*宏确定完成执行*/
}
