/*
 * Calls a Ticker once per second on a Dispatchers.Default coroutine until cancelled, so tick never
 * runs on the main thread. run first cancels any earlier job, then opens a kotlinx ticker channel
 * and starts a consumer that waits for each channel element before calling tick.
 */
package com.app.legaladvice.timer

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker

class TickerRunner {

    private var job: Job? = null
    private val delay = TimeUnit.SECONDS.toMillis(1)

    /**
     * Begin a ticker to call the provided callback, for every delay duration.
     */
    fun run(timeTicker: Ticker) {
        cancelPrevious()
        // Initial delay and period are both 1000 ms, so the first tick arrives about one second
        // after run.
        val timerChannel = ticker(delay, delay)
        consumer(timeTicker, timerChannel)
    }

    private fun consumer(
        tickerTimer: Ticker,
        tickChannel: ReceiveChannel<Unit>
    ) {
        job = CoroutineScope(Dispatchers.Default).launch {
            if (isActive) {
                tickChannel.receive()
            }
            while (true) {
                if (isActive) {
                    // Always passes the fixed 1000 ms period, not the measured time between ticks.
                    tickerTimer.tick(delay)
                }
                if (isActive) {
                    tickChannel.receive()
                } else break
            }
        }
        // Closes the ticker channel once the job ends, whether it was cancelled or finished.
        job?.invokeOnCompletion { tickChannel.cancel() }
    }

    private fun cancelPrevious() {
        cancel()
    }

    fun cancel() {
        if (job?.isActive == true) {
            job?.cancel()
        }
    }

}
