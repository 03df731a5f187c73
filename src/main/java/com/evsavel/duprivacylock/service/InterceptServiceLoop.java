/*
 * Owns one named thread running InterceptLoopTask, along with the volatile running flag that the
 * task polls.
 */
package com.evsavel.duprivacylock.service;

class InterceptServiceLoop {

    volatile boolean running;

    private Thread thread;

    final ActvityInterceptService service;

    public InterceptServiceLoop(ActvityInterceptService service) {
        this.service = service;
        this.running = false;
        this.thread = new Thread(new InterceptLoopTask(this, service),
                "InterceptServiceLoop");
    }

    public void start() {
        if (!running) {
            running = true;
            thread.start();
        }
    }

    public void stop() {
        // Only clears the flag; the thread exits at its next loop check, once the current pass
        // ends.
        running = false;
    }
}
