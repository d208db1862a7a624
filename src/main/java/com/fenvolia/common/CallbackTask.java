package com.fenvolia.common;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Holds the types used to hand a result back from a callback to a waiting thread.
 */
public class CallbackTask {

    public static class CallbackFuncTask {

        /**
         * Receives the result of an asynchronous call; {@link AsyncActionTask} waits for it.
         */
        public static class CallbackCaller {
            private final CountDownLatch done = new CountDownLatch(1);
            private volatile Object result;

            /**
             * Hands back the result and wakes the waiting thread. Only the first call counts.
             */
            public synchronized void setResult(Object result) {
                if (done.getCount() == 0) return;
                this.result = result;
                done.countDown();
            }

            /**
             * Waits up to timeoutMs for setResult; false when it did not come in time.
             */
            boolean await(int timeoutMs) throws InterruptedException {
                return done.await(timeoutMs, TimeUnit.MILLISECONDS);
            }

            Object getResult() {
                return result;
            }
        }
    }
}
