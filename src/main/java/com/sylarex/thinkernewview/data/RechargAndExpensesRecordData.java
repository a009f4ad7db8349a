package com.sylarex.thinkernewview.data;

/**
 * One row of the recharge list (money, payType 1 = Alipay) or of the expenses list (name =
 * phone called, consume). time is in seconds.
 */
public class RechargAndExpensesRecordData {
	private String name;
	private String money;
	private String consume;
	private int payType;
	private long time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setConsume(String consume) {
		this.consume = consume;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
