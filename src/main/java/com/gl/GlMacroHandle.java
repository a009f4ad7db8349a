/*
 * Declares the macro request API and implements it in CppProxy, which forwards every call to a
 * native method together with the native object address held in nativeRef. Room-scoped requests
 * take a roomId and return a byte that the declarations document as a sequence number, while
 * globalMacroListGet and globalMacroActionListGet return their ArrayList directly. macroInit hands
 * a GlMacroHandleObserver to native code, and that observer's response methods take the same room,
 * macro, linkage and trigger ids these requests send. A proxy's native object is released at most
 * once, by destroy or by finalize, and the asserts in every method treat any use after that as an
 * error.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 宏操作接口句柄
 */
public abstract class GlMacroHandle {
    /**
     * 宏初始化，绑定外部观察者
     * @param macroHandleObserver 宏操作回调
     */
    public abstract void macroInit(GlMacroHandleObserver macroHandleObserver);

    /**
     * 宏列表获取
     * @param roomId 房间id
     * @return 序列号
     */
    public abstract byte macroListGet(int roomId);

    /**
     * 添加宏
     * @param roomId 房间id
     * @param macroInfo 宏信息
     * @return 序列号
     */
    public abstract byte macroAdd(int roomId, GlMacroInfo macroInfo);

    /**
     * 更新宏信息
     * @param roomId 房间id
     * @param macroInfo 宏信息
     * @return 序列号
     */
    public abstract byte macroChange(int roomId, GlMacroInfo macroInfo);

    /**
     * 删除宏
     * @param roomId 房间id
     * @param macroId 宏id
     * @return 序列号
     */
    public abstract byte macroDel(int roomId, byte macroId);

    /**
     * 开始执行宏操作
     * @param roomId 房间id
     * @param macroId 宏id
     * @return 序列号
     */
    public abstract byte macroStart(int roomId, byte macroId);

    /**
     * 移动宏位置操作
     * @param roomId 房间id
     * @param moveMacroId 需要移动宏的id
     * @param nextMacroId 将moveMacroId移动到nextMacroId之前
     * @return 序列号
     */
    public abstract byte macroMove(int roomId, byte moveMacroId, byte nextMacroId);

    /**
     * 获取宏的动作列表信息
     * @param roomId 房间id
     * @param macroId 需要获取宏操作列表的宏id
     * @return 序列号
     */
    public abstract byte macroActionListGet(int roomId, byte macroId);

    /**
     * 宏动作添加操作/修改房间信息
     * @param roomId 房间id
     * @param macroId 对应修改的宏id
     * @param roomActionInfo 动作信息
     * @return 序列号
     */
    public abstract byte macroActionAdd(int roomId, byte macroId, GlMacroActionRoomInfo roomActionInfo);

    /**
     * 宏动作修改操作/修改动作名称/修改自定义时间执行类型的时间等非房间相关动作信息
     * @param roomId 房间id
     * @param macroId 需要修改动作的宏id
     * @param actionInfo 待修改的动作信息
     * @return 序列号
     */
    public abstract byte macroActionChange(int roomId, byte macroId, GlMacroActionInfo actionInfo);

    /**
     * 删除宏动作操作
     * @param roomId 房间id
     * @param macroId 需要删除动作的宏id
     * @param actionId 需要删除的动作id
     * @return 序列号
     */
    public abstract byte macroActionDel(int roomId, byte macroId, byte actionId);

    /**
     * 将动作moveActionId移动到nextActionId之前
     * @param roomId 房间id
     * @param macroId 需要修改动作的宏id
     * @param moveActionId 需要移动位置的动作id
     * @param nextActionId 移动位置nextActionId之前
     * @return 序列号
     */
    public abstract byte macroActionMove(int roomId, byte macroId, byte moveActionId, byte nextActionId);

    /**
     * 获取宏联动列表
     * @param roomId 房间id
     * @return 序列号
     */
    public abstract byte macroGetLinkageList(int roomId);

    /**
     * 宏联动属性修改操作
     * @param roomId 房间id
     * @param linkageAttrInfo 宏联动属性信息
     * @return 序列号
     */
    public abstract byte macroLinkageChangeAttr(int roomId, GlLinkageInfo linkageAttrInfo);

    /**
     * 删除宏联动操作
     * @param roomId 房间id
     * @param linkageId 宏联动id
     * @return 序列号
     */
    public abstract byte macroLinkageDel(int roomId, byte linkageId);

    /**
     * 宏联动移动位置操作
     * @param roomId 房间id
     * @param moveMacroId 需要移动的宏id
     * @param nextMacroId 将moveMacroId移动到nextMacroId之前
     * @return 序列号
     */
    public abstract byte macroLinkageMove(int roomId, byte moveMacroId, byte nextMacroId);

    /**
     * 新宏联动设置操作
     * @param roomId 房间id
     * @param actionType 操作类型
     * @param linkageInfo 宏联动信息
     * @return 序列号
     */
    public abstract byte macroNewLinkageSet(int roomId, GlNormalAction actionType, GlNewLinkageInfo linkageInfo);

    /**
     * 获取新宏联动
     * @param roomId 房间id
     * @return 序列号
     */
    public abstract byte macroNewLinkageGet(int roomId);

    /**
     * 新宏联动条件设置操作
     * @param roomId 房间id
     * @param linkageId 需要设置条件的宏联动id
     * @param actionType 操作类型
     * @param triggerInfo 触发信息
     * @return 序列号
     */
    public abstract byte macroNewLinkageTriggerSet(int roomId, byte linkageId, GlNormalAction actionType, GlNewLinkageTriggerInfo triggerInfo);

    /**
     * 获取指定宏联动条件信息
     * @param roomId 房间id
     * @param linkageId 需要设置条件的宏联动id
     * @return 序列号
     */
    public abstract byte macroNewLinkageTriggerGet(int roomId, byte linkageId);

    /**
     * 新宏联动动作添加操作
     * @param roomId 房间id
     * @param linkageId 需要添加动作的宏联动id
     * @param triggerId 需要添加动作的条件id
     * @param action 动作信息
     * @return 序列号
     */
    public abstract byte macroNewLinkageActionAdd(int roomId, byte linkageId, byte triggerId, GlMacroActionRoomInfo action);

    /**
     * 宏联动动作修改操作
     * @param roomId 房间id
     * @param linkageId 需要修改动作的宏联动id
     * @param triggerId 需要修改动作的条件id
     * @param action 待修改的动作信息
     * @return 序列号
     */
    public abstract byte macroNewLinkageActionEdit(int roomId, byte linkageId, byte triggerId, GlMacroActionInfo action);

    /**
     * 宏联动动作删除操作
     * @param roomId 房间id
     * @param linkageId 需要删除动作的宏联动id
     * @param triggerId 需要删除动作的条件id
     * @param actionId 需要删除的动作id
     * @return 序列号
     */
    public abstract byte macroNewLinkageActionDel(int roomId, byte linkageId, byte triggerId, byte actionId);

    /**
     * 获取宏联动的动作信息
     * @param roomId 房间id
     * @param linkageId 指定宏联动id
     * @param triggerId 获取宏联动指定条件的动作信息
     * @return 序列号
     */
    public abstract byte macroNewLinkageActionGet(int roomId, byte linkageId, byte triggerId);

    /**
     * 将宏联动id移动到nextLinkageId之前
     * @param roomId 房间id
     * @param moveLinkageId 需要移动的宏联动id
     * @param nextLinkageId 移动到的宏联动id前
     * @return 序列号
     */
    public abstract byte macroNewLinkageMove(int roomId, byte moveLinkageId, byte nextLinkageId);

    /**
     * 将宏动作移动到nextActionId之前
     * @param roomId 房间id
     * @param linkageId 需要移动宏动作的宏联动id
     * @param triggerId 需要移动宏动作的宏联动条件
     * @param moveActionId 需要移动的宏动作id
     * @param nextActionId 移动到的宏动作id前
     * @return 序列号
     */
    public abstract byte macroNewLinkageActionMove(int roomId, byte linkageId, byte triggerId, byte moveActionId, byte nextActionId);

    /**
     * 获取全局宏列表
     * @return 全局宏列表
     */
    public abstract ArrayList<GlGlobalMacroInfo> globalMacroListGet();

    /**
     * 设置/更新全局宏信息
     * @param globalMacroInfo 需要更新的全局宏信息
     * @return 序列号
     */
    public abstract byte globalMacroChange(GlGlobalMacroInfo globalMacroInfo);

    /**
     * 开始执行全局宏
     * @param globalMacroId 全局宏id
     * @return 序列号
     */
    public abstract byte globalMacroStart(byte globalMacroId);

    /**
     * 获取指定全局宏的动作列表
     * @param globalMacroId 全局宏id
     * @return 动作列表
     */
    public abstract ArrayList<GlGlobalMacroActionInfo> globalMacroActionListGet(byte globalMacroId);

    /**
     * 为全局宏添加动作操作
     * @param globalActionInfo 需要添加的动作信息
     * @return 序列号
     */
    public abstract byte globalMacroActionAdd(GlGlobalMacroActionRoomInfo globalActionInfo);

    /**
     * 为全局宏删除动作操作
     * @param globalMacroId 需要删除动作的全局宏id
     * @param globalActionInfo 需要删除的动作信息
     * @return 序列号
     */
    public abstract byte globalMacroActionDel(byte globalMacroId, GlGlobalMacroActionInfo globalActionInfo);

    /**
     * 修改全局宏动作
     * @param globalActionInfo 全局宏改变信息
     * @return 序列号
     */
    public abstract byte globalMacroActionChange(GlGlobalMacroActionInfo globalActionInfo);

    /**
     * 确认全局宏的动作列表操作
     * @param globalMacroId 需要确认动作列表的全局宏id
     * @return 序列号
     */
    public abstract byte globalMacroActionListCheck(byte globalMacroId);

    /**
     * 将动作moveActionId移动到nextActionId之前
     * @param globalMacroId 需要移动动作的全局宏id
     * @param roomId 房间id
     * @param moveActionId 需要移动的动作id
     * @param nextActionId 移动到的动作id前
     * @return 序列号
     */
    public abstract byte globalMacroActionMove(byte globalMacroId, int roomId, byte moveActionId, byte nextActionId);



    /*底层包装使用*/
    public static final class CppProxy extends GlMacroHandle {
        /**
         * Address of the native object that every call forwards to. It is final and checked
         * non-zero, so it keeps the same value for the proxy's whole life, even after destroy has
         * released what it points to.
         */
        private final long nativeRef;
        /**
         * Set once by destroy and read by finalize and by every method's assert. Being atomic, it
         * lets concurrent callers agree on whether the release has already happened.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so among Java classes only this one can build a proxy; native code through JNI
         * can call it regardless of access modifiers.
         */
        private CppProxy(long nativeRef) {
            // A zero address is refused with a RuntimeException, so no proxy can exist that would
            // forward calls with a null native pointer.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Releases the native object at most once. The first call frees it, and any later call,
         * including the one from finalize, does nothing.
         */
        public void destroy() {
            // getAndSet returns the old flag and sets the new one in a single step. If two threads
            // call destroy together, exactly one of them sees false and calls nativeDestroy; a
            // separate get followed by a set could let both free the same address.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Lets garbage collection release a native object whose owner never called destroy. After
         * an explicit destroy, this call finds the flag already set and skips nativeDestroy.
         */
        @Override
        protected void finalize() throws Throwable {
            destroy();
            // Chains to Object.finalize once the native release is done.
            super.finalize();
        }

        /**
         * Passes the observer straight to native code. The proxy stores no Java field for it, so
         * keeping it reachable is up to the caller and the native side.
         */
        @Override
        public void macroInit(GlMacroHandleObserver macroHandleObserver)
        {
            // Java runs assert statements only when assertions are enabled, for example with -ea.
            // Otherwise this check is skipped and the call reaches native code whatever the flag
            // says. Every method below opens with the same check.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_macroInit(this.nativeRef, macroHandleObserver);
        }
        private native void native_macroInit(long _nativeRef, GlMacroHandleObserver macroHandleObserver);

        /**
         * The roomId int is forwarded unchanged, and the returned byte is whatever
         * native_macroListGet produces. onMacroListGetResponse carries a roomId alongside the
         * GlMacroInfo list, which lets a caller tell apart replies for different rooms.
         */
        @Override
        public byte macroListGet(int roomId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_macroListGet(this.nativeRef, roomId);
        }
        private native byte native_macroListGet(long _nativeRef, int roomId);

        /**
         * The caller's GlMacroInfo object itself crosses to native code, since nothing here copies
         * it, so fill in its fields before the call.
         */
        @Override
        public byte macroAdd(int roomId, GlMacroInfo macroInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_macroAdd(this.nativeRef, roomId, macroInfo);
        }
        private native byte native_macroAdd(long _nativeRef, int roomId, GlMacroInfo macroInfo);

        /**
         * Takes the same arguments as macroAdd; only the native entry point differs. How add and
         * change treat the macroInfo fields is decided entirely on the native side.
         */
        @Override
        public byte macroChange(int roomId, GlMacroInfo macroInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_macroChange(this.nativeRef, roomId, macroInfo);
        }
        private native byte native_macroChange(long _nativeRef, int roomId, GlMacroInfo macroInfo);

        /**
         * macroId is a signed Java byte: a native id of 200 arrives here as -56 and leaves as the
         * same 8 bits. Pass back the byte that was received, not a value rebuilt from an int.
         */
        @Override
        public byte macroDel(int roomId, byte macroId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_macroDel(this.nativeRef, roomId, macroId);
        }
        private native byte native_macroDel(long _nativeRef, int roomId, byte macroId);

        /**
         * Returns as soon as native_macroStart returns; nothing on the Java side waits for the
         * macro's actions to run.
         */
        @Override
        public byte macroStart(int roomId, byte macroId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_macroStart(this.nativeRef, roomId, macroId);
        }
        private native byte native_macroStart(long _nativeRef, int roomId, byte macroId);

        /**
         * Argument order matters: moveMacroId is the macro relocated, and nextMacroId is the one
         * it ends up in front of, so swapping them moves the other macro. onMacroMoveResponse
         * reports the outcome as a boolean.
         */
        @Override
        public byte macroMove(int roomId, byte moveMacroId, byte nextMacroId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_macroMove(this.nativeRef, roomId, moveMacroId, nextMacroId);
        }
        private native byte native_macroMove(long _nativeRef, int roomId, byte moveMacroId, byte nextMacroId);

        /**
         * Asks for the actions of one macro in one room. onMacroActionListGetResponse delivers a
         * GlMacroActionInfo list together with the same roomId and macroId, so replies can be
         * matched to requests.
         */
        @Override
        public byte macroActionListGet(int roomId, byte macroId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_macroActionListGet(this.nativeRef, roomId, macroId);
        }
        private native byte native_macroActionListGet(long _nativeRef, int roomId, byte macroId);

        /**
         * Takes the room-level GlMacroActionRoomInfo, with its room, button, key, Fb1, plug,
         * curtain and panel fields. macroActionChange instead takes the smaller GlMacroActionInfo,
         * which carries only id, type, delay, order and name.
         */
        @Override
        public byte macroActionAdd(int roomId, byte macroId, GlMacroActionRoomInfo roomActionInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_macroActionAdd(this.nativeRef, roomId, macroId, roomActionInfo);
        }
        private native byte native_macroActionAdd(long _nativeRef, int roomId, byte macroId, GlMacroActionRoomInfo roomActionInfo);

        /**
         * No separate action id argument exists here: the action to edit is named by mActionId
         * inside actionInfo, which travels with the new delay, order and name.
         */
        @Override
        public byte macroActionChange(int roomId, byte macroId, GlMacroActionInfo actionInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_macroActionChange(this.nativeRef, roomId, macroId, actionInfo);
        }
        private native byte native_macroActionChange(long _nativeRef, int roomId, byte macroId, GlMacroActionInfo macroActionInfo);

        /**
         * Unlike macroActionChange, this names the action by a bare actionId byte, so deleting
         * needs no GlMacroActionInfo object.
         */
        @Override
        public byte macroActionDel(int roomId, byte macroId, byte actionId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_macroActionDel(this.nativeRef, roomId, macroId, actionId);
        }
        private native byte native_macroActionDel(long _nativeRef, int roomId, byte macroId, byte actionId);

        /**
         * The four values reach native code in the order roomId, macroId, moveActionId,
         * nextActionId, so a move stays inside one macro. onMacroActionMoveResponse reports the
         * result together with roomId and macroId.
         */
        @Override
        public byte macroActionMove(int roomId, byte macroId, byte moveActionId, byte nextActionId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_macroActionMove(this.nativeRef, roomId, macroId, moveActionId, nextActionId);
        }
        private native byte native_macroActionMove(long _nativeRef, int roomId, byte macroId, byte moveActionId, byte nextActionId);

        /**
         * Reads the room's linkage list, kept apart from the macroNewLinkage calls below. Its
         * reply type in the observer is a GlLinkageSimpleInfo list, not the GlNewLinkageInfo list
         * that macroNewLinkageGet yields.
         */
        @Override
        public byte macroGetLinkageList(int roomId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_macroGetLinkageList(this.nativeRef, roomId);
        }
        private native byte native_macroGetLinkageList(long _nativeRef, int roomId);

        /**
         * There is no separate id argument, so the linkage to change has to be identified by data
         * inside linkageAttrInfo.
         */
        @Override
        public byte macroLinkageChangeAttr(int roomId, GlLinkageInfo linkageAttrInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_macroLinkageChangeAttr(this.nativeRef, roomId, linkageAttrInfo);
        }
        private native byte native_macroLinkageChangeAttr(long _nativeRef, int roomId, GlLinkageInfo linkageAttrInfo);

        /**
         * A linkage id is a single byte, so only 256 distinct ids fit, seen in Java as -128 to
         * 127.
         */
        @Override
        public byte macroLinkageDel(int roomId, byte linkageId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_macroLinkageDel(this.nativeRef, roomId, linkageId);
        }
        private native byte native_macroLinkageDel(long _nativeRef, int roomId, byte linkageId);

        /**
         * moveMacroId is placed in front of nextMacroId, in that argument order, and
         * onMacroLinkageMoveResponse reports success as a boolean.
         */
        @Override
        public byte macroLinkageMove(int roomId, byte moveMacroId, byte nextMacroId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_macroLinkageMove(this.nativeRef, roomId, moveMacroId, nextMacroId);
        }
        private native byte native_macroLinkageMove(long _nativeRef, int roomId, byte moveMacroId, byte nextMacroId);

        /**
         * One entry point serves more than one kind of write: actionType travels with linkageInfo
         * and selects the operation native code applies. onMacroNewLinkageSetResponse hands a
         * GlNormalAction back.
         */
        @Override
        public byte macroNewLinkageSet(int roomId, GlNormalAction actionType, GlNewLinkageInfo linkageInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_macroNewLinkageSet(this.nativeRef, roomId, actionType, linkageInfo);
        }
        private native byte native_macroNewLinkageSet(long _nativeRef, int roomId, GlNormalAction actionType, GlNewLinkageInfo linkageInfo);

        /**
         * Takes only the room. The observer's onMacroNewLinkageGetResponse carries a
         * GlNewLinkageInfo list for a roomId.
         */
        @Override
        public byte macroNewLinkageGet(int roomId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_macroNewLinkageGet(this.nativeRef, roomId);
        }
        private native byte native_macroNewLinkageGet(long _nativeRef, int roomId);

        /**
         * Triggers sit under a linkage, so linkageId picks the parent, and actionType again
         * selects the operation applied to triggerInfo.
         */
        @Override
        public byte macroNewLinkageTriggerSet(int roomId, byte linkageId, GlNormalAction actionType, GlNewLinkageTriggerInfo triggerInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_macroNewLinkageTriggerSet(this.nativeRef, roomId, linkageId, actionType, triggerInfo);
        }
        private native byte native_macroNewLinkageTriggerSet(long _nativeRef, int roomId, byte linkageId, GlNormalAction actionType, GlNewLinkageTriggerInfo triggerInfo);

        /**
         * Lists the triggers of one linkage. onMacroNewLinkageTriggerGetResponse pairs the roomId
         * with a GlNewLinkageTriggerInfo list.
         */
        @Override
        public byte macroNewLinkageTriggerGet(int roomId, byte linkageId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_macroNewLinkageTriggerGet(this.nativeRef, roomId, linkageId);
        }
        private native byte native_macroNewLinkageTriggerGet(long _nativeRef, int roomId, byte linkageId);

        /**
         * Linkage actions are addressed at three levels, roomId then linkageId then triggerId. The
         * payload is the same GlMacroActionRoomInfo that macroActionAdd uses for plain macros.
         */
        @Override
        public byte macroNewLinkageActionAdd(int roomId, byte linkageId, byte triggerId, GlMacroActionRoomInfo action)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_macroNewLinkageActionAdd(this.nativeRef, roomId, linkageId, triggerId, action);
        }
        private native byte native_macroNewLinkageActionAdd(long _nativeRef, int roomId, byte linkageId, byte triggerId, GlMacroActionRoomInfo action);

        /**
         * Uses GlMacroActionInfo, like macroActionChange, so the action to edit is again named by
         * the id inside that object.
         */
        @Override
        public byte macroNewLinkageActionEdit(int roomId, byte linkageId, byte triggerId, GlMacroActionInfo action)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_macroNewLinkageActionEdit(this.nativeRef, roomId, linkageId, triggerId, action);
        }
        private native byte native_macroNewLinkageActionEdit(long _nativeRef, int roomId, byte linkageId, byte triggerId, GlMacroActionInfo action);

        /**
         * Needs all three levels plus the action id; an actionId that exists under a different
         * trigger is not the one addressed.
         */
        @Override
        public byte macroNewLinkageActionDel(int roomId, byte linkageId, byte triggerId, byte actionId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_macroNewLinkageActionDel(this.nativeRef, roomId, linkageId, triggerId, actionId);
        }
        private native byte native_macroNewLinkageActionDel(long _nativeRef, int roomId, byte linkageId, byte triggerId, byte actionId);

        /**
         * The reply, onMacroNewLinkageActionGetResponse, echoes roomId, linkageId and triggerId
         * with the action list, matching these three arguments.
         */
        @Override
        public byte macroNewLinkageActionGet(int roomId, byte linkageId, byte triggerId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_macroNewLinkageActionGet(this.nativeRef, roomId, linkageId, triggerId);
        }
        private native byte native_macroNewLinkageActionGet(long _nativeRef, int roomId, byte linkageId, byte triggerId);

        /**
         * moveLinkageId ends up in front of nextLinkageId; the order of these two arguments
         * decides which linkage moves.
         */
        @Override
        public byte macroNewLinkageMove(int roomId, byte moveLinkageId, byte nextLinkageId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_macroNewLinkageMove(this.nativeRef, roomId, moveLinkageId, nextLinkageId);
        }
        private native byte native_macroNewLinkageMove(long _nativeRef, int roomId, byte moveLinkageId, byte nextLinkageId);

        /**
         * Five values reach native code in the order roomId, linkageId, triggerId, moveActionId,
         * nextActionId, so a move stays inside one trigger of one linkage.
         */
        @Override
        public byte macroNewLinkageActionMove(int roomId, byte linkageId, byte triggerId, byte moveActionId, byte nextActionId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_macroNewLinkageActionMove(this.nativeRef, roomId, linkageId, triggerId, moveActionId, nextActionId);
        }
        private native byte native_macroNewLinkageActionMove(long _nativeRef, int roomId, byte linkageId, byte triggerId, byte moveActionId, byte nextActionId);

        /**
         * Unlike the room calls, this returns the data itself: native code builds the ArrayList
         * and this call returns only when it does. No roomId scopes the request.
         */
        @Override
        public ArrayList<GlGlobalMacroInfo> globalMacroListGet()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_globalMacroListGet(this.nativeRef);
        }
        private native ArrayList<GlGlobalMacroInfo> native_globalMacroListGet(long _nativeRef);

        /**
         * The whole GlGlobalMacroInfo goes across as one object, with no separate id argument, so
         * the target global macro is taken from inside it.
         */
        @Override
        public byte globalMacroChange(GlGlobalMacroInfo globalMacroInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_globalMacroChange(this.nativeRef, globalMacroInfo);
        }
        private native byte native_globalMacroChange(long _nativeRef, GlGlobalMacroInfo globalMacroInfo);

        /**
         * Needs only the global macro id, with no room, unlike macroStart.
         */
        @Override
        public byte globalMacroStart(byte globalMacroId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_globalMacroStart(this.nativeRef, globalMacroId);
        }
        private native byte native_globalMacroStart(long _nativeRef, byte globalMacroId);

        /**
         * Returns the action list directly from native code, like globalMacroListGet, rather than
         * a byte.
         */
        @Override
        public ArrayList<GlGlobalMacroActionInfo> globalMacroActionListGet(byte globalMacroId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_globalMacroActionListGet(this.nativeRef, globalMacroId);
        }
        private native ArrayList<GlGlobalMacroActionInfo> native_globalMacroActionListGet(long _nativeRef, byte globalMacroId);

        /**
         * The added action is described entirely by GlGlobalMacroActionRoomInfo; neither the
         * global macro id nor a room is passed separately.
         */
        @Override
        public byte globalMacroActionAdd(GlGlobalMacroActionRoomInfo globalActionInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_globalMacroActionAdd(this.nativeRef, globalActionInfo);
        }
        private native byte native_globalMacroActionAdd(long _nativeRef, GlGlobalMacroActionRoomInfo globalActionInfo);

        /**
         * Takes both a global macro id and a GlGlobalMacroActionInfo, so the action and the macro
         * it belongs to come from two separate arguments.
         */
        @Override
        public byte globalMacroActionDel(byte globalMacroId, GlGlobalMacroActionInfo globalActionInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_globalMacroActionDel(this.nativeRef, globalMacroId, globalActionInfo);
        }
        private native byte native_globalMacroActionDel(long _nativeRef, byte globalMacroId, GlGlobalMacroActionInfo globalActionInfo);

        /**
         * The changed action is passed as a single GlGlobalMacroActionInfo, with no separate id
         * arguments.
         */
        @Override
        public byte globalMacroActionChange(GlGlobalMacroActionInfo globalActionInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_globalMacroActionChange(this.nativeRef, globalActionInfo);
        }
        private native byte native_globalMacroActionChange(long _nativeRef, GlGlobalMacroActionInfo globalActionInfo);

        /**
         * Takes only the global macro id and returns the native byte.
         */
        @Override
        public byte globalMacroActionListCheck(byte globalMacroId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_globalMacroActionListCheck(this.nativeRef, globalMacroId);
        }
        private native byte native_globalMacroActionListCheck(long _nativeRef, byte globalMacroId);

        /**
         * The argument order differs from the room calls: globalMacroId comes first and roomId
         * second, and the native call keeps that same order, so the two must not be swapped.
         */
        @Override
        public byte globalMacroActionMove(byte globalMacroId,int roomId, byte moveActionId, byte nextActionId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_globalMacroActionMove(this.nativeRef,globalMacroId,roomId, moveActionId, nextActionId);
        }
        private native byte native_globalMacroActionMove(long _nativeRef, byte globalMacroId,int roomId, byte moveActionId, byte nextActionId);

        /**
         * Called only from destroy, behind the atomic flag, so each proxy passes its address here
         * no more than once.
         */
        private native void nativeDestroy(long nativeRef);
    }


}
