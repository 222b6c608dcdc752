package com.sz.p2p.pjb.entity;

/**
 * 内容：投资功能-幸运大转盘界面
 * 
 * @ClassName RotationEntity
 */
public class RotationEntity {

	/** 绕X轴的旋转角度 */
	private float rotationXValue;

	/** 文字内容 */
	private String text;

	/**
	 * This is the only constructor, so an angle and a text must be given together. There is no
	 * no-arg form.
	 */
	public RotationEntity(float rotationXValue, String text) {
		this.rotationXValue = rotationXValue;
		this.text = text;
	}

	/**
	 * @return rotationXValue
	 */
	public float getRotationXValue() {
		return rotationXValue;
	}

	/**
	 * @param rotationXValue
	 *            要设置的 rotationXValue
	 */
	public void setRotationXValue(float rotationXValue) {
		this.rotationXValue = rotationXValue;
	}

	/**
	 * @return text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text
	 *            要设置的 text
	 */
	public void setText(String text) {
		this.text = text;
	}

}
