/*
 * Keeps download tasks in a priority queue and runs them one at a time on a single background
 * thread. PriorityBlockingQueue orders tasks by their natural ordering, so DownloadTask must be
 * Comparable, and take() always returns the head. Adding a task that is already queued removes it
 * and inserts it again, which recomputes its place in the order. stop interrupts the worker so
 * that a blocked take() returns and the loop can end.
 */
package com.syvazo.dscam.video;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import com.syvazo.util.LogUtil;

class VideoDownloadQueue {

    private BlockingQueue<DownloadTask> taskQueue;
    private DownloadThread downloadThread;
    private String TAG = getClass().getSimpleName();
    private AtomicInteger sequenceCounter = new AtomicInteger();

    public VideoDownloadQueue() {
        taskQueue = new PriorityBlockingQueue<>();
        downloadThread = new DownloadThread(taskQueue);
    }

    /**
     * contains and remove use equals, so a duplicate is any task equal to one already queued; the
     * method returns the queue size after the insert.
     */
    public synchronized int add(DownloadTask task) {
        if (!taskQueue.contains(task)) {
            LogUtil.d(TAG, "add task " + task.getSequence());
            taskQueue.add(task);
        } else {
            LogUtil.e(TAG, "任务已存在 " + task.getSequence());
            remove(task);
            add(task);
        }
        return taskQueue.size();
    }

    public void remove(DownloadTask task) {
        if (taskQueue.contains(task)) {
            LogUtil.d(TAG, "remove task " + task.getSequence());
            taskQueue.remove(task);
        }
    }

    public void start() {
        stop();
        downloadThread.start();
    }

    public void stop() {
        downloadThread.quit();
    }

    class DownloadThread extends Thread {

        private BlockingQueue<DownloadTask> queue;
        private boolean running = false;

        public DownloadThread(BlockingQueue<DownloadTask> queue) {
            this.queue = queue;
        }

        /**
         * Clearing the flag alone would not end a thread blocked in take(); the interrupt makes
         * take() throw, the catch below absorbs it, and the loop then sees running is false.
         */
        public void quit() {
            running = false;
            interrupt();
        }

        @Override
        public synchronized void start() {
            // set before the thread runs so the loop does not exit immediately
            running = true;
            super.start();
        }

        @Override
        public void run() {
            super.run();
            // Exceptions from a task's download are caught inside the loop, so one failing task
            // does not stop the tasks queued after it.
            while (running) {
                try {
                    DownloadTask task = queue.take();
                    task.download();
                    Log.d(TAG, "run: " + queue.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public enum Priority {
        LOW, DEFAULT, HIGH, IMMEDIATELY
    }
}
