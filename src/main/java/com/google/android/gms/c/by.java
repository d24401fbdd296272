/*
 * Rate-limits calls with a token bucket. Tokens start at capacity, and each do_ call spends one.
 * Time since the previous call refills tokens at one per interval, capped at capacity. A private
 * lock object keeps each refill and spend together, and a refused call logs a warning through bz.
 */
package com.google.android.gms.c;

import com.google.android.gms.common.util.Clock;

public class by {
    private final String try_;
    private final int if_;
    private final long do_;
    private long int_;
    private double for_;
    private final Object new_ = new Object();
    private final Clock byte_;

    public by(int capacity, long intervalMillis, String name, Clock clock) {
        this.if_ = capacity;
        this.for_ = capacity;
        this.do_ = intervalMillis;
        this.try_ = name;
        this.byte_ = clock;
    }

    /**
     * Allows bursts of up to 60 calls and regains one call every 2000 ms.
     */
    public by(String name, Clock clock) {
        this(60, 2000L, name, clock);
    }

    /**
     * Consumes one token. Returns true if not rate-limited, false otherwise.
     */
    public boolean do_() {
        synchronized (new_) {
            long nowMillis = byte_.currentTimeMillis();
            if (for_ < if_) {
                // Refill can be fractional: with a 2000 ms interval, 3000 ms elapsed adds 1.5
                // tokens.
                double replenishAmount = (nowMillis - int_) / (double) do_;
                // If the clock moved backwards, the elapsed time is negative and nothing is added.
                if (replenishAmount > 0.0) {
                    for_ = Math.min(if_, for_ + replenishAmount);
                }
            }
            // The timestamp moves forward on every call, whether it is accepted or refused, so
            // only the time since the last call counts.
            int_ = nowMillis;

            if (for_ >= 1) {
                --for_;
                return true;
            } else {
                String messageBuilder = "Excessive " + String.valueOf(try_) +
                        " detected; call ignored.";
                bz.if_(messageBuilder);

                return false;
            }
        }
    }

}
