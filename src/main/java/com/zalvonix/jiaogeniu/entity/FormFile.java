package com.zalvonix.jiaogeniu.entity;

/**
 * One file part of a multipart/form-data upload (NetworkManager.sendFile).
 */
public class FormFile {

	private String filname;// 文件名
	private byte[] data;// 文件内容
	private String formname;// 表单字段名

	/**
	 * contentType is accepted for the caller's sake; sendFile writes no Content-Type line for the
	 * part, so it is not kept.
	 */
	public FormFile(String filname, byte[] data, String formname, String contentType) {
		this.filname = filname;
		this.data = data;
		this.formname = formname;
	}

	public String getFilname() {
		return filname;
	}

	public byte[] getData() {
		return data;
	}

	public String getFormname() {
		return formname;
	}

}
