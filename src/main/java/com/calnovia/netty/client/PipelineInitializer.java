/*
 * Hook for customizing a client: initPipeline returns the pipeline value to use, and initChannel
 * acts on a channel. NoOpInitializer's shared INSTANCE returns its input unchanged and does
 * nothing.
 */
package com.calnovia.netty.client;

import io.a.c.b.g;
import io.a.c.x;

public interface PipelineInitializer {

    x initPipeline(x pipeline);

    void initChannel(g channel);

    final class NoOpInitializer implements PipelineInitializer {

        public static final NoOpInitializer INSTANCE = new NoOpInitializer();

        private NoOpInitializer() {
        }

        @Override
        public x initPipeline(x pipeline) {

            return pipeline;
        }

        @Override
        public void initChannel(g channel) {

        }
    }

}
