/*
 * Describes a macro that has finished running: its id, whether it was cancelled or confirmed, and
 * its name. The values go into public fields through the constructor and are read back by getters
 * without change.
 */
package com.gl;

/**
 * 宏完成执行信息
 * mMacroId宏的本地id，mMacroDoneAction：宏完成执行的动作，mMacroName：宏名称
 */
public final class GlMacroDoneInfo {
    public GlMacroDoneInfo(
            byte mMacroId,
            GlMacroDoneAction mMacroDoneAction,
            String mMacroName) {
        this.mMacroId = mMacroId;
        this.mMacroDoneAction = mMacroDoneAction;
        this.mMacroName = mMacroName;
    }

    public byte getMacroId() {
        return mMacroId;
    }

    public GlMacroDoneAction getMacroDoneAction() {
        return mMacroDoneAction;
    }

    public String getMacroName() {
        return mMacroName;
    }

//Fields
    public byte mMacroId;
    public GlMacroDoneAction mMacroDoneAction;
    public String mMacroName;
}
