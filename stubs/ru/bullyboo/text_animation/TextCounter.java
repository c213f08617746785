/*
 * Stand-in for the text_animation library's counter, which no reachable registry serves. Written
 * from this project's calls alone: it counts a TextView's number from a start value up to a target,
 * frame by frame on the main thread, each frame shown with the prefix and rounded to the given
 * number of decimals, and always ends on the exact target.
 */
package ru.bullyboo.text_animation;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TextCounter {
    private final Builder builder;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TextCounter(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public void start() {
        final BigDecimal target = new BigDecimal(builder.to);
        final int frames = Math.max(1, (int) (builder.duration * builder.fps / 1000));
        final long frameTime = builder.duration / frames;
        for (int i = 1; i <= frames; i++) {
            final int frame = i;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BigDecimal value = frame == frames ? target : BigDecimal.valueOf(
                            builder.from + (target.doubleValue() - builder.from) * frame / frames);
                    show(value);
                }
            }, frameTime * i);
        }
        show(BigDecimal.valueOf(builder.from));
    }

    private void show(BigDecimal value) {
        builder.textView.setText(builder.prefix + value.setScale(builder.round, RoundingMode.HALF_UP).toPlainString());
    }

    public static class Builder {
        private TextView textView;
        private String prefix = "";
        private int type;
        private double from;
        private String to = "0";
        private int round;
        private int fps = 24;
        private long duration;

        public Builder setTextView(TextView textView) {
            this.textView = textView;
            return this;
        }

        public Builder setPrefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        /** The kind of number counted; every caller here counts decimals, which is all this counts. */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder from(double from) {
            this.from = from;
            return this;
        }

        public Builder to(String to) {
            this.to = to;
            return this;
        }

        public Builder setRound(int round) {
            this.round = round;
            return this;
        }

        public Builder setFPS(int fps) {
            this.fps = fps;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public TextCounter build() {
            return new TextCounter(this);
        }
    }
}
