/*
 * Holds one decoded reply: the status code, the message text and a payload of type T.
 */
package com.prirator.livevideo.model;

/**
 * Envelope of the live API replies: {"code":200,"message":"...","data":T}.
 */
public class ApiResponse<T> {

	/**
	 * Stays 0 when the reply has no code field.
	 */
	private int code;
	private String message;
	private T data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
