/*
 * Pairs a command type string with a nested NameData bean. NameData carries a box serial number, a
 * nickname, Bluetooth availability, a wake-up word name and a network environment. Both levels are
 * plain mutable beans, so a caller fills a NameData and attaches it with setBoxPram. Nothing is
 * validated, and all fields are null until set.
 */
package com.sylarex.thinkernewview.data;

public class ReSetNameParameter {

    /**
     * BoxPram里面命令的类型
     */
    private String commandType;

    public String getCommandType() {
        return commandType;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    private NameData BoxPram;

    public NameData getBoxPram() {
        return BoxPram;
    }

    public void setBoxPram(NameData boxPram) {
        // Plain assignment without "this" works because the parameter boxPram differs in case from
        // the field BoxPram.
        BoxPram = boxPram;
    }

    /**
     * Being a static nested class, a NameData can be created and filled without any outer
     * ReSetNameParameter instance.
     */
    public static class NameData {

        /**
         * boxSN
         *
         */
        private String boxSN;
        public String getBoxSN() {
            return boxSN;
        }
        public void setBoxSN(String boxSN) {
            this.boxSN = boxSN;
        }

        /**
         * nickName :昵称
         */
        private String nickName;
        public String getNickName() {
            return nickName;
        }
        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        /**
         *  蓝牙硬件模块是否可用。
         */
        private String bluetoothEnable;
        public String getBluetoothEnable() {
            return bluetoothEnable;
        }
        public void setBluetoothEnable(String bluetoothEnable) {
            this.bluetoothEnable = bluetoothEnable;
        }

        /**
         * wakeupName : 唤醒词名字
         */
        private String wakeupName;
        public String getWakeupName() {
            return wakeupName;
        }
        public void setWakeupName(String wakeupName) {
            this.wakeupName = wakeupName;
        }

        /**
         * environment常处网络环境
         */
        private String environment;
        public String getEnvironment() {
            return environment;
        }
        public void setEnvironment(String environment) {
            this.environment = environment;
        }
    }
}
