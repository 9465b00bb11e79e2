/*
 * Runs HttpTask objects one at a time on a background thread and tracks them until they are
 * acknowledged, removed or timed out. Producers append to pendingTasks and the worker takes from
 * its head. backUpTasks keeps each added task for checkTaskIsTimeOut, which resends unacknowledged
 * tasks and drops and reports expired ones. Both lists are guarded by the pendingTasks monitor,
 * and getInstance returns null until init has run.
 */
package com.syvazo.http;

import com.syvazo.model.EventListTimeOutCheck;
import com.syvazo.util.CommonDataUtil;

import java.util.ArrayList;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

public class TaskManager {
    private static TaskManager instance = null;

    private final LinkedList<HttpTask> pendingTasks = new LinkedList<HttpTask>();
    private final LinkedList<HttpTask> backUpTasks = new LinkedList<HttpTask>();

    private final TaskWorker worker = new TaskWorker();

    /**
     * Every instance constructed starts its own worker thread; init creates at most one through
     * the shared instance.
     */
    public TaskManager() {
        worker.start();
    }

    public static void init() {

        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
    }

    public static TaskManager getInstance() {

        return instance;
    }

    /**
     * A new task goes into both lists, while redoTask only requeues, so a resend never adds a
     * second tracking entry.
     */
    public void addTask(HttpTask task) {
        synchronized (pendingTasks) {
            pendingTasks.addLast(task);
            pendingTasks.notify();
            backUpTasks.addLast(task);
        }
    }

    public void redoTask(HttpTask task) {
        synchronized (pendingTasks) {
            pendingTasks.addLast(task);
            pendingTasks.notify();
        }
    }

    /**
     * The notify wakes a waiting worker, which finds the queue empty and waits again.
     */
    public void clearTask() {
        synchronized (pendingTasks) {
            pendingTasks.clear();
            pendingTasks.notify();
            backUpTasks.clear();
        }
    }

    /**
     * Removes only the first match, and only from tracking; the same task still waiting in
     * pendingTasks will still run.
     */
    public boolean removeTaskById(String taskId) {
        synchronized (pendingTasks) {
            boolean isRemoved = false;
            for (int i = 0; i < backUpTasks.size(); i++) {
                if (backUpTasks.get(i).taskId.equals(taskId)) {
                    backUpTasks.remove(i);
                    isRemoved = true;
                    break;
                }
            }

            return isRemoved;
        }
    }

    public void setAckTaskById(String taskId) {
        synchronized (pendingTasks) {
            for (int i = 0; i < backUpTasks.size(); i++) {
                if (backUpTasks.get(i).taskId.equals(taskId)) {
                    backUpTasks.get(i).acked = true;
                    break;
                }
            }
        }
    }

    public void removeTaskByIndex(int i) {
        synchronized (pendingTasks) {
            backUpTasks.remove(i);
        }
    }

    public int getQueueBackUpSize() {
        synchronized (pendingTasks) {
            return backUpTasks.size();
        }
    }

    /**
     * Returns the live list, not a copy, so any change a caller makes alters what the timeout
     * check sees.
     */
    public LinkedList<HttpTask> getQueueBackUp() {
        synchronized (pendingTasks) {
            return backUpTasks;
        }
    }

    /**
     * Limits are in whole seconds since startTime. A TASK_ARM or TASK_HOMEARM task with a positive
     * exitdelay expires at exitdelay+20 seconds; any other task expires at 20. Before that, an
     * unacknowledged task is resent when the elapsed seconds are a positive multiple of 5 and
     * retryCount is below 3, so resends depend on this method being called during those seconds.
     * Tasks with startTime 0 never expire, and nothing happens while the multi data entry is null.
     */
    public void checkTaskIsTimeOut() {
        if (backUpTasks.size() > 0) {
            synchronized (pendingTasks) {
                ArrayList<String> tasks = new ArrayList<String>();
                long currentTime = System.currentTimeMillis();
                if (CommonDataUtil.getInstance().getMultiDataEntry() != null) {
                    int exitdelay = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getAdvanced_setting().getExitdelay();
                    for (int i = 0; i < backUpTasks.size(); i++) {
                        long diff = currentTime - backUpTasks.get(i).startTime;
                        long intervalTime = diff / 1000L;
                        if (exitdelay > 0 && ("TASK_ARM".equals(backUpTasks.get(i).type) || "TASK_HOMEARM".equals(backUpTasks.get(i).type))) {
                            // With exitdelay 30, an arm task started 50 seconds ago meets 50 >= 50
                            // and is dropped. Its id goes into the single EventListTimeOutCheck
                            // posted below.
                            if (backUpTasks.get(i).startTime > 0 && intervalTime >= exitdelay + 20) {
                                tasks.add(backUpTasks.get(i).taskId);
                                backUpTasks.remove(i);
                                // Stepping the index back after a removal keeps the next task from
                                // being skipped.
                                i--;
                            } else if (backUpTasks.get(i).startTime > 0 && !backUpTasks.get(i).acked && intervalTime > 0 && intervalTime % 5 == 0 && backUpTasks.get(i).retryCount < 3) {//处理ack超时机制，每5s重发，最多三次
                                backUpTasks.get(i).retryCount++;
                                redoTask(backUpTasks.get(i));
                            }
                        } else {
                            if (backUpTasks.get(i).startTime > 0 && (currentTime - backUpTasks.get(i).startTime) / 1000L >= 20) {
                                tasks.add(backUpTasks.get(i).taskId);
                                backUpTasks.remove(i);
                                i--;
                            } else if (backUpTasks.get(i).startTime > 0 && !backUpTasks.get(i).acked && intervalTime > 0 && intervalTime % 5 == 0 && backUpTasks.get(i).retryCount < 3) {//处理ack超时机制，每5s重发，最多三次
                                backUpTasks.get(i).retryCount++;
                                redoTask(backUpTasks.get(i));
                            }
                        }
                    }
                    if (tasks.size() > 0) {
                        EventBus.getDefault().post(new EventListTimeOutCheck(tasks));
                    }
                }
            }
        }
    }

    private class TaskWorker extends Thread {
        public void run() {
            while (true) {
                HttpTask currentTask;
                synchronized (pendingTasks) {
                    // Waiting in a loop covers wakeups with nothing queued, such as after
                    // clearTask; interrupts are ignored.
                    while (pendingTasks.isEmpty()) {
                        try {
                            pendingTasks.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                    // The task runs outside the lock, so producers and the timeout check are not
                    // blocked meanwhile. A RuntimeException from it is swallowed, so the thread
                    // keeps serving.
                    currentTask = pendingTasks.removeFirst();
                }

                try {
                    currentTask.run();

                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } catch (RuntimeException e) {
                }
            }
        }
    }
}
