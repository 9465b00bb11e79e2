/*
 * Base for work run by TaskManager's worker, with its tracking fields.
 */
package com.syvazo.http;

public abstract class HttpTask {
	public long startTime = 0;
	public String taskId;
	public String type;
	public boolean acked;
	public int retryCount;

	abstract void run();
}
