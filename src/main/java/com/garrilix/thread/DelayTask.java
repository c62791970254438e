package com.garrilix.thread;

/**
 * A task that ThreadHelper runs on the main thread after a delay.
 */
public abstract class DelayTask implements Runnable {
}
