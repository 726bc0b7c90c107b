package com.talbevan.clicker.callback;

import com.talbevan.clicker.ui.Callback;

import java.util.LinkedList;

/**
 * Runs VK tasks one at a time, in order. A task that is started must call next() on each path that
 * ends it; only then does the following task start. enqueue() puts a task in front of the waiting
 * ones, add() behind them.
 */
public class ActionQueue {

    private final LinkedList<Callback> tasks = new LinkedList<Callback>();
    private boolean running;

    public synchronized void add(Callback task) {
        tasks.addLast(task);
    }

    public synchronized void enqueue(Callback task) {
        tasks.addFirst(task);
    }

    /**
     * Starts the first waiting task unless one is already running.
     */
    public void flush() {
        // Only this check holds the lock; next() takes it again to pick the task.
        synchronized (this) {
            if (running) {
                return;
            }
        }
        next();
    }

    /**
     * Ends the running task and starts the next one, if any.
     */
    public void next() {
        Callback task;
        synchronized (this) {
            task = tasks.pollFirst();
            // Stays true until a next() finds nothing waiting, or until clear().
            running = task != null;
        }
        if (task != null) {
            // Runs outside the lock, so the task may call add, enqueue or next itself; a direct
            // next() starts the following task within this call.
            task.call();
        }
    }

    public synchronized void clear() {
        tasks.clear();
        running = false;
    }

    public synchronized int size() {
        return tasks.size();
    }
}
