/*
 * Loop of the StatsCollector-looper thread: after each log write's token, uploads the log when the
 * report interval has passed; ends once the store stops.
 */
package com.fm.openinstall.stats;

class StatsLooper implements Runnable {
    final EffectPointStore collector;

    StatsLooper(EffectPointStore collector) {
        this.collector = collector;
    }

    @Override
    public void run() {
        while (collector.running) {
            try {
                collector.queue.take();
            } catch (InterruptedException e) {
                return;
            }
            if (collector.running && collector.shouldReport()) collector.uploadLog();
        }
    }
}
