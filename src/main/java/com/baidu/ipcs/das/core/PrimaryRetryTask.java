/*
 * Runnable queued by PrimaryReporter: it holds PrimaryReporter.lock, calls checkSent and, if that
 * fails, sleeps five seconds before releasing the lock.
 */
package com.baidu.ipcs.das.core;

class PrimaryRetryTask implements Runnable {
    final PrimaryReporter reporter;
    PrimaryRetryTask(PrimaryReporter r) { reporter = r; }
    public void run() {
        synchronized (PrimaryReporter.lock){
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
