/*
 * Callback that TickerRunner calls once per period with the period length in milliseconds.
 */
package com.app.legaladvice.timer

interface Ticker {
    fun tick(elapsedTime: Long)
}
