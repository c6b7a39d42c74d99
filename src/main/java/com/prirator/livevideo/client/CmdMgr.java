/*
 * A lazily created singleton wraps an unbounded blocking queue: producers add commands, and the
 * send thread blocks in getCmd until one arrives, getting null if that wait is interrupted.
 */
package com.prirator.livevideo.client;

import com.prirator.livevideo.command.BaseCmd;

import java.util.concurrent.LinkedBlockingQueue;

public class CmdMgr {
	private static CmdMgr instance;
	
	public static synchronized CmdMgr getInstance() {
		if(instance == null) {
			instance = new CmdMgr();
		}
		return instance;
	}

	/**
	 * 指令队列
	 */
	private LinkedBlockingQueue<BaseCmd> mCmdList = new LinkedBlockingQueue<BaseCmd>();
	
	public void addCmd(BaseCmd cmd) {
		mCmdList.add(cmd);
	}
	
	public void delCmd(BaseCmd cmd) {
		mCmdList.remove(cmd);
	}
	
	public void clearCmd() {
		mCmdList.clear();
	}
	
	public void destroy() {
		clearCmd();
		// After this, getInstance builds a fresh empty manager; anyone still holding the old one
		// keeps its queue.
		instance = null;
	}

	public BaseCmd getCmd() {
		BaseCmd cmd = null;
		try {
			cmd = mCmdList.take();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return cmd;
	}
}
