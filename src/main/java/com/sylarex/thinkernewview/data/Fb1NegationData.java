package com.sylarex.thinkernewview.data;

/**
 * One road of an FB1 switch in the choose lists: its shown name, checkbox drawable, whether it is
 * chosen and, when chosen, whether the action opens (true) or closes (false) it.
 */
public class Fb1NegationData {
	private String name;
	private int drawable;
	private boolean choose;
	private boolean action;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

	public boolean isAction() {
		return action;
	}

	public void setAction(boolean action) {
		this.action = action;
	}
}
