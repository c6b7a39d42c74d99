package com.prirator.livevideo.command;

import java.io.Serializable;

/**
 * One chat command, a line of JSON on the socket. fastjson writes and reads the public fields of
 * the command and of this base under their own names, so cmd (a CmdConstant code) and secret (the
 * SignUtil signature) travel in every message.
 */
public abstract class BaseCmd implements Serializable {

	public int cmd;		//命令码，见CmdConstant
	public String secret;	//签名，发送前由SignUtil生成

	/**
	 * The line sent for this command, without the line end.
	 */
	public abstract String toJson();

	public abstract void parseJson();
}
