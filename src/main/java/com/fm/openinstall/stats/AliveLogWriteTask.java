/*
 * Executor task that writes one entry to AliveLog.txt, then signals the looper through the
 * one-slot queue; offer never blocks, so an already pending token makes the signal a no-op.
 */
package com.fm.openinstall.stats;

import com.fm.openinstall.util.UriValidator;

class AliveLogWriteTask
  implements Runnable
{
  final EffectPointStore collector;
  final String content;

  AliveLogWriteTask(EffectPointStore collector, String content)
  {
    this.collector = collector;
    this.content = content;
  }

  @Override
  public void run() {
    UriValidator.writeFile(this.collector.context, "AliveLog.txt", this.content);
    this.collector.queue.offer(this.collector.lock);
  }
}
