/*
 * Runnable queued by SecondaryReporter: while holding SecondaryReporter.lock it calls checkSent
 * once and, on failure, waits five seconds before letting the next task run.
 */
package com.baidu.ipcs.das.core;

class SecondaryRetryTask implements Runnable {
    final SecondaryReporter reporter;
    SecondaryRetryTask(SecondaryReporter r) { reporter = r; }
    public void run() {
        synchronized (SecondaryReporter.lock){
            // One attempt; waits once before returning if it failed
            for (int i = 0; i < 1; ++i) {
                if (reporter.checkSent()) break;
                try {
                    Thread.sleep(5000);
                }catch (Exception e){}
            }
        }
    }
}
